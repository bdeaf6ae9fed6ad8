/*
 * Gson maps the field through its SerializedName key; Expose matters only when Gson is set to skip
 * fields that lack it.
 */
package com.solletia.salesapp.models.DataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category of the road-show catalogue reply's "catalogue":
 * {"subCategory":[RSCatalogueSubCategory]}.
 */
public class RSCatalogueCategory {

    @SerializedName("subCategory")
    @Expose
    private List<RSCatalogueSubCategory> subCategory = null;

    /**
     * This returns null when the reply omits subCategory, since the field starts as null.
     */
    public List<RSCatalogueSubCategory> getSubCategory() {
        return subCategory;
    }
}
