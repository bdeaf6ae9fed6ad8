/*
 * Pairs a survey with a map of its screens keyed by string. writeToParcel parcels the map by hand
 * as a count followed by key and value pairs, and the protected constructor reads those pairs back
 * into a new HashMap.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class SurveyQuestionListModel implements Parcelable {
    private SurveyDetailItemModel survey;
    private Map<String, SurveyQuestionDataModel> screens;

    public SurveyDetailItemModel getSurvey() {
        return survey;
    }

    public void setSurvey(SurveyDetailItemModel survey) {
        this.survey = survey;
    }

    public Map<String, SurveyQuestionDataModel> getScreens() {
        return screens;
    }

    public void setScreens(Map<String, SurveyQuestionDataModel> screens) {
        this.screens = screens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.survey, 0);
        // screens must be non-null here, since its size is read directly; an empty map writes a
        // count of 0 and no pairs.
        dest.writeInt(this.screens.size());
        for (String key : screens.keySet()) {
            dest.writeString(key);
            // writeValue tags each SurveyQuestionDataModel as a Parcelable and stores its class
            // name, which readValue resolves through the class loader passed in.
            dest.writeValue(screens.get(key));
        }
    }

    public SurveyQuestionListModel() {
    }

    protected SurveyQuestionListModel(Parcel in) {
        this.survey = in.readParcelable(SurveyDetailItemModel.class.getClassLoader());
        int sizeScreens = in.readInt();
        // A new HashMap is built, so the iteration order of the written map is not kept after
        // reading.
        this.screens = new HashMap<>();
        for (int i = 0; i < sizeScreens; i++) {
            this.screens.put(in.readString(), (SurveyQuestionDataModel) in.readValue(SurveyQuestionDataModel.class.getClassLoader()));
        }
    }

    public static final Parcelable.Creator<SurveyQuestionListModel> CREATOR = new Parcelable.Creator<SurveyQuestionListModel>() {
        @Override
        public SurveyQuestionListModel createFromParcel(Parcel source) {
            return new SurveyQuestionListModel(source);
        }

        @Override
        public SurveyQuestionListModel[] newArray(int size) {
            return new SurveyQuestionListModel[size];
        }
    };
}
