package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * One node of the price-list reply's "categories" tree:
 * {"name","ids":[item id],"subcategories":[CategoriesPriceListModel]} (leaves: empty subcategories).
 */
public class CategoriesPriceListModel {

    private String name;
    private List<String> ids;
    /**
     * A missing key leaves this null rather than empty, so recursion must check for both.
     */
    private List<CategoriesPriceListModel> subcategories;

    public String getName() {
        return name;
    }

    public List<String> getIds() {
        return ids;
    }

    public List<CategoriesPriceListModel> getSubcategories() {
        return subcategories;
    }
}
