/*
 * Models an order summary parsed by Gson: grand total and piece count as strings, min and max
 * bounds with a selected sub-range as ints, and a list of OrderItem entries. Each OrderItem nests
 * a ColorSet, whose colorSetLst holds RSGeneralColorModel rows, and a SizeSet, whose sizeLst holds
 * RSGeneralSizeModel rows, and each set has its own totals. Amounts are kept as received. The
 * ...WithSym methods only prepend the R.string.Rs text and substitute "0" for a null or empty
 * amount.
 */
package com.solletia.salesapp.models.DataModels;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solletia.salesapp.R;

import java.util.List;

public class RSOrderSummery {
    @SerializedName("grandTotal")
    @Expose
    private String grandTotal;
    @SerializedName("totalPieces")
    @Expose
    private String totalPieces;
    /**
     * The JSON keys are "min" and "max" while the Java names differ, so renaming these fields
     * leaves the wire format alone, but changing the annotation value does not.
     */
    @SerializedName("min")
    @Expose
    private int minVal;
    @SerializedName("max")
    @Expose
    private int maxVal;
    @SerializedName("selectedMin")
    @Expose
    private int selectedMin;
    @SerializedName("selectedMax")
    @Expose
    private int selectedMax;
    /**
     * Null when the JSON omits "items", so callers iterating it must check first.
     */
    @SerializedName("items")
    @Expose
    private List<OrderItem> items;

    public List<OrderItem> getItems() {
        return items;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getTotalPieces() {
        return totalPieces;
    }

    public int getMinVal() {
        return minVal;
    }

    public int getMaxVal() {
        return maxVal;
    }

    public int getSelectedMin() {
        return selectedMin;
    }

    public int getSelectedMax() {
        return selectedMax;
    }

    /**
     * One ordered article; its colour and size breakdowns come from the nested colorSet and
     * sizeSet objects, and either is null if its key is absent.
     */
    public static class OrderItem {
        @SerializedName("itemId")
        @Expose
        private String itemId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("activity")
        @Expose
        private String activity;
        @SerializedName("gender")
        @Expose
        private String gender;
        @SerializedName("subcategory")
        @Expose
        private String subcategory;
        @SerializedName("style")
        @Expose
        private String style;
        @SerializedName("mrp")
        @Expose
        private String mrp;
        @SerializedName("imageTimeStamp")
        @Expose
        private String imgTimeStamp;

        @SerializedName("colorSet")
        @Expose
        private ColorSet colorSet;
        @SerializedName("sizeSet")
        @Expose
        private SizeSet sizeSet;

        public String getItemId() {
            return itemId;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public String getActivity() {
            return activity;
        }

        public String getMrp() {
            return mrp;
        }

        public String getMrpWithSym(Context context) {
            return context.getString(R.string.Rs) + " " + (mrp != null && !mrp.equals("") ? mrp : "0");
        }

        public ColorSet getColorSet() {
            return colorSet;
        }

        public SizeSet getSizeSet() {
            return sizeSet;
        }

        public String getTitle() {
            return title;
        }

        public String getStyle() {
            return style;
        }

        /**
         * Unlike the other getters, this one substitutes "0" for a null or empty imageTimeStamp,
         * so it never returns null or an empty string.
         */
        public String getImgTimeStamp() {
            return imgTimeStamp != null && !imgTimeStamp.equals("") ? imgTimeStamp : "0";
        }
    }
    /**
     * Colour breakdown of one item: totalPrice and totalPieces are taken as the JSON reports them,
     * and nothing here recomputes them from colorSetLst.
     */
    public static class ColorSet {

        @SerializedName("colorSetLst")
        @Expose
        private List<RSGeneralColorModel> colorSetLst = null;
        @SerializedName("totalPrice")
        @Expose
        private String totalPrice;
        @SerializedName("totalPieces")
        @Expose
        private String totalPieces;

        public List<RSGeneralColorModel> getColorSetLst() {
            return colorSetLst;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalPriceWithSym(Context context){
            return context.getString(R.string.Rs) + " " + (totalPrice != null && !totalPrice.equals("") ? totalPrice : "0");
        }

    }

    /**
     * Size breakdown of one item; totalMrp has no plain getter and is reachable only through
     * getTotalMrpWithSym, which yields "0" after the currency text when it is null or empty.
     */
    public static class SizeSet {

        @SerializedName("sizeLst")
        @Expose
        private List<RSGeneralSizeModel> sizeLst = null;
        @SerializedName("totalMrp")
        @Expose
        private String totalMrp;
        @SerializedName("totalSet")
        @Expose
        private String totalSet;

        public List<RSGeneralSizeModel> getSizeLst() {
            return sizeLst;
        }

        public String getTotalSet() {
            return totalSet;
        }

        public String getTotalMrpWithSym(Context context) {
            return context.getString(R.string.Rs) + " " + (totalMrp != null && !totalMrp.equals("") ? totalMrp : "0");
        }

    }
}
