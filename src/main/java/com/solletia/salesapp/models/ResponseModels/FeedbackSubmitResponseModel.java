/*
 * There is no payload: success rests on s alone, and e reads 0 when the key is missing.
 */
package com.solletia.salesapp.models.ResponseModels;

/**
 * Feedback-submit reply: {"s","e"}.
 */
public class FeedbackSubmitResponseModel {

    private boolean s;
    private int e;

    public boolean isS() {
        return s;
    }

    public int getE() {
        return e;
    }
}
