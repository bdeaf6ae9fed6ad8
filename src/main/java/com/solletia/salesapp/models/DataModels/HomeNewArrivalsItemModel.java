/*
 * Holds one product entry's text fields, price, new flag, order number, barcode, item id, default
 * colour and image timestamp, and builds a thumbnail image URL from the item id, colour and
 * timestamp. Objects come from the no-argument constructor plus setters, from the full
 * constructor, or from CREATOR reading a Parcel. writeToParcel and the private Parcel constructor
 * share one positional format, so both must keep the same eleven fields in the same order.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.solletia.salesapp.helper.Utils;

public class HomeNewArrivalsItemModel implements Parcelable {
    private String id;
    private String itemname;
    private String productdescription;
    private String shortdescription;
    private double amount;
    private boolean isnew;
    private int newitemorder;
    private String itembarcode;
    private String itemid;
    private String defaultcolor;
    private String image_time_stamp;

    public HomeNewArrivalsItemModel() {
    }

    /**
     * Trims on every read, so the field must be non-null here; getImageUrlFromColor relies on this
     * too.
     */
    public String getImage_time_stamp() {
        return image_time_stamp.trim();
    }

    /**
     * Trims before storing, so a null argument throws NullPointerException; the full constructor
     * and the Parcel constructor store the value untrimmed, and the getter trims it on read.
     */
    public void setImage_time_stamp(String image_time_stamp) {
        this.image_time_stamp = image_time_stamp.trim();
    }

    public HomeNewArrivalsItemModel(String id, String itemname, String productdescription, String shortdescription, double amount, boolean isnew, int newitemorder, String itemid, String defaultcolor, String image_time_stamp) {
        super();
        this.id = id;
        this.itemname = itemname;
        this.productdescription = productdescription;
        this.shortdescription = shortdescription;
        this.amount = amount;
        this.isnew = isnew;
        this.newitemorder = newitemorder;
        // The barcode is not a constructor parameter: it starts as an empty string rather than
        // null and must be supplied through setItembarcode.
        this.itembarcode = "";
        this.itemid = itemid;
        this.defaultcolor = defaultcolor;
        this.image_time_stamp = image_time_stamp;
    }

    public String getDefaultcolor() {
        return defaultcolor;
    }

    public void setDefaultcolor(String defaultcolor) {
        this.defaultcolor = defaultcolor;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }


    public String getItembarcode() {
        return itembarcode;
    }

    public void setItembarcode(String itembarcode) {
        this.itembarcode = itembarcode;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Builds items/<itemid>/<colour>/<colour><stamp>_001_t.png, where <stamp> is empty for an
     * empty timestamp and otherwise an underscore plus the timestamp, then passes the result
     * through Utils.replaceSpaceURL. Example: itemid A1, defaultcolor Red and timestamp 5 give
     * .../A1/Red/Red_5_001_t.png, and an empty timestamp gives .../A1/Red/Red_001_t.png. A null
     * defaultcolor is concatenated as the text null.
     */
    public String getImageUrlFromColor() {
        return Utils.replaceSpaceURL("https://images.example/items/" +
                getItemid() + "/" +
                getDefaultcolor() + "/" +
                getDefaultcolor() + (getImage_time_stamp().isEmpty() ? getImage_time_stamp() : "_" + getImage_time_stamp()) + "_001_t.png");
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.itemname);
        dest.writeString(this.productdescription);
        dest.writeString(this.shortdescription);
        dest.writeDouble(this.amount);
        // The boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(this.isnew ? (byte) 1 : (byte) 0);
        dest.writeInt(this.newitemorder);
        dest.writeString(this.itembarcode);
        dest.writeString(this.itemid);
        dest.writeString(this.defaultcolor);
        dest.writeString(this.image_time_stamp);
    }

    private HomeNewArrivalsItemModel(Parcel in) {
        this.id = in.readString();
        this.itemname = in.readString();
        this.productdescription = in.readString();
        this.shortdescription = in.readString();
        this.amount = in.readDouble();
        this.isnew = in.readByte() != 0;
        this.newitemorder = in.readInt();
        this.itembarcode = in.readString();
        this.itemid = in.readString();
        this.defaultcolor = in.readString();
        this.image_time_stamp = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling, and
     * HomeNewArrivalsModel passes it to createTypedArrayList.
     */
    public static final Parcelable.Creator<HomeNewArrivalsItemModel> CREATOR = new Parcelable.Creator<HomeNewArrivalsItemModel>() {
        @Override
        public HomeNewArrivalsItemModel createFromParcel(Parcel source) {
            return new HomeNewArrivalsItemModel(source);
        }

        @Override
        public HomeNewArrivalsItemModel[] newArray(int size) {
            return new HomeNewArrivalsItemModel[size];
        }
    };
}
