package com.solletia.salesapp.models.DataModels;

import java.io.Serializable;

/**
 * One employee of the passport employee-search reply's "users": {"id","employeeid","name"};
 * Serializable because the list is parcelled with writeSerializable.
 */
public class PassportEmployeeListModel implements Serializable {

    /**
     * Every field must stay a serializable type for writeSerializable; a non-serializable field
     * breaks parcelling.
     */
    private String id;
    private String employeeid;
    private String name;

    public String getId() {
        return id;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public String getName() {
        return name;
    }
}
