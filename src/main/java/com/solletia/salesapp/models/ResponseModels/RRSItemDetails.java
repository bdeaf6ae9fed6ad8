/*
 * Read-only response with a boolean s, a DRSItemDetails in d and an int e; with no setters or
 * constructor, its fields change only by reflection.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.DRSItemDetails;

public class RRSItemDetails {
    private boolean s;
    private DRSItemDetails d;
    private int e;

    public boolean isS() {
        return s;
    }


    public DRSItemDetails getD() {
        return d;
    }


    public int getE() {
        return e;
    }
}
