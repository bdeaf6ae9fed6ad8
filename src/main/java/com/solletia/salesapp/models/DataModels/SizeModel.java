package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the home reply's "sizes" list: {"name"}; carried along when the home data is
 * parcelled, never read.
 */
public class SizeModel implements Parcelable {

    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order of the Parcel constructor; a null name comes back as null.
        dest.writeString(this.name);
    }

    public SizeModel() {
    }

    private SizeModel(Parcel in) {
        this.name = in.readString();
    }

    /**
     * Android looks this up by the exact name CREATOR, so it must stay public static final.
     */
    public static final Parcelable.Creator<SizeModel> CREATOR = new Parcelable.Creator<SizeModel>() {
        @Override
        public SizeModel createFromParcel(Parcel source) {
            return new SizeModel(source);
        }

        @Override
        public SizeModel[] newArray(int size) {
            return new SizeModel[size];
        }
    };
}
