/*
 * Gson model for a single item's detail reply, nested under itemDtl. ItemDtl carries the item's
 * attributes, its MRP, a list of IconList records, size and per-color lists and a cart count.
 * getMrpWithSym turns the MRP into display text. A missing number key defaults to 0, and a missing
 * list or string key stays null.
 */
package com.solletia.salesapp.models.DataModels;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solletia.salesapp.R;

import java.util.List;

public class DRSItemDetails {

    /**
     * Null when the reply has no itemDtl key, so callers must check before calling getItemDtl's
     * getters.
     */
    @SerializedName("itemDtl")
    @Expose
    private ItemDtl itemDtl;

    public ItemDtl getItemDtl() {
        return itemDtl;
    }

    public static class ItemDtl {

        @SerializedName("itemId")
        @Expose
        private int itemId;
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("activity")
        @Expose
        private String activity;
        @SerializedName("subActivity")
        @Expose
        private String subActivity;
        @SerializedName("subcategory")
        @Expose
        private String subcategory;
        @SerializedName("gender")
        @Expose
        private String gender;
        @SerializedName("topBottom")
        @Expose
        private String topBottom;
        @SerializedName("layer")
        @Expose
        private String layer;
        @SerializedName("seriesConcept")
        @Expose
        private String seriesConcept;
        /**
         * Declared int, so a fractional JSON price fails to parse here.
         */
        @SerializedName("mrp")
        @Expose
        private int mrp;
        @SerializedName("specification")
        @Expose
        private String specification;
        @SerializedName("buyGuide")
        @Expose
        private String buyGuide;
        @SerializedName("features")
        @Expose
        private String features;
        @SerializedName("productDescription")
        @Expose
        private String productDescription;
        @SerializedName("imageTimeStamp")
        @Expose
        private String imageTimeStamp;
        /**
         * Entries are IconList objects, each with an id, name, image path and creation time. The
         * catalogue list's items instead hold iconList as plain strings.
         */
        @SerializedName("iconList")
        @Expose
        private List<IconList> iconList = null;
        @SerializedName("sizeSetList")
        @Expose
        private List<RSGeneralSizeModel> sizeSetList = null;
        /**
         * Read from the JSON key itemsByColor into RSGeneralColorModel objects, the same type the
         * catalogue items use for colorSetList.
         */
        @SerializedName("itemsByColor")
        @Expose
        private List<RSGeneralColorModel> itemsByColor = null;
        /**
         * Cart count sent along with the detail; it is 0 when the key is missing.
         */
        @SerializedName("cartCount")
        @Expose
        private int cartCount;

        public int getItemId() {
            return itemId;
        }

        public String getCategory() {
            return category;
        }

        public String getActivity() {
            return activity;
        }

        public String getSubActivity() {
            return subActivity;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public String getGender() {
            return gender;
        }

        public String getTopBottom() {
            return topBottom;
        }

        public String getLayer() {
            return layer;
        }

        public String getSeriesConcept() {
            return seriesConcept;
        }

        public int getMrp() {
            return mrp;
        }

        /**
         * Joins the R.string.Rs resource text, a space and mrp, with no grouping separators; for
         * mrp 1299 the result is that text followed by " 1299". A Context is needed to resolve the
         * string.
         */
        public String getMrpWithSym(Context context) {
            return context.getString(R.string.Rs)+" "+String.valueOf(mrp);
        }

        public String getSpecification() {
            return specification;
        }

        public String getBuyGuide() {
            return buyGuide;
        }

        public String getFeatures() {
            return features;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getImageTimeStamp() {
            return imageTimeStamp;
        }

        public List<IconList> getIconList() {
            return iconList;
        }

        public List<RSGeneralSizeModel> getSizeSetList() {
            return sizeSetList;
        }

        public List<RSGeneralColorModel> getItemsByColor() {
            return itemsByColor;
        }

        public int getCartCount() {
            return cartCount;
        }
    }

    /**
     * Describes one icon entry; all four values come straight from the JSON with no conversion.
     */
    public class IconList {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("iconName")
        @Expose
        private String iconName;
        @SerializedName("imagePath")
        @Expose
        private String imagePath;
        /**
         * Raw JSON number, returned unchanged by getCreatedate.
         */
        @SerializedName("createdate")
        @Expose
        private long createdate;

        public int getId() {
            return id;
        }

        public String getIconName() {
            return iconName;
        }

        public String getImagePath() {
            return imagePath;
        }

        public long getCreatedate() {
            return createdate;
        }

    }

    /**
     * Holds the variant fields articleId, style, color and cScS together with qty and launchDt;
     * the numbers default to 0 when their keys are absent.
     */
    public class ItemsByColor {

        @SerializedName("articleId")
        @Expose
        private String articleId;
        @SerializedName("style")
        @Expose
        private String style;
        @SerializedName("color")
        @Expose
        private String color;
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
        /**
         * Declared int, so a fractional quantity in the JSON fails to parse.
         */
        @SerializedName("qty")
        @Expose
        private int qty;
        @SerializedName("launchDt")
        @Expose
        private long launchDt;

        public String getArticleId() {
            return articleId;
        }

        public String getStyle() {
            return style;
        }

        public String getColor() {
            return color;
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

        public int getQty() {
            return qty;
        }

        public long getLaunchDt() {
            return launchDt;
        }
    }

}
