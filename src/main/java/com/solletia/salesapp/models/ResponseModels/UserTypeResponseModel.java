/*
 * d is a bare array of user types, each with its designations; it is null if the key is missing,
 * and e then reads 0.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.UserTypeDataModel;

import java.util.List;

/**
 * User-type reply: {"s","d":[UserTypeDataModel],"e"}.
 */
public class UserTypeResponseModel {

    private boolean s;
    private List<UserTypeDataModel> d;
    private int e;

    public boolean isS() {
        return s;
    }

    public List<UserTypeDataModel> getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
