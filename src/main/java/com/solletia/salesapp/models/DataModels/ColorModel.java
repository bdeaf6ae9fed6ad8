package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the home reply's "colors" list: {"name"}; carried along when the home data is
 * parcelled, never read.
 */
public class ColorModel implements Parcelable {

    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the Parcel constructor reads them; a null name comes back as
        // null.
        dest.writeString(this.name);
    }

    public ColorModel() {
    }

    private ColorModel(Parcel in) {
        this.name = in.readString();
    }

    /**
     * Android finds this by the exact name CREATOR, so renaming it breaks unparcelling.
     */
    public static final Parcelable.Creator<ColorModel> CREATOR = new Parcelable.Creator<ColorModel>() {
        @Override
        public ColorModel createFromParcel(Parcel source) {
            return new ColorModel(source);
        }

        @Override
        public ColorModel[] newArray(int size) {
            return new ColorModel[size];
        }
    };
}
