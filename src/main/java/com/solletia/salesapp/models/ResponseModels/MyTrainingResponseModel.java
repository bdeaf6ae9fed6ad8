/*
 * This wraps one page of trainings; d is null if the key is absent, so test isS before getD, and e
 * defaults to 0.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.MyTrainingListModel;

/**
 * My-training list reply: {"s","d":MyTrainingListModel,"e"}.
 */
public class MyTrainingResponseModel {

    private boolean s;
    private MyTrainingListModel d;
    private int e;

    public boolean isS() {
        return s;
    }

    public MyTrainingListModel getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
