/*
 * Read-only response with a boolean s, a DRSOrderList in d and an int e; with no setters or
 * constructor, the fields change only through reflection.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.DRSOrderList;

public class RRSOrderList {
    private boolean s;
    private DRSOrderList d;
    private int e;

    public boolean isS() {
        return s;
    }


    public DRSOrderList getD() {
        return d;
    }


    public int getE() {
        return e;
    }

}
