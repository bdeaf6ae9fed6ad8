/*
 * Represents one selectable survey answer, together with its screen id and next screen id, and can
 * be passed between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must handle the five fields in the same order: id, answer_text, is_other,
 * next_screen_id, screen_id.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyAnswerDataModel implements Parcelable {
    /**
     * Sets only answer_text; id and both screen ids stay null and is_other stays false.
     */
    public SurveyAnswerDataModel(String answer_text) {
        this.answer_text = answer_text;
    }

    public String id;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getAnswer_text() {
        return answer_text;
    }

    public void setAnswer_text(String answer_text) {
        this.answer_text = answer_text;
    }

    public boolean is_other() {
        return is_other;
    }
    public void setIs_other(boolean is_other) {
        this.is_other = is_other;
    }

    public String getNext_screen_id() {
        return next_screen_id;
    }

    public void setNext_screen_id(String next_screen_id) {
        this.next_screen_id = next_screen_id;
    }

    public String getScreen_id() {
        return screen_id;
    }

    public void setScreen_id(String screen_id) {
        this.screen_id = screen_id;
    }

    public String answer_text;
    public boolean is_other;

    public String next_screen_id;
    public String screen_id;

    public SurveyAnswerDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(answer_text);
        // The flag travels as one byte, 1 or 0, and the constructor reads any nonzero byte back as
        // true.
        parcel.writeByte(is_other ? (byte) 1 : 0);
        parcel.writeString(next_screen_id);
        parcel.writeString(screen_id);
    }
    public static final Parcelable.Creator<SurveyAnswerDataModel> CREATOR
            = new Parcelable.Creator<SurveyAnswerDataModel>() {
        public SurveyAnswerDataModel createFromParcel(Parcel in) {
            return new SurveyAnswerDataModel(in);
        }

        public SurveyAnswerDataModel[] newArray(int size) {
            return new SurveyAnswerDataModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a new field must go in at the
     * same position in both methods, or every later value shifts.
     */
    private SurveyAnswerDataModel(Parcel in) {
        id = in.readString();
        answer_text = in.readString();
        is_other = in.readByte() != 0;
        next_screen_id = in.readString();
        screen_id = in.readString();
    }
}
