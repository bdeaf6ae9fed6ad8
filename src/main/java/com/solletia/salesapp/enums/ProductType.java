/*
 * Four fixed product listing kinds, chosen by constant name.
 */
package com.solletia.salesapp.enums;

public enum ProductType {
    CATEGORY, COLLECTION, SEARCH, BANNER
}
