package com.solletia.salesapp.models.DataModels;

import java.util.ArrayList;

/**
 * The "d" of the passport search-options reply: {"dept":[String],"city":[String]}.
 */
public class PassportSearchDetailsDataModel {

    /**
     * Both lists are null, not empty, when the reply omits their keys.
     */
    private ArrayList<String> dept;
    private ArrayList<String> city;

    public ArrayList<String> getDept() {
        return dept;
    }

    public ArrayList<String> getCity() {
        return city;
    }
}
