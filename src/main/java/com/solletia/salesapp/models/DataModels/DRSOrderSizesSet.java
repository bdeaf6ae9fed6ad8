/*
 * Gson-mapped holder for the "sizeSet" JSON key, which carries a list of RSCategoryModel entries.
 */
package com.solletia.salesapp.models.DataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DRSOrderSizesSet {

    @SerializedName("sizeSet")
    @Expose
    private List<RSCategoryModel> sizeSet = null;

    public List<RSCategoryModel> getSizeSet() {
        return sizeSet;
    }

    public void setSizeSet(List<RSCategoryModel> sizeSet) {
        this.sizeSet = sizeSet;
    }

}
