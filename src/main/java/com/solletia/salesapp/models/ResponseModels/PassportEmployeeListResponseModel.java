/*
 * d wraps the users list in an object, not a bare array; it is null when the key is absent, and e,
 * an int error code, reads 0 then.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.PassportEmployeeListDataModel;

/**
 * Passport employee-search reply: {"s","d":{"users":[PassportEmployeeListModel]},"e"}.
 */
public class PassportEmployeeListResponseModel {

    private boolean s;
    private PassportEmployeeListDataModel d;
    private int e;

    public boolean isS() {
        return s;
    }

    public PassportEmployeeListDataModel getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
