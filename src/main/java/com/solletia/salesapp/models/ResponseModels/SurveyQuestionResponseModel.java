/*
 * API response with a boolean s, a SurveyQuestionListModel in d and an int e, parcelable for
 * passing between Android components. The write order s, d, e matches the read order in the Parcel
 * constructor, so any new field must go in the same position on both sides.
 */
package com.solletia.salesapp.models.ResponseModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.solletia.salesapp.models.DataModels.SurveyQuestionListModel;

public class SurveyQuestionResponseModel implements Parcelable {

    // Field names match the JSON keys of the API response
    private boolean s;
    private SurveyQuestionListModel d;
    private int e;

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public SurveyQuestionListModel getD() {
        return d;
    }

    public void setD(SurveyQuestionListModel d) {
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
        // s is packed into one byte, 1 or 0, and reads back as true for any nonzero value.
        dest.writeByte(this.s ? (byte) 1 : (byte) 0);
        // writeParcelable stores d's class name ahead of its data, which is why the reader passes
        // SurveyQuestionListModel's class loader; a null d comes back as null.
        dest.writeParcelable(this.d, 0);
        dest.writeInt(this.e);
    }

    public SurveyQuestionResponseModel() {
    }

    protected SurveyQuestionResponseModel(Parcel in) {
        this.s = in.readByte() != 0;
        this.d = in.readParcelable(SurveyQuestionListModel.class.getClassLoader());
        this.e = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SurveyQuestionResponseModel> CREATOR = new Parcelable.Creator<SurveyQuestionResponseModel>() {
        @Override
        public SurveyQuestionResponseModel createFromParcel(Parcel source) {
            return new SurveyQuestionResponseModel(source);
        }

        @Override
        public SurveyQuestionResponseModel[] newArray(int size) {
            return new SurveyQuestionResponseModel[size];
        }
    };
}
