/*
 * Request body for adding an item to an order, carrying order and item ids, an mrp string, and the
 * chosen size and color lists. Each value goes out under the JSON key named in its @SerializedName
 * annotation.
 */
package com.solletia.salesapp.models.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solletia.salesapp.models.DataModels.RSGeneralColorModel;
import com.solletia.salesapp.models.DataModels.RSGeneralSizeModel;

import java.util.List;

public class QAddToCart {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("itemId")
    @Expose
    private String itemId;
    @SerializedName("mrp")
    @Expose
    private String mrp;
    @SerializedName("sizeSet")
    @Expose
    private List<RSGeneralSizeModel> sizeSet = null;
    @SerializedName("colorSet")
    @Expose
    private List<RSGeneralColorModel> colorSet = null;

    /**
     * Keeps the caller's lists by reference, so later changes the caller makes to them show up in
     * this request.
     */
    public QAddToCart(String orderId, String itemId, String mrp, List<RSGeneralSizeModel> sizeSet, List<RSGeneralColorModel> colorSet) {
        this.orderId = orderId;
        this.itemId = itemId;
        this.mrp = mrp;
        this.sizeSet = sizeSet;
        this.colorSet = colorSet;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public List<RSGeneralSizeModel> getSizeSet() {
        return sizeSet;
    }

    public void setSizeSet(List<RSGeneralSizeModel> sizeSet) {
        this.sizeSet = sizeSet;
    }

    public List<RSGeneralColorModel> getColorSet() {
        return colorSet;
    }

    public void setColorSet(List<RSGeneralColorModel> colorSet) {
        this.colorSet = colorSet;

    }


}
