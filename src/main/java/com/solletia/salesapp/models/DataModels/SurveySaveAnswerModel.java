/*
 * Holds one answer to a survey screen and lets it pass between Android components as a Parcelable.
 * The three-argument constructor fixes the screen, survey and question type and blanks every
 * answer field. Setters then fill in ids, text or an image link, and setIsAttended derives the
 * attended flag from those three. writeToParcel and the private Parcel constructor are a matched
 * pair over the same ten values, and CREATOR is how Android rebuilds instances.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveySaveAnswerModel implements Parcelable {
    private String screen_id = "";
    private String survey_id = "";
    private int question_type = 0;
    private String answer_ids = "";
    private String answer_text = "";
    private String image_link = "";
    private String id = "";
    private boolean is_attended = false;
    private boolean is_other = false;
    /**
     * Has no initializer and the constructor leaves it alone, so it is null until
     * setOn_behalf_user_id runs; writeString and readString carry that null through a parcel.
     */
    private String on_behalf_user_id;

    public SurveySaveAnswerModel(String screen_id,String survey_id,int question_type)
    {
        this.screen_id = screen_id;
        this.survey_id = survey_id;
        this.question_type = question_type;
        // These repeat the field initializers, so a new answer has no content and is_attended is
        // false until setIsAttended or setIs_attended changes it.
        answer_ids = "";
        answer_text = "";
        image_link = "";
        id = "";
        is_attended = false;
        is_other = false;
    }

    public String getScreen_id() {
        return screen_id;
    }

    public void setScreen_id(String screen_id) {
        this.screen_id = screen_id;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public String getAnswer_ids() {
        return answer_ids;
    }

    public void setAnswer_ids(String answer_ids) {
        this.answer_ids = answer_ids;
    }

    public String getAnswer_text() {
        return answer_text;
    }

    public void setAnswer_text(String answer_text) {
        this.answer_text = answer_text;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public boolean is_attended() {
        return is_attended;
    }

    public void setIs_attended(boolean is_attended) {
        this.is_attended = is_attended;
    }

    public boolean is_other() {
        return is_other;
    }

    public void setIs_other(boolean is_other) {
        this.is_other = is_other;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * True when any of the three content fields is non-empty, e.g. answer_ids "", answer_text ""
     * and image_link "a.jpg" give true, while three empty strings give false. isEmpty is called on
     * each field, so none may be null here.
     */
    public void setIsAttended() {
        is_attended = !getAnswer_ids().isEmpty() ||
                      !getAnswer_text().isEmpty() ||
                      !getImage_link().isEmpty();
    }

    public String getOn_behalf_user_id() {
        return on_behalf_user_id;
    }

    public void setOn_behalf_user_id(String on_behalf_user_id) {
        this.on_behalf_user_id = on_behalf_user_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, with id fourth rather than in field order, is the parcel layout; the Parcel
        // constructor reads in exactly this order, so add or move fields in both together.
        dest.writeString(this.screen_id);
        dest.writeString(this.survey_id);
        dest.writeInt(this.question_type);
        dest.writeString(this.id);
        dest.writeString(this.answer_ids);
        dest.writeString(this.answer_text);
        dest.writeString(this.image_link);
        // Each boolean is one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_attended ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_other ? (byte) 1 : (byte) 0);
        dest.writeString(this.on_behalf_user_id);
    }

    /**
     * Private, so instances come from a parcel only through CREATOR; field initializers run first
     * and each read then overwrites them.
     */
    private SurveySaveAnswerModel(Parcel in) {
        this.screen_id = in.readString();
        this.survey_id = in.readString();
        this.question_type = in.readInt();
        this.id = in.readString();
        this.answer_ids = in.readString();
        this.answer_text = in.readString();
        this.image_link = in.readString();
        this.is_attended = in.readByte() != 0;
        this.is_other = in.readByte() != 0;
        this.on_behalf_user_id = in.readString();
    }

    public static final Parcelable.Creator<SurveySaveAnswerModel> CREATOR = new Parcelable.Creator<SurveySaveAnswerModel>() {
        @Override
        public SurveySaveAnswerModel createFromParcel(Parcel source) {return new SurveySaveAnswerModel(source);}

        @Override
        public SurveySaveAnswerModel[] newArray(int size) {return new SurveySaveAnswerModel[size];}
    };
}
