/*
 * API response holding a boolean s, a list of FeedbackCollectionListModel in d and an int e, which
 * can also pass between Android components as a Parcelable. writeToParcel writes the fields in the
 * order s, d, e, and the Parcel constructor reads them back in that same order. A Parcel carries
 * no field names, so the two sides must change together or the reader takes the wrong bytes.
 */
package com.solletia.salesapp.models.ResponseModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.solletia.salesapp.models.DataModels.FeedbackCollectionListModel;

import java.util.List;

public class FeedbackResponseModel implements Parcelable {

    // Field names match the JSON keys of the API response
    boolean s;
    List<FeedbackCollectionListModel> d;
    int e;

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public List<FeedbackCollectionListModel> getD() {
        return d;
    }

    public void setD(List<FeedbackCollectionListModel> d) {
        this.d = d;
    }

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // s travels as one byte, 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        dest.writeByte(this.s ? (byte) 1 : (byte) 0);
        // writeTypedList writes each element through its own writeToParcel, and a null list is
        // written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.d);
        dest.writeInt(this.e);
    }

    public FeedbackResponseModel() {
    }

    protected FeedbackResponseModel(Parcel in) {
        this.s = in.readByte() != 0;
        this.d = in.createTypedArrayList(FeedbackCollectionListModel.CREATOR);
        this.e = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FeedbackResponseModel> CREATOR = new Parcelable.Creator<FeedbackResponseModel>() {
        @Override
        public FeedbackResponseModel createFromParcel(Parcel source) {
            return new FeedbackResponseModel(source);
        }

        @Override
        public FeedbackResponseModel[] newArray(int size) {
            return new FeedbackResponseModel[size];
        }
    };
}
