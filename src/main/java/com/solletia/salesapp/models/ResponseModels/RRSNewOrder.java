/*
 * Read-only response with a boolean s, a DRSNewOrder in d and an int e; having no setters or
 * constructor, the fields are set only through reflection.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.DRSNewOrder;

public class RRSNewOrder {
    private boolean s;
    private DRSNewOrder d;
    private int e;

    public boolean isS() {
        return s;
    }

    public DRSNewOrder getD() {
        return d;
    }

    public int getE() {
        return e;
    }

}
