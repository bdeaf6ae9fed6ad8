package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * One user type of the user-type reply, also the profile's "usertype":
 * {"id","name","designations":[DesignationDataModel]}.
 */
public class UserTypeDataModel {

    /**
     * This id is what sign-up sends as ut, through userTypeId.
     */
    private String id;
    private String name;
    /**
     * Null if the reply omits designations.
     */
    private List<DesignationDataModel> designations;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DesignationDataModel> getDesignations() {
        return designations;
    }
}
