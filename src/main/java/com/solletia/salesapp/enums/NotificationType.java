package com.solletia.salesapp.enums;

/**
 * Closed set of notification kinds; NONE covers the case where no specific kind applies.
 */
public enum NotificationType {
    NONE, USER_APPROVE, COLLECTION, CATEGORY, PRODUCT_DETAIL, TEXT, CONTENT_DETAIL, AQL_FAILED, SURVEY_ASSIGNED, PASSPORT_ASSIGNED
}
