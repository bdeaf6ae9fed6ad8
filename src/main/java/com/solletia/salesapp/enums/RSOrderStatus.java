/*
 * Only two order states exist here: PENDING and SUBMITTED.
 */
package com.solletia.salesapp.enums;

public enum RSOrderStatus {
    PENDING, SUBMITTED
}
