package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.ProfileDataModel;

/**
 * Sign-in and sign-up reply, also stored as the user profile: {"s","d":ProfileDataModel,"e"}.
 */
public class ProfileResponseModel {

    private boolean s;
    /**
     * Null on a reply without d; guard it before storing the reply as the profile.
     */
    private ProfileDataModel d;
    private int e;

    public boolean isS() {
        return s;
    }

    public ProfileDataModel getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
