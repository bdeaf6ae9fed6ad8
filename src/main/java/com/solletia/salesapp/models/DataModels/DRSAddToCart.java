/*
 * Holds a single cart count, read through a getter; there is no setter.
 */
package com.solletia.salesapp.models.DataModels;

public class DRSAddToCart {
    public int getCartCount() {
        return cartCount;
    }

    int cartCount;
}
