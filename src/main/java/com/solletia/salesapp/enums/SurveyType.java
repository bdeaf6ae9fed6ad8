/*
 * Two survey kinds, whose constant names are mixed case, unlike the other enums.
 */
package com.solletia.salesapp.enums;

public enum SurveyType {
    Survey, Passport
}
