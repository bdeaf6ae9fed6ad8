/*
 * The constructor sets the six basic fields, and setters add the per-type keys. With no getters,
 * only serialization reads the object, so each field name is the key it is sent under.
 */
package com.solletia.salesapp.models.DataModels;

/**
 * Sign-up request body: {"fn","ln","em","ut","pw","mo"} from the basic details plus the per-type
 * keys "co","de","ad","ct","st","pin","ph","ds","ei" (absent when not set).
 */
public class SendProfileDataModel {

    private String fn;
    private String ln;
    private String em;
    private String ut;
    private String pw;
    private String mo;
    /**
     * Optional fields stay null until their setter is called, which is why unset keys are left out
     * of the body.
     */
    private String co;
    private String de;
    private String ad;
    private String ct;
    private String st;
    private String pin;
    private String ph;
    private String ds;
    private String ei;

    /**
     * The arguments are in a different order from the keys: the fourth is the user type id and the
     * fifth is the password.
     */
    public SendProfileDataModel(String firstName, String lastName, String email, String userTypeId,
                                String password, String mobile) {
        this.fn = firstName;
        this.ln = lastName;
        this.em = email;
        this.ut = userTypeId;
        this.pw = password;
        this.mo = mobile;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }
}
