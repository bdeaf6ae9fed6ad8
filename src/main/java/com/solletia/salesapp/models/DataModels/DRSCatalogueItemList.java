/*
 * Gson-mapped page of catalogue items: a count, a psize value and the item list. Each Items entry
 * holds the product's text attributes, hero and rec flags, an MRP, launch time, icon data and
 * nested size and color lists, and can build its own thumbnail URL. A JSON key that is missing
 * leaves the object field null and the number or boolean at 0 or false.
 */
package com.solletia.salesapp.models.DataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solletia.salesapp.helper.Utils;

import java.util.List;

public class DRSCatalogueItemList {

    @SerializedName("count")
    @Expose
    private int count;
    /**
     * Kept exactly as received; nothing here checks it against count or items.size().
     */
    @SerializedName("psize")
    @Expose
    private int psize;
    /**
     * Null when the JSON has no items key or has null there, so callers must check before
     * iterating.
     */
    @SerializedName("items")
    @Expose
    private List<Items> items = null;

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    /**
     * Static nested class, so its instances need no enclosing DRSCatalogueItemList and Gson can
     * create them on their own.
     */
    public static class Items {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("layer")
        @Expose
        private String layer;
        @SerializedName("activity")
        @Expose
        private String activity;
        @SerializedName("subActivity")
        @Expose
        private String subActivity;
        @SerializedName("gender")
        @Expose
        private String gender;
        @SerializedName("subcategory")
        @Expose
        private String subcategory;
        @SerializedName("topBottom")
        @Expose
        private String topBottom;
        @SerializedName("seriesConcept")
        @Expose
        private String seriesConcept;
        @SerializedName("itemId")
        @Expose
        private int itemId;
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
        /**
         * Returned unchanged by getLaunchDt; this class does no date conversion.
         */
        @SerializedName("launchDt")
        @Expose
        private long launchDt;
        @SerializedName("productType")
        @Expose
        private String productType;
        @SerializedName("heroProduct")
        @Expose
        private String heroProduct;
        @SerializedName("businessRec")
        @Expose
        private String businessRec;
        @SerializedName("buyGuide")
        @Expose
        private String buyGuide;
        /**
         * Declared int, so a JSON value with a fractional part fails to parse instead of being
         * rounded.
         */
        @SerializedName("mrp")
        @Expose
        private int mrp;
        /**
         * Filled from the keys isHero and isRec, which default to false when absent. The strings
         * heroProduct and businessRec are separate fields and are not derived from these flags.
         */
        @SerializedName("isHero")
        @Expose
        private boolean isHero;
        @SerializedName("isRec")
        @Expose
        private boolean isRec;
        @SerializedName("specification")
        @Expose
        private String specification;
        @SerializedName("features")
        @Expose
        private String features;
        /**
         * Plain string held apart from iconList; nothing in this class keeps the two consistent.
         */
        @SerializedName("icons")
        @Expose
        private String icons;
        @SerializedName("productDescription")
        @Expose
        private String productDescription;
        @SerializedName("imageTimeStamp")
        @Expose
        private String imageTimeStamp;
        @SerializedName("iconList")
        @Expose
        private List<String> iconList = null;
        /**
         * Both nested lists stay null when their keys are absent.
         */
        @SerializedName("sizeSetList")
        @Expose
        private List<RSGeneralSizeModel> sizeSetList = null;
        @SerializedName("colorSetList")
        @Expose
        private List<RSGeneralColorModel> colorSetList = null;

        public String getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        public String getLayer() {
            return layer;
        }

        public String getActivity() {
            return activity;
        }

        public String getSubActivity() {
            return subActivity;
        }

        public String getGender() {
            return gender;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public String getTopBottom() {
            return topBottom;
        }

        public String getSeriesConcept() {
            return seriesConcept;
        }

        public int getItemId() {
            return itemId;
        }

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

        public long getLaunchDt() {
            return launchDt;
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

        public String getBuyGuide() {
            return buyGuide;
        }

        public int getMrp() {
            return mrp;
        }

        public String getSpecification() {
            return specification;
        }

        public String getFeatures() {
            return features;
        }

        public String getIcons() {
            return icons;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getImageTimeStamp() {
            return imageTimeStamp;
        }

        public List<String> getIconList() {
            return iconList;
        }

        public List<RSGeneralSizeModel> getSizeSetList() {
            return sizeSetList;
        }

        public List<RSGeneralColorModel> getColorSetList() {
            return colorSetList;
        }

        /**
         * Builds the path from itemId, articleId and imageTimeStamp, then passes it through
         * Utils.replaceSpaceURL. For itemId 7, articleId "AB1" and timestamp "99", the string
         * passed in ends in "/items/7/AB1_99_t.jpg". A null articleId or timestamp is joined as
         * the text "null".
         */
        public String getImageUrl(){
            return Utils.replaceSpaceURL("https://images.example/roadshow/items/"+getItemId()
                    +"/"+getArticleId()+"_"+getImageTimeStamp()+"_t.jpg");
        }

        public boolean isHero() {
            return isHero;
        }

        public boolean isRec() {
            return isRec;
        }

    }
}
