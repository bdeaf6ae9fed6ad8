/*
 * getD is null when the reply has no d, so check isS first; e is an int error code that reads 0
 * when absent.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.ContentDetailsDataModel;

/**
 * Content-details reply: {"s","d":ContentDetailsDataModel,"e"}.
 */
public class ContentDetailsResponseModel {

    private boolean s;
    private ContentDetailsDataModel d;
    private int e;

    public boolean isS() {
        return s;
    }

    public ContentDetailsDataModel getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
