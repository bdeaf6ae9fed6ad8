/*
 * Read-only response with a boolean s, a DRSOrderSizesSet in d and an int e; lacking setters and a
 * constructor, its fields are filled only by reflection.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.DRSOrderSizesSet;

public class RRSOrderSizeSet {
    private boolean s;
    private DRSOrderSizesSet d;
    private int e;

    public boolean isS() {
        return s;
    }


    public DRSOrderSizesSet getD() {
        return d;
    }


    public int getE() {
        return e;
    }


}
