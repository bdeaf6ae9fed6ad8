package com.solletia.salesapp.models.DataModels;

/**
 * Server reply holding the cart count left after an item is deleted.
 */
public class DRSDeleteOrderItem {

    public int getCartCount() {
        return cartCount;
    }

    int cartCount;
}
