/*
 * API response with a boolean s, a HomeCategoryDataModel in d and an int e, usable as a
 * Parcelable. The parcel order is s, d, e both when writing and when reading in the private
 * constructor, which only CREATOR calls. The two sides must stay in step.
 */
package com.solletia.salesapp.models.ResponseModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.solletia.salesapp.models.DataModels.HomeCategoryDataModel;

public class HomeCategoryResponseModel implements Parcelable {

    // Field names match the JSON keys of the API response
    private boolean s;
    private HomeCategoryDataModel d;
    private int e;

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public HomeCategoryDataModel getD() {
        return d;
    }

    public void setD(HomeCategoryDataModel d) {
        this.d = d;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.s ? (byte) 1 : (byte) 0);
        // writeParcelable records d's class name ahead of its contents, so the reader can rebuild
        // d with HomeCategoryDataModel's class loader; a null d is written and read back as null.
        dest.writeParcelable(this.d, 0);
        dest.writeInt(this.e);
    }

    public HomeCategoryResponseModel() {
    }

    private HomeCategoryResponseModel(Parcel in) {
        this.s = in.readByte() != 0;
        this.d = in.readParcelable(HomeCategoryDataModel.class.getClassLoader());
        this.e = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeCategoryResponseModel> CREATOR = new Creator<HomeCategoryResponseModel>() {
        @Override
        public HomeCategoryResponseModel createFromParcel(Parcel in) {
            return new HomeCategoryResponseModel(in);
        }

        @Override
        public HomeCategoryResponseModel[] newArray(int size) {
            return new HomeCategoryResponseModel[size];
        }
    };
}
