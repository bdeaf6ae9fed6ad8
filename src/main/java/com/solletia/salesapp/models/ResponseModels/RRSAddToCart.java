/*
 * Read-only response with a boolean s, a DRSAddToCart in d and an int e; with no setters or
 * constructor, these fields change only through reflection.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.DRSAddToCart;

public class RRSAddToCart {
    private boolean s;
    private DRSAddToCart d;
    private int e;

    public boolean isS() {
        return s;
    }


    public DRSAddToCart getD() {
        return d;
    }


    public int getE() {
        return e;
    }


}
