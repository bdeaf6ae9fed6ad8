/*
 * Holds three boolean flags, item, collection and category, and makes them Parcelable so they can
 * be carried inside HomeCategoryDataModel. Each flag is written as one byte. When Android rebuilds
 * the object, CREATOR calls the private Parcel constructor, which reads the bytes back in the same
 * order.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackPermissionModel implements Parcelable {

    boolean item;
    boolean collection;
    boolean category;


    public boolean isItem() {
        return item;
    }

    public void setItem(boolean item) {
        this.item = item;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean isCategory() {
        return category;
    }

    public void setCategory(boolean category) {
        this.category = category;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A true flag becomes byte 1 and a false one byte 0; the order item, collection, category
        // must match the reading constructor.
        dest.writeByte(this.item ? (byte) 1 : (byte) 0);
        dest.writeByte(this.collection ? (byte) 1 : (byte) 0);
        dest.writeByte(this.category ? (byte) 1 : (byte) 0);
    }

    public FeedbackPermissionModel(){}

    /**
     * This constructor is private, so CREATOR is the only way to build the object from a parcel;
     * any nonzero byte reads as true.
     */
    private FeedbackPermissionModel(Parcel in) {
        this.item = in.readByte() != 0;
        this.collection = in.readByte() != 0;
        this.category = in.readByte() != 0;
    }

    public static final Creator<FeedbackPermissionModel> CREATOR = new Creator<FeedbackPermissionModel>() {
        @Override
        public FeedbackPermissionModel createFromParcel(Parcel source) {
            return new FeedbackPermissionModel(source);
        }

        @Override
        public FeedbackPermissionModel[] newArray(int size) {
            return new FeedbackPermissionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
