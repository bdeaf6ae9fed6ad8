/*
 * d is null when the reply omits it, so test isS before walking items, collections or categories;
 * e reads 0 when absent.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.PriceListModel;

/**
 * Price-list reply: {"s","d":{"items","collections","categories"},"e"}.
 */
public class PriceListResponseModel {

    private boolean s;
    private PriceListModel d;
    private int e;

    public boolean isS() {
        return s;
    }

    public PriceListModel getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
