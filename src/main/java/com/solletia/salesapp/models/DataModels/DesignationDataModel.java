package com.solletia.salesapp.models.DataModels;

/**
 * One designation of a user type in the user-type reply: {"id","name"}.
 */
public class DesignationDataModel {

    /**
     * Filled only by deserialization; with no setters it is read-only here.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
