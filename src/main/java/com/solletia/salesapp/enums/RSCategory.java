/*
 * Ties each category constant to a label string from getCategory, so CAT_GEAR gives "Gear".
 */
package com.solletia.salesapp.enums;

public enum RSCategory {
    CAT_CLOTHING("Clothing"), CAT_FOOTWEAR("Footwear"), CAT_GEAR("Gear");

    private String category;

    RSCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
