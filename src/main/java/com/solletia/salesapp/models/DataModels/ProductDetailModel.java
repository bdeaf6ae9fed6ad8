/*
 * Holds the full detail record of one product: descriptive text, colour, size and style lists,
 * dimensions, weight and capacity with their units, feature flags with matching descriptions,
 * audience flags, classification, price, score and hit counts, feedback parameters and an image
 * timestamp. Unit getters and the waterproof description getter replace null with an empty string,
 * and dimension getters replace it with "0", so callers can join them into text without null
 * checks; the other getters return fields as stored. getImageUrlFromColor and getSizeChart derive
 * image URLs from the item id, a colour and the timestamp. Unset numbers read as 0 and unset flags
 * as false.
 */
package com.solletia.salesapp.models.DataModels;

import com.solletia.salesapp.helper.Utils;

import java.util.List;

public class ProductDetailModel {
    private String id;
    /**
     * Kept separate from id; the image URLs are built from itemid, not id.
     */
    private String itemid;
    private String itemname;
    private String productdescription;
    private String shortdescription;
    /**
     * Indexed by colorPos in getImageUrlFromColor when a non-default colour is requested, so it
     * must be set and cover that index.
     */
    private List<String> colors;
    private List<String> sizes;
    private List<String> styles;
    /**
     * Dimensions are held as strings; their getters return "0" for null, and each has its own unit
     * field further down.
     */
    private String itemlength;
    private String itemwidth;
    private String itemheight;
    private String itemmaterial;
    /**
     * Each of these flags has a matching description field, and of those only the waterproof
     * description getter substitutes an empty string for null.
     */
    private boolean itemwarranty;
    private boolean itemtrolley;
    private boolean itemlaptopcompatible;
    private boolean itemtabcompatible;
    private String itemlaptopcompatibledescription;
    private String itemtabcompatibledescription;
    private String itemtrolleydescription;
    private String itemwarrantydescription;
    private boolean itemwaterproof;
    private String itemwaterproofdescription;
    /**
     * Used for both the folder and the file name of default-colour image URLs; a null value would
     * appear there as the text null.
     */
    private String defaultcolor;
    /**
     * Weight is an int, unlike the string dimensions, and its unit is kept in itemweightunit.
     */
    private int itemweight;
    private String itemweightunit;
    private boolean men;
    private boolean women;
    private String itemcollection;
    private String itemseason;
    private double amount;
    private boolean isnew;
    private int newitemorder;
    private String itemcategory1;
    private String itemcategory2;
    /**
     * Stored as given; getImageUrlFromColor does not check imgTyp against it.
     */
    private int imgcount;
    private int capacity;
    private String capacityunit;
    private int compartment;
    private String itembrand;
    private String itemidealtemperature;
    /**
     * The three scores and hits are stored as received, with no range checks between them.
     */
    private int iavgscore;
    private int imaxscore;
    private int iminscore;
    private int hits;
    private String salestip;
    private List<FeedbackCollectionParamModel> feedbacparams;
    private String itemlengthunit;
    private String itemwidthunit;
    private String itemheightunit;
    /**
     * Read by getImageUrlFromColor to add an optional timestamp part to image file names.
     */
    private String image_time_stamp;

    /**
     * Null becomes an empty string so the text can be shown without a null check; the other
     * feature descriptions have no such fallback.
     */
    public String getItemwaterproofdescription() {
        return itemwaterproofdescription == null ? "" : itemwaterproofdescription;
    }

    public void setItemwaterproofdescription(String itemwaterproofdescription) {
        this.itemwaterproofdescription = itemwaterproofdescription;
    }

    /**
     * Empty rather than null lets callers append the unit straight after a value: a length of 30
     * with a null unit joins to 30 instead of 30null.
     */
    public String getItemlengthunit() {
        return itemlengthunit == null ? "" : itemlengthunit;
    }

    public void setItemlengthunit(String itemlengthunit) {
        this.itemlengthunit = itemlengthunit;
    }

    public String getItemwidthunit() {
        return itemwidthunit == null ? "" : itemwidthunit;
    }

    public void setItemwidthunit(String itemwidthunit) {
        this.itemwidthunit = itemwidthunit;
    }

    public String getItemheightunit() {
        return itemheightunit == null ? "" : itemheightunit;
    }

    public void setItemheightunit(String itemheightunit) {
        this.itemheightunit = itemheightunit;
    }

