/*
 * The same wrapper serves both the list and the search calls; d is null when absent, so test isS
 * first, and e defaults to 0.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.ProductListDataModel;

/**
 * Product-list and search reply: {"s","d":ProductListDataModel,"e"}.
 */
public class ProductListResponseModel {

    private boolean s;
    private ProductListDataModel d;
    private int e;

    public boolean isS() {
        return s;
    }

    public ProductListDataModel getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
