package com.solletia.salesapp.models.DataModels;

/**
 * One entry of a filter group's "forc" list, kept by the group manager model.
 */
public class FilterManageForceModel {

    /**
     * One raw string from the group's forc list, kept unchanged.
     */
    private String value;

    public FilterManageForceModel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
