/*
 * Holds one home category with a name and an image timestamp and builds the category image URL
 * from both. It is Parcelable so lists of it can travel inside HomeCategoryDataModel.
 * writeToParcel writes the name and then the timestamp. When CREATOR rebuilds the object, the
 * private Parcel constructor reads them back in that order.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.solletia.salesapp.helper.Utils;

public class HomeCategoiesDataModel implements Parcelable {
    
   	private String image_time_stamp;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_time_stamp() {
        // Trimming on read also covers a timestamp restored by the Parcel constructor, which
        // bypasses the trimming setter; a null stamp throws NullPointerException.
        return image_time_stamp.trim();
    }

    public void setImage_time_stamp(String image_time_stamp) {
        this.image_time_stamp = image_time_stamp.trim();
    }

    public String getImageUrlForCategory() {
        // Joins the categories base path, the name, a slash, the trimmed timestamp and "_t.png",
        // then returns the result of Utils.replaceSpaceURL on that string.
        String categoryImgUrl = "https://cdn.example/categories/" + getName() + "/" + getImage_time_stamp() + "_t.png";
        categoryImgUrl = Utils.replaceSpaceURL(categoryImgUrl);
        return categoryImgUrl;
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

    public HomeCategoiesDataModel(){}

    private HomeCategoiesDataModel(Parcel in) {
        this.name = in.readString();
        this.image_time_stamp = in.readString();
    }

    public static final Parcelable.Creator<HomeCategoiesDataModel> CREATOR = new Parcelable.Creator<HomeCategoiesDataModel>() {
        @Override
        public HomeCategoiesDataModel createFromParcel(Parcel source) {
            return new HomeCategoiesDataModel(source);
        }

        @Override
        public HomeCategoiesDataModel[] newArray(int size) {
            return new HomeCategoiesDataModel[size];
        }
    };
}
