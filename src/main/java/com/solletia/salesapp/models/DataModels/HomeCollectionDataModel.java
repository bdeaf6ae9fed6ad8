/*
 * Holds one home collection with a name and an image timestamp and builds the collection image URL
 * from both. It is Parcelable so lists of it can be carried inside HomeCategoryDataModel.
 * writeToParcel writes the name and then the timestamp. When CREATOR rebuilds the object, the
 * private Parcel constructor reads them back in the same order.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.solletia.salesapp.helper.Utils;

public class HomeCollectionDataModel implements Parcelable {

    private String name;
    private String image_time_stamp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_time_stamp() {
        // Trimming on read also covers a timestamp restored from a parcel, which skips the
        // trimming setter; a null stamp throws NullPointerException.
        return image_time_stamp.trim();
    }

    public void setImage_time_stamp(String image_time_stamp) {
        this.image_time_stamp = image_time_stamp.trim();
    }

    public String getImageUrlForFile() {
        // Joins the collections base path, the name, a slash, the trimmed timestamp and "_t.png",
        // then returns the result of Utils.replaceSpaceURL on that string.
        String collectionImgUrl = "https://cdn.example/collections/" + getName() + "/" + getImage_time_stamp() + "_t.png";
        collectionImgUrl = Utils.replaceSpaceURL(collectionImgUrl);
        return collectionImgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.image_time_stamp);
    }

    public HomeCollectionDataModel(){}

    private HomeCollectionDataModel(Parcel in) {
        this.name = in.readString();
        this.image_time_stamp = in.readString();
    }

    public static final Parcelable.Creator<HomeCollectionDataModel> CREATOR = new Parcelable.Creator<HomeCollectionDataModel>() {
        @Override
        public HomeCollectionDataModel createFromParcel(Parcel source) {
            return new HomeCollectionDataModel(source);
        }

        @Override
        public HomeCollectionDataModel[] newArray(int size) {
            return new HomeCollectionDataModel[size];
        }
    };
}
