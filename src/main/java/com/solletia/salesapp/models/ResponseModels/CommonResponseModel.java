package com.solletia.salesapp.models.ResponseModels;

/**
 * Plain reply of OTP, mobile-change, unread-counter and road-show delete/submit calls:
 * {"s","d" (a number or absent; the unread count for the counter call),"e"}.
 */
public class CommonResponseModel {

    private boolean s;
    /**
     * An int that is 0 both when d is absent and when the count is zero; the two cases can't be
     * told apart.
     */
    private int d;
    private int e;

    public boolean getS() {
        return s;
    }

    public int getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
