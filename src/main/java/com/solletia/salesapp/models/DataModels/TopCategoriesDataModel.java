/*
 * Models a category tree in which each node has a name and an optional list of child nodes of the
 * same type, and it is Parcelable so the whole tree can be passed in one Parcel. Writing a node
 * writes its name and then each child in turn, and reading rebuilds the children through CREATOR.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopCategoriesDataModel implements Parcelable {
    private String name;
    /**
     * Holds child nodes and may be null; getSub and setSub share and replace this list directly.
     */
    private List<TopCategoriesDataModel> subCategories;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TopCategoriesDataModel> getSub() {
        return subCategories;
    }

    public void setSub(List<TopCategoriesDataModel> subCategories) {
        this.subCategories = subCategories;
    }

    public TopCategoriesDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Each child is written by its own writeToParcel, so a deep tree recurses. A list that
        // holds this node or one of its ancestors would never finish writing.
        dest.writeTypedList(this.subCategories);
    }

    protected TopCategoriesDataModel(Parcel in) {
        this.name = in.readString();
        // Rebuilds each child through CREATOR in the order it was written; a null list written as
        // null reads back as null.
        this.subCategories = in.createTypedArrayList(TopCategoriesDataModel.CREATOR);
    }

    public static final Parcelable.Creator<TopCategoriesDataModel> CREATOR = new Parcelable.Creator<TopCategoriesDataModel>() {
        @Override
        public TopCategoriesDataModel createFromParcel(Parcel source) {
            return new TopCategoriesDataModel(source);
        }

        @Override
        public TopCategoriesDataModel[] newArray(int size) {
            return new TopCategoriesDataModel[size];
        }
    };
}