    /**
     * Returned as stored, so this can be null, unlike getItemwaterproofdescription.
     */
    public String getItemtabcompatibledescription() {
        return itemtabcompatibledescription;
    }

    public void setItemtabcompatibledescription(String itemtabcompatibledescription) {
        this.itemtabcompatibledescription = itemtabcompatibledescription;
    }


    /**
     * Same empty-string fallback as the dimension units.
     */
    public String getItemweightunit() {
        return itemweightunit == null ? "" : itemweightunit;
    }

    public void setItemweightunit(String itemweightunit) {
        this.itemweightunit = itemweightunit;
    }

    public String getImage_time_stamp() {
        // Null becomes empty like the unit getters, so a missing timestamp gives image URLs without
        // one.
        return image_time_stamp == null ? "" : image_time_stamp.trim();
    }

    /**
     * trim() runs on the argument, so passing null throws NullPointerException; a null timestamp
     * therefore arises only when the field was never set, which the getter covers.
     */
    public void setImage_time_stamp(String image_time_stamp) {
        this.image_time_stamp = image_time_stamp.trim();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getProductdescription() {
        return productdescription;
    }

    public void setProductdescription(String productdescription) {
        this.productdescription = productdescription;
    }

    public String getShortdescription() {
        return shortdescription;
    }

    public void setShortdescription(String shortdescription) {
        this.shortdescription = shortdescription;
    }

    /**
     * Returns the stored list itself, so a caller's changes also alter the colours that
     * getImageUrlFromColor indexes.
     */
    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<String> getSizes() {
        return sizes;
    }

    public void setSizes(List<String> sizes) {
        this.sizes = sizes;
    }

    public List<String> getStyles() {
        return styles;
    }

    public void setStyles(List<String> styles) {
        this.styles = styles;
    }

    /**
     * A missing dimension reads as "0" rather than an empty string, so there is always a value to
     * display.
     */
    public String getItemlength() {
        return itemlength == null ? "0" : itemlength;
    }

    public void setItemlength(String itemlength) {
        this.itemlength = itemlength;
    }

    public String getItemwidth() {
        return itemwidth == null ? "0" : itemwidth;
    }

    public void setItemwidth(String itemwidth) {
        this.itemwidth = itemwidth;
    }

    public String getItemheight() {
        return itemheight == null ? "0" : itemheight;
    }

    public void setItemheight(String itemheight) {
        this.itemheight = itemheight;
    }

    public String getItemmaterial() {
        return itemmaterial;
    }

    public void setItemmaterial(String itemmaterial) {
        this.itemmaterial = itemmaterial;
    }

    public boolean isItemwarranty() {
        return itemwarranty;
    }

    public void setItemwarranty(boolean itemwarranty) {
        this.itemwarranty = itemwarranty;
    }

    public boolean isItemtrolley() {
        return itemtrolley;
    }

    public void setItemtrolley(boolean itemtrolley) {
        this.itemtrolley = itemtrolley;
    }

    public boolean isItemlaptopcompatible() {
        return itemlaptopcompatible;
    }

    public void setItemlaptopcompatible(boolean itemlaptopcompatible) {
        this.itemlaptopcompatible = itemlaptopcompatible;
    }

    public boolean isItemwaterproof() {
        return itemwaterproof;
    }

    public void setItemwaterproof(boolean itemwaterproof) {
        this.itemwaterproof = itemwaterproof;
    }

    public int getItemweight() {
        return itemweight;
    }

    public void setItemweight(int itemweight) {
        this.itemweight = itemweight;
    }

    public boolean isMen() {
        return men;
    }

    public void setMen(boolean men) {
        this.men = men;
    }

    public boolean isWomen() {
        return women;
    }

    public void setWomen(boolean women) {
        this.women = women;
    }

    public String getItemcollection() {
        return itemcollection;
    }

    public void setItemcollection(String itemcollection) {
        this.itemcollection = itemcollection;
    }

    public String getItemseason() {
        return itemseason;
    }

    public void setItemseason(String itemseason) {
        this.itemseason = itemseason;
    }

    public String getItemcategory1() {
        return itemcategory1;
    }

    public void setItemcategory1(String itemcategory1) {
        this.itemcategory1 = itemcategory1;
    }

    public String getItemcategory2() {
        return itemcategory2;
    }

    public void setItemcategory2(String itemcategory2) {
        this.itemcategory2 = itemcategory2;
    }

    public boolean isItemtabcompatible() {
        return itemtabcompatible;
    }

    public void setItemtabcompatible(boolean itemtabcompatible) {
        this.itemtabcompatible = itemtabcompatible;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public int getNewitemorder() {
        return newitemorder;
    }

    public void setNewitemorder(int newitemorder) {
        this.newitemorder = newitemorder;
    }

    public int getImgcount() {
        return imgcount;
    }

    public void setImgcount(int imgcount) {
        this.imgcount = imgcount;
    }

    public int getIavgscore() {
        return iavgscore;
    }

    public void setIavgscore(int iavgscore) {
        this.iavgscore = iavgscore;
    }

    public int getImaxscore() {
        return imaxscore;
    }

    public void setImaxscore(int imaxscore) {
        this.imaxscore = imaxscore;
    }

    public int getIminscore() {
        return iminscore;
    }

    public void setIminscore(int iminscore) {
        this.iminscore = iminscore;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getDefaultcolor() {
        return defaultcolor;
    }

    public void setDefaultcolor(String defaultcolor) {
        this.defaultcolor = defaultcolor;
    }

    public String getItemwarrantydescription() {
        return itemwarrantydescription;
    }

    public void setItemwarrantydescription(String itemwarrantydescription) {
        this.itemwarrantydescription = itemwarrantydescription;
    }

    public String getItemlaptopcompatibledescription() {
        return itemlaptopcompatibledescription;
    }

    public void setItemlaptopcompatibledescription(String itemlaptopcompatibledescription) {
        this.itemlaptopcompatibledescription = itemlaptopcompatibledescription;
    }

    public String getItemtrolleydescription() {
        return itemtrolleydescription;
    }

    public void setItemtrolleydescription(String itemtrolleydescription) {
        this.itemtrolleydescription = itemtrolleydescription;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }


    /**
     * Empty-string fallback, matching the dimension and weight unit getters.
     */
    public String getCapacityunit() {
        return capacityunit == null ? "" : capacityunit;
    }

    public void setCapacityunit(String capacityunit) {
        this.capacityunit = capacityunit;
    }

    public int getCompartment() {
        return compartment;
    }

    public void setCompartment(int compartment) {
        this.compartment = compartment;
    }

    public String getItembrand() {
        return itembrand;
    }

    public void setItembrand(String itembrand) {
        this.itembrand = itembrand;
    }

    public String getItemidealtemperature() {
        return itemidealtemperature;
    }

    public void setItemidealtemperature(String itemidealtemperature) {
        this.itemidealtemperature = itemidealtemperature;
    }


    public String getSalestip() {
        return salestip;
    }

    public void setSalestip(String salestip) {
        this.salestip = salestip;
    }

    /**
     * Returned as stored; null if never set.
     */
    public List<FeedbackCollectionParamModel> getFeedbacparams() {
        return feedbacparams;
    }

    public void setFeedbacparams(List<FeedbackCollectionParamModel> feedbacparams) {
        this.feedbacparams = feedbacparams;
    }

    /**
     * With isDefaultColor true, defaultcolor names both the folder and the file and colorPos is
     * ignored; otherwise colors.get(colorPos) does, which throws when the list is null or the
     * index is out of range. The file name is the colour, then an underscore and the timestamp if
     * it is non-empty, then _00 followed by imgTyp and .png, so imgTyp is not zero-padded: 3 gives
     * _003 but 12 gives _0012. Example: itemid B7, colour Navy, timestamp 9 and imgTyp 2 give
     * .../B7/Navy/Navy_9_002.png. The result goes through Utils.replaceSpaceURL.
     */
    public String getImageUrlFromColor(int imgTyp, int colorPos, boolean isDefaultColor) {
        return Utils.replaceSpaceURL(isDefaultColor ?
                "https://images.example/items/" +
                        getItemid() + "/" +
                        getDefaultcolor() + "/" +
                        getDefaultcolor() + (getImage_time_stamp().isEmpty() ? getImage_time_stamp() : "_" + getImage_time_stamp()) + "_00" + imgTyp + ".png"
                : "https://images.example/items/" +
                getItemid() + "/" +
                getColors().get(colorPos) + "/" +
                getColors().get(colorPos) + (getImage_time_stamp().isEmpty() ? getImage_time_stamp() : "_" + getImage_time_stamp()) + "_00" + imgTyp + ".png");
    }

    /**
     * Depends only on the item id, with no colour or timestamp, and unlike the colour URLs it is
     * returned without passing through Utils.replaceSpaceURL.
     */
    public String getSizeChart() {
        return "https://images.example/items/" + getItemid() + "/sc_t.png";
    }
}
