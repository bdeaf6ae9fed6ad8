/*
 * Request body for fetching catalogue items filtered by roadshow, category, sub category and a
 * search string, each sent under its annotated JSON key.
 */
package com.solletia.salesapp.models.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QCatalogueItems {
    @SerializedName("roadshowId")
    @Expose
    private String roadshowId;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("subCategory")
    @Expose
    private String subCategory;
    @SerializedName("searchQry")
    @Expose
    private String searchQry;

    /**
     * This is the only place the fields are set, as the class has no setters.
     */
    public QCatalogueItems(String roadshowId, String category, String subCategory, String searchQry) {
        this.roadshowId = roadshowId;
        this.category = category;
        this.subCategory = subCategory;
        this.searchQry = searchQry;
    }
}
