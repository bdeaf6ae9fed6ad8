/*
 * Read-only response with a boolean s, a DRSOrderSummery in d and an int e; without setters or a
 * constructor, only reflection can set these fields.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.DRSOrderSummery;

public class RRSOrderSummery {
    private boolean s;
    private DRSOrderSummery d;
    private int e;

    public boolean isS() {
        return s;
    }


    public DRSOrderSummery getD() {
        return d;
    }


    public int getE() {
        return e;
    }


}
