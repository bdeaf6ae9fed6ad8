/*
 * Holds one row of an order summary: an id, sub-category, activity, size and colour lists, a unit
 * MRP, and pre-computed piece and money totals. Nothing here computes the totals; they are stored
 * as passed. Only the three WithSym methods add logic, each prefixing the R.string.Rs resource
 * text and a space to a formatted amount.
 */
package com.solletia.salesapp.models.DataModels;

import android.content.Context;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;

import java.util.List;

public class OrderSummaryChildData {
    private String id;
    private String subCat;
    private List<RSGeneralSizeModel> sizes;
    private List<RSGeneralColorModel> colorItemList;
    private double mrp;
    private String activity;
    private int totalPcs;
    private double totalMrp;
    private double grandMrp;

    /**
     * Argument order differs from field order, with activity third. totalPcs, totalMrp and
     * grandMrp have no setters, so they keep their constructor values.
     */
    public OrderSummaryChildData(String id, String subCat, String activity, List<RSGeneralSizeModel> sizes, List<RSGeneralColorModel> colorItemList,
                                 double mrp, int totalPcs, double totalMrp, double grandMrp) {
        this.id = id;
        this.subCat = subCat;
        this.sizes = sizes;
        this.colorItemList = colorItemList;
        this.mrp = mrp;
        this.activity = activity;
        this.totalPcs = totalPcs;
        this.totalMrp = totalMrp;
        this.grandMrp = grandMrp;
    }

    public String getSubCat() {
        return subCat;
    }

    public void setSubCat(String subCat) {
        this.subCat = subCat;
    }

    public String getActivity() {
        return activity;
    }

    public int getTotalPcs() {
        return totalPcs;
    }

    public double getTotalMrp() {
        return totalMrp;
    }

    public double getGrandMrp() {
        return grandMrp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<RSGeneralSizeModel> getSizes() {
        return sizes;
    }

    public List<RSGeneralColorModel> getColorItemList() {
        return colorItemList;
    }

    public void setSizes(List<RSGeneralSizeModel> size) {
        this.sizes = size;
    }

    public double getMrp() {
        return mrp;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public String getMRPWithSym(Context ctx) {
        // The int cast drops the fraction rather than rounding it: an mrp of 499.99 shows as 499.
        return ctx.getString(R.string.Rs) + " " + String.valueOf((int) this.mrp);
    }

    public String getTotalMrpWithSym(Context ctx) {
        // Unlike getMRPWithSym, the total keeps its fraction: it is narrowed to float and
        // formatted with the #.00 pattern by Utils.getDecimalValueWithFormat.
        return ctx.getString(R.string.Rs) + " " + Utils.getDecimalValueWithFormat("#.00", (float) totalMrp);
    }

    public String getGrandMrpWithSym(Context ctx) {
        // Formats grandMrp the same way getTotalMrpWithSym formats totalMrp.
        return ctx.getString(R.string.Rs) + " " + Utils.getDecimalValueWithFormat("#.00", (float) grandMrp);
    }
}
