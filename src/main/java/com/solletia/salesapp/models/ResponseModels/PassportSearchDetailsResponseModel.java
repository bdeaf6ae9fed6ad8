/*
 * d carries the department and city option lists; getD is null when the key is missing, so check
 * isS before reading it, and e defaults to 0.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.PassportSearchDetailsDataModel;

/**
 * Passport search-options reply: {"s","d":PassportSearchDetailsDataModel,"e"}.
 */
public class PassportSearchDetailsResponseModel {

    private boolean s;
    private PassportSearchDetailsDataModel d;
    private int e;

    public boolean isS() {
        return s;
    }

    public PassportSearchDetailsDataModel getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
