/*
 * API response with a boolean s, an int e and a SurveyDetailDataModel in d, parcelable for passing
 * between Android components. Unlike the other parcelable response models here, the parcel order
 * is s, e, d. Both writeToParcel and the Parcel constructor follow that order, and changing one
 * without the other makes the reader take the wrong field's bytes.
 */
package com.solletia.salesapp.models.ResponseModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.solletia.salesapp.models.DataModels.SurveyDetailDataModel;

public class SurveyDetailsResponseModel implements Parcelable {

    // Field names match the JSON keys of the API response
    boolean s;
    int e;
    SurveyDetailDataModel d;

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }

    public SurveyDetailDataModel getD() {
        return d;
    }

    public void setD(SurveyDetailDataModel d) {
        this.d = d;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.s ? (byte) 1 : (byte) 0);
        dest.writeInt(this.e);
        // readParcelable needs SurveyDetailDataModel's class loader to rebuild the object from the
        // class name that writeParcelable stores here; a null d round-trips as null.
        dest.writeParcelable(this.d, 0);
    }

    public SurveyDetailsResponseModel() {

    }

    protected SurveyDetailsResponseModel(Parcel in) {
        this.s = in.readByte() != 0;
        this.e = in.readInt();
        this.d = in.readParcelable(SurveyDetailDataModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<SurveyDetailsResponseModel> CREATOR = new Parcelable.Creator<SurveyDetailsResponseModel>() {
        @Override
        public SurveyDetailsResponseModel createFromParcel(Parcel source) {
            return new SurveyDetailsResponseModel(source);
        }

        @Override
        public SurveyDetailsResponseModel[] newArray(int size) {
            return new SurveyDetailsResponseModel[size];
        }
    };
}
