package com.solletia.salesapp.models.DataModels;

/**
 * One road-show order category tab: the title shown and the id sent as "category".
 */
public class DOrderCategoryModel {

    private String title;
    /**
     * This is the value sent as category; title is for display only.
     */
    private String id;

    public DOrderCategoryModel(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
