package com.solletia.salesapp.models.DataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One size with its quantity, the same object in every road-show size list (size sets, item
 * detail "sizeSetList", summary "sizeLst", add-to-cart "sizeSet"): {"size","qty"}, both strings.
 */
public class RSGeneralSizeModel {

    @SerializedName("size")
    @Expose
    private String size;
    /**
     * A string, so any arithmetic needs parsing, and an empty or non-numeric value fails at that
     * point.
     */
    @SerializedName("qty")
    @Expose
    private String qty;

    public String getSize() {
        return size;
    }

    public String getQty() {
        return qty;
    }

    /**
     * Only qty is settable; size stays as received.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }
}
