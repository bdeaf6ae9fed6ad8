/*
 * Read-only response with a boolean s, a DRSDeleteOrderItem in d and an int e; without setters or
 * a constructor, only reflection can fill the fields.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.DRSDeleteOrderItem;

public class RRSDeleteOrderItem {
    private boolean s;
    private DRSDeleteOrderItem d;
    private int e;

    public boolean isS() {
        return s;
    }


    public DRSDeleteOrderItem getD() {
        return d;
    }


    public int getE() {
        return e;
    }


}
