package com.solletia.salesapp.models.DataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sub-category of a road-show catalogue category: {"title","imageUrl" (full URL)}.
 */
public class RSCatalogueSubCategory {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Already a full URL, so load it as is rather than joining it to a base.
     */
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
