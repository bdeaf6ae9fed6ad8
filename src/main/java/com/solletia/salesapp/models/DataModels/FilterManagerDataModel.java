package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * Client-side filter category for the refine dialog: a title and its filter groups.
 */
public class FilterManagerDataModel {

    private String title;
    private List<FilterGroupManagerModel> filters;

    /**
     * Keeps the caller's list itself, so later changes to that list show here too.
     */
    public FilterManagerDataModel(String title, List<FilterGroupManagerModel> filters) {
        this.title = title;
        this.filters = filters;
    }

    public String getTitle() {
        return title;
    }

    public List<FilterGroupManagerModel> getFilters() {
        return filters;
    }
}
