/*
 * Read-only response with a boolean s, a DRSCatalogueList in d and an int e; having no setters or
 * constructor, its fields change only via reflection.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.DRSCatalogueList;

public class RRSCatalogueList {
    private boolean s;
    private DRSCatalogueList d;
    private int e;

    public boolean isS() {
        return s;
    }


    public DRSCatalogueList getD() {
        return d;
    }


    public int getE() {
        return e;
    }


}
