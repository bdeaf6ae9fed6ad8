package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * One filter category of the product-list reply's "filters":
 * {"title","filters":[FiltersGroupDataModel]}.
 */
public class FiltersDataModel {

    private String title;
    /**
     * Null, not empty, when the reply omits the key.
     */
    private List<FiltersGroupDataModel> filters;

    public String getTitle() {
        return title;
    }

    public List<FiltersGroupDataModel> getFilters() {
        return filters;
    }
}
