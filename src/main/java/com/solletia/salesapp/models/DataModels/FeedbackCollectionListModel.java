/*
 * Holds a named group of FeedbackCollectionParamModel entries and makes it Parcelable so it can
 * pass between Android components. writeToParcel writes the name and then the typed list. Android
 * rebuilds the object through CREATOR, which calls the protected Parcel constructor, and that
 * constructor reads the two values back in the same order.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedbackCollectionListModel implements Parcelable {

    String name;
    List<FeedbackCollectionParamModel> params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FeedbackCollectionParamModel> getParams() {
        return params;
    }

    public void setParams(List<FeedbackCollectionParamModel> params) {
        this.params = params;
    }

    public FeedbackCollectionListModel(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeTypedList writes each element without its class name, so the reader must use
        // FeedbackCollectionParamModel.CREATOR; a null list is written as a marker and reads back
        // as null.
        dest.writeTypedList(params);
    }

    protected FeedbackCollectionListModel(Parcel in) {
        this.name = in.readString();
        this.params = in.createTypedArrayList(FeedbackCollectionParamModel.CREATOR);
    }

    public static final Parcelable.Creator<FeedbackCollectionListModel> CREATOR = new Parcelable.Creator<FeedbackCollectionListModel>() {
        @Override
        public FeedbackCollectionListModel createFromParcel(Parcel source) {
            return new FeedbackCollectionListModel(source);
        }

        @Override
        public FeedbackCollectionListModel[] newArray(int size) {
            return new FeedbackCollectionListModel[size];
        }
    };
}
