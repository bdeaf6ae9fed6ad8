/*
 * Every field has only a getter, so the profile is filled only by reading the reply, and each
 * field name must equal its key. It nests one UserTypeDataModel and a list of permission strings.
 * Fields whose keys are missing stay at their defaults: null for objects and false for the
 * primitive flag.
 */
package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * The "d" of the sign-in / sign-up reply (stored as the user profile), with the keys the app
 * reads: {"id","firstname","lastname","email","mobile","accesstoken","varified",
 * "usertype":UserTypeDataModel,"repcontact","permissions":[String],"company","address","city",
 * "state","pin"}.
 */
public class ProfileDataModel {

    private String id;
    private String firstname;
    private String lastname;
    private String email;
    private String mobile;
    private String accesstoken;
    /**
     * The spelling matches the reply key, so renaming the field would leave it unfilled and false.
     */
    private boolean varified;
    /**
     * This is null when the reply has no usertype, so check it before reading its id, name or
     * designations.
     */
    private UserTypeDataModel usertype;
    private String repcontact;
    /**
     * This is null when the key is absent, which is a different case from an empty list sent by
     * the reply.
     */
    private List<String> permissions;
    private String company;
    private String address;
    private String city;
    private String state;
    /**
     * It is held as a string, so leading zeros are kept.
     */
    private String pin;

    public String getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public boolean isVarified() {
        return varified;
    }

    public UserTypeDataModel getUsertype() {
        return usertype;
    }

    public String getRepcontact() {
        return repcontact;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPin() {
        return pin;
    }
}
