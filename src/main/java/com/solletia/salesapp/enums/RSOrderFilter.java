/*
 * Ties each filter constant to a lowercase key from getType, so PRICE_RANGE gives "pricerange" and
 * SUB_CATEGORY gives "subcategory".
 */
package com.solletia.salesapp.enums;

public enum RSOrderFilter {
    SUB_CATEGORY("subcategory"), ACTIVITY("activity"), GENDER("gender"),
    PRICE_RANGE("pricerange");

    private String type;

    RSOrderFilter(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
