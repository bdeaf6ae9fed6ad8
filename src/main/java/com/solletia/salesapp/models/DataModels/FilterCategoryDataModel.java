package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * Plain holder that pairs a filter category name with its list of FilterDataModel entries; both
 * are set at construction and can be replaced later.
 */
public class FilterCategoryDataModel {


    private String filterCatName;
    private List<FilterDataModel> filter;


    public FilterCategoryDataModel(String filterCatName, List<FilterDataModel> filter) {
        this.filterCatName = filterCatName;
        this.filter = filter;
    }


    public String getFilterCatName() {
        return filterCatName;
    }

    public void setFilterCatName(String filterCatName) {
        this.filterCatName = filterCatName;
    }

    public List<FilterDataModel> getFilter() {
        return filter;
    }

    /**
     * The given list reference is stored as is, so later changes to that list show through
     * getFilter.
     */
    public void setFilter(List<FilterDataModel> list) {
        this.filter = list;
    }
}
