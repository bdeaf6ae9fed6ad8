package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * The "d" of the sign-in / sign-up reply (stored as the user profile): {"id","firstname",
 * "lastname","email","mobile","accesstoken","varified","usertype":UserTypeDataModel,"repcontact",
 * "permissions":[String],"company","designation","address","city","state","pin","phone",
 * "distributor","employeeid"}.
 */
public class ProfileDataModel {

    private String id;
    private String firstname;
    private String lastname;
    private String email;
    private String mobile;
    private String accesstoken;
    private boolean varified;
    private UserTypeDataModel usertype;
    private String repcontact;
    private List<String> permissions;
    private String company;
    private String designation;
    private String address;
    private String city;
    private String state;
    private String pin;
    private String phone;
    private String distributor;
    private String employeeid;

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

    public String getDesignation() {
        return designation;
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

    public String getPhone() {
        return phone;
    }

    public String getDistributor() {
        return distributor;
    }

    public String getEmployeeid() {
        return employeeid;
    }
}
