/*
 * Represents one survey screen: its question text and type, the survey it belongs to, a media link
 * with extension and type, a settings object, the offered answers, any saved answer, and the id of
 * the following screen. As a Parcelable it writes eight scalar fields first. It then writes the
 * settings, the answer list and the saved answer as nested parcels, and the protected Parcel
 * constructor reads them back in that same order. SurveyScreenSettingModel and
 * SurveySaveAnswerModel must themselves be Parcelable for writeParcelable to accept them.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SurveyQuestionDataModel implements Parcelable {
    private String id;
    private String next_screen_id;
    private String text;
    private int question_type;
    private String survey_id;
    private String media_link;
    private String media_ext;
    private int media_type;
    private SurveyScreenSettingModel screenSetting;
    private List<SurveyAnswerDataModel> screenAnswerList;
    private SurveySaveAnswerModel savedAnswer;


    public List<SurveyAnswerDataModel> getScreenAnswerList() {
        return screenAnswerList;
    }

    public void setScreenAnswerList(List<SurveyAnswerDataModel> screenAnswerList) {
        this.screenAnswerList = screenAnswerList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNext_screen_id() {
        return next_screen_id;
    }

    public void setNext_screen_id(String next_screen_id) {
        this.next_screen_id = next_screen_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public SurveyScreenSettingModel getScreenSetting() {
        return screenSetting;
    }

    public void setScreenSetting(SurveyScreenSettingModel screenSetting) {
        this.screenSetting = screenSetting;
    }

    public String getMedia_link() {
        return media_link;
    }

    public void setMedia_link(String media_link) {
        this.media_link = media_link;
    }

    public String getMedia_ext() {
        return media_ext;
    }

    public void setMedia_ext(String media_ext) {
        this.media_ext = media_ext;
    }

    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public SurveySaveAnswerModel getSavedAnswer() {
        return savedAnswer;
    }

    public void setSavedAnswer(SurveySaveAnswerModel savedAnswer) {
        this.savedAnswer = savedAnswer;
    }

    /**
     * Fields stay null or zero until the setters fill them.
     */
    public SurveyQuestionDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(next_screen_id);
        parcel.writeString(text);
        parcel.writeInt(question_type);
        parcel.writeString(survey_id);
        parcel.writeString(media_link);
        parcel.writeString(media_ext);
        parcel.writeInt(media_type);
        // writeParcelable stores the object's class name before its data and writes a null value
        // as a null marker, so a screen with no settings or no saved answer still parcels.
        parcel.writeParcelable(screenSetting, 0);
        // The answer list goes through writeTypedList, which omits class names, so the reader must
        // pass SurveyAnswerDataModel.CREATOR.
        parcel.writeTypedList(screenAnswerList);
        parcel.writeParcelable(savedAnswer, 0);
    }
    public static final Parcelable.Creator<SurveyQuestionDataModel> CREATOR
            = new Parcelable.Creator<SurveyQuestionDataModel>() {
        public SurveyQuestionDataModel createFromParcel(Parcel in) {
            return new SurveyQuestionDataModel(in);
        }

        public SurveyQuestionDataModel[] newArray(int size) {
            return new SurveyQuestionDataModel[size];
        }
    };

    /**
     * Being protected, it can also be called from subclasses; any change to its reading order must
     * match writeToParcel line for line.
     */
    protected SurveyQuestionDataModel(Parcel in) {
        id = in.readString();
        next_screen_id = in.readString();
        text = in.readString();
        question_type = in.readInt();
        survey_id = in.readString();
        media_link = in.readString();
        media_ext = in.readString();
        media_type = in.readInt();
        // readParcelable needs a class loader to resolve the class name stored in the parcel; this
        // model's own loader is used for the nested types.
        screenSetting = in.readParcelable(SurveyScreenSettingModel.class.getClassLoader());
        screenAnswerList = in.createTypedArrayList(SurveyAnswerDataModel.CREATOR);
        savedAnswer = in.readParcelable(SurveySaveAnswerModel.class.getClassLoader());
    }

}
