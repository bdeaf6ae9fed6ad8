package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * The "d" of the product-list and search replies, one page:
 * {"count" (total),"items":[HomeNewArrivalsItemModel],"filters":[FiltersDataModel]}.
 */
public class ProductListDataModel {

    /**
     * Total across pages; items holds only the current page.
     */
    private int count;
    private List<HomeNewArrivalsItemModel> items;
    /**
     * Null if the reply omits filters.
     */
    private List<FiltersDataModel> filters;

    public int getCount() {
        return count;
    }

    public List<HomeNewArrivalsItemModel> getItems() {
        return items;
    }

    public List<FiltersDataModel> getFilters() {
        return filters;
    }
}
