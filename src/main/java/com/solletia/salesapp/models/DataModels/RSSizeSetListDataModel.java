/*
 * Wraps a list of RSSubCatModel entries in a data field with a plain getter and setter.
 */
package com.solletia.salesapp.models.DataModels;

import java.util.List;

public class RSSizeSetListDataModel {
    List<RSSubCatModel> data;

    public List<RSSubCatModel> getData() {
        return data;
    }

    public void setData(List<RSSubCatModel> data) {
        this.data = data;
    }
}
