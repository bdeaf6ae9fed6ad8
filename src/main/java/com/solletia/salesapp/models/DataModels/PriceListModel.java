/*
 * Groups three separately typed lists of price entries, for items, collections and categories,
 * behind plain getters and setters with no logic of their own; each list is null until set and is
 * held by reference, not copied.
 */
package com.solletia.salesapp.models.DataModels;

import java.util.List;

public class PriceListModel {

    List<ItemPriceListModel> items;
    List<CollectionPriceListModel> collections;
    List<CategoriesPriceListModel> categories;

    public List<ItemPriceListModel> getItems() {
        return items;
    }

    public void setItems(List<ItemPriceListModel> items) {
        this.items = items;
    }

    public List<CollectionPriceListModel> getCollections() {
        return collections;
    }

    public void setCollections(List<CollectionPriceListModel> collections) {
        this.collections = collections;
    }

    public List<CategoriesPriceListModel> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesPriceListModel> categories) {
        this.categories = categories;
    }
}
