package com.solletia.salesapp.models.DataModels;

/**
 * Request body of sign-in and of the mobile-number change: {"mobile","password"}.
 */
public class SendLoginModel {

    /**
     * Field names are the JSON keys; there are no getters because this is only serialized.
     */
    private String mobile;
    private String password;

    public SendLoginModel(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
