/*
 * d is a bare array of states rather than an object; it is null when the key is absent and empty
 * when the reply sends [].
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.StateSelectModel;

import java.util.List;

/**
 * State list reply of the state picker: {"s","d":[StateSelectModel],"e"}.
 */
public class StateResponseModel {

    private boolean s;
    private List<StateSelectModel> d;
    private int e;

    public boolean isS() {
        return s;
    }

    public List<StateSelectModel> getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
