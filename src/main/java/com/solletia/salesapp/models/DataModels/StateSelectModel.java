package com.solletia.salesapp.models.DataModels;

/**
 * One state of the state picker: {"stateName","stateCode"}; the code is what sign-up sends as "st".
 */
public class StateSelectModel {

    private String stateName;
    private String stateCode;

    /**
     * The argument order is name, then code; swapping them would send the name as st.
     */
    public StateSelectModel(String stateName, String stateCode) {
        this.stateName = stateName;
        this.stateCode = stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public String getStateCode() {
        return stateCode;
    }
}
