/*
 * Holds one entry of an order's colour set. Gson fills the @Expose fields (article id, style,
 * product type, launch time, hero and recommendation flags) from JSON. The two constructors set
 * the plain color, qty, totalQty and mrp fields directly. The only derived value is the
 * currency-prefixed mrp string; every other getter returns its field as stored.
 */
package com.solletia.salesapp.models.DataModels;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solletia.salesapp.R;

public class RSGeneralColorModel {
    @SerializedName("articleId")
    @Expose
    private String articleId;
    @SerializedName("style")
    @Expose
    private String style;
    @SerializedName("cScS")
    @Expose
    private String cScS;
    @SerializedName("productType")
    @Expose
    private String productType;
    @SerializedName("heroProduct")
    @Expose
    private String heroProduct;
    @SerializedName("businessRec")
    @Expose
    private String businessRec;
    @SerializedName("launchDt")
    @Expose
    private long launchDt;
    @SerializedName("isHero")
    @Expose
    private boolean isHero;
    @SerializedName("isRec")
    @Expose
    private boolean isRec;
    String color;
    String qty;
    String totalQty;
    String mrp;



    /**
     * Leaves totalQty and mrp null, so getTotalMrpWithSym prints the currency symbol followed by
     * "0" for objects built this way.
     */
    public RSGeneralColorModel(String color, String qty, String articleId) {
        this.color = color;
        this.qty = qty;
        this.articleId = articleId;
    }

    /**
     * Sets only the four plain fields; articleId and every JSON field stay null, zero or false.
     */
    public RSGeneralColorModel(String color, String qty, String totalQty, String mrp) {
        this.color = color;
        this.qty = qty;
        this.totalQty = totalQty;
        this.mrp = mrp;
    }

    public String getColor() {
        return color;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getTotalQty() {
        return totalQty;
    }

    /**
     * Returns the same mrp field that getTotalMrpWithSym formats; there is no separate total
     * field.
     */
    public String getTotalMrp() {
        return mrp;
    }

    /**
     * Like the other models, a null or empty mrp falls back to "0".
     */
    public String getTotalMrpWithSym(Context context) {
        // Joins the R.string.Rs text, one space and the value: mrp "450" yields that text followed
        // by " 450".
        return context.getString(R.string.Rs) + " " + (mrp != null && !mrp.equals("") ? mrp : "0");
    }

    public String getArticleId() {
        return articleId;
    }

    public String getStyle() {
        return style;
    }

    public String getcScS() {
        return cScS;
    }

    public String getProductType() {
        return productType;
    }

    public String getHeroProduct() {
        return heroProduct;
    }

    public String getBusinessRec() {
        return businessRec;
    }

    public long getLaunchDt() {
        return launchDt;
    }

    public boolean isHero() {
        return isHero;
    }

    public boolean isRec() {
        return isRec;
    }
}
