/*
 * Holds psize, count and a list of SurveyDetailItemModel surveys, and parcels them as two ints
 * followed by a typed list.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SurveyDetailDataModel implements Parcelable {
    private int psize;
    private int count;
    List<SurveyDetailItemModel> surveys;

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SurveyDetailItemModel> getSurveys() {
        return surveys;
    }

    public void setSurveys(List<SurveyDetailItemModel> surveys) {
        this.surveys = surveys;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.psize);
        dest.writeInt(this.count);
        // writeTypedList stores the list length and then each item through its own writeToParcel;
        // a null list is written as a length of -1.
        dest.writeTypedList(this.surveys);
    }

    public SurveyDetailDataModel() {
    }

    protected SurveyDetailDataModel(Parcel in) {
        this.psize = in.readInt();
        this.count = in.readInt();
        // Rebuilds the list with SurveyDetailItemModel.CREATOR, so that class must keep its read
        // and write order in step; a stored length of -1 yields null again.
        this.surveys = in.createTypedArrayList(SurveyDetailItemModel.CREATOR);
    }

    public static final Parcelable.Creator<SurveyDetailDataModel> CREATOR = new Parcelable.Creator<SurveyDetailDataModel>() {
        @Override
        public SurveyDetailDataModel createFromParcel(Parcel source) {
            return new SurveyDetailDataModel(source);
        }

        @Override
        public SurveyDetailDataModel[] newArray(int size) {
            return new SurveyDetailDataModel[size];
        }
    };
}
