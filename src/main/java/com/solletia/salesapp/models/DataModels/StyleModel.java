package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the home reply's "styles" list: {"name"}; carried along when the home data is
 * parcelled, never read.
 */
public class StyleModel implements Parcelable {

    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor's read; a null name round-trips as null.
        dest.writeString(this.name);
    }

    public StyleModel() {
    }

    private StyleModel(Parcel in) {
        this.name = in.readString();
    }

    /**
     * Android needs this exact field name to rebuild the model from a parcel.
     */
    public static final Parcelable.Creator<StyleModel> CREATOR = new Parcelable.Creator<StyleModel>() {
        @Override
        public StyleModel createFromParcel(Parcel source) {
            return new StyleModel(source);
        }

        @Override
        public StyleModel[] newArray(int size) {
            return new StyleModel[size];
        }
    };
}
