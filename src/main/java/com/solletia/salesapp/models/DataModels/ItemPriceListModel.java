package com.solletia.salesapp.models.DataModels;

/**
 * One item of the price-list reply's "items": {"id","name","price"}; level is the indent the
 * screen gives the row, set on the client.
 */
public class ItemPriceListModel {

    private String id;
    private String name;
    /**
     * Kept as the reply's string; nothing here parses it as a number.
     */
    private String price;
    private int level;

    public ItemPriceListModel(String id, String name, String price, int level) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The only mutable field, so rows can be re-indented after they are built.
     */
    public void setLevel(int level) {
        this.level = level;
    }
}
