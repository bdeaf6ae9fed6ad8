package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * One collection of the price-list reply's "collections": {"name","ids":[item id]}.
 */
public class CollectionPriceListModel {

    private String name;
    /**
     * Only ids here; names and prices come from the reply's items.
     */
    private List<String> ids;

    public String getName() {
        return name;
    }

    public List<String> getIds() {
        return ids;
    }
}
