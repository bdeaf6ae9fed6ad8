/*
 * getD returns null if the reply has no d, so isS should be checked first; e, an int error code,
 * is 0 when missing.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.ProductDetailModel;

/**
 * Product-detail reply: {"s","d":ProductDetailModel,"e"}.
 */
public class ProductDetailsResponseModel {

    private boolean s;
    private ProductDetailModel d;
    private int e;

    public boolean isS() {
        return s;
    }

    public ProductDetailModel getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
