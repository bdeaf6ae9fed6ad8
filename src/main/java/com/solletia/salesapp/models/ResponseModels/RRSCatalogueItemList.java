/*
 * Read-only response with a boolean s, a DRSCatalogueItemList in d and an int e; lacking setters
 * and a constructor, the fields are filled only by reflection.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.DRSCatalogueItemList;

public class RRSCatalogueItemList {
    private boolean s;
    private DRSCatalogueItemList d;
    private int e;

    public boolean isS() {
        return s;
    }


    public DRSCatalogueItemList getD() {
        return d;
    }


    public int getE() {
        return e;
    }


}
