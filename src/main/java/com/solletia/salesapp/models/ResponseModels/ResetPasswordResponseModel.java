package com.solletia.salesapp.models.ResponseModels;

/**
 * Reply carrying a string "d" (used for the survey answer save, "d" = saved answer id):
 * {"s","d","e"}.
 */
public class ResetPasswordResponseModel {

    private boolean s;
    /**
     * A string, so the saved answer id keeps its exact text.
     */
    private String d;
    private int e;

    /**
     * Named getS, not isS, unlike most replies.
     */
    public boolean getS() {
        return s;
    }

    public String getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
