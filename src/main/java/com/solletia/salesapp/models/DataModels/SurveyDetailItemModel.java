/*
 * Describes one survey: id, name, description, a numeric type, the first screen and last answered
 * screen ids, two flags for filling it for oneself or on behalf of another user, and that other
 * user's id and name. It crosses component boundaries as a Parcelable whose ten fields are written
 * and read in one fixed order. SurveyDetailDataModel parcels it as a typed list entry, and
 * SurveyQuestionListModel parcels it as a nested Parcelable.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyDetailItemModel implements Parcelable {
    private String id;
    private String name;
    private String description;
    /**
     * survey_type is a bare int; nothing in this class limits its range.
     */
    private int survey_type;
    private String firstscreenid;
    /**
     * May be null; Parcel.writeString and readString carry a null through unchanged.
     */
    private String lastansweredscreenid;
    private boolean can_fill_on_behalf;
    private boolean can_fill_for_self;
    private String on_behalf_user_id;
    private String on_behalf_user_name;

    public boolean isCan_fill_on_behalf() {
        return can_fill_on_behalf;
    }

    public void setCan_fill_on_behalf(boolean can_fill_on_behalf) {
        this.can_fill_on_behalf = can_fill_on_behalf;
    }

    public boolean isCan_fill_for_self() {
        return can_fill_for_self;
    }

    public void setCan_fill_for_self(boolean can_fill_for_self) {
        this.can_fill_for_self = can_fill_for_self;
    }

    public String getFirstscreenid() {
        return firstscreenid;
    }

    public void setFirstscreenid(String firstscreenid) {
        this.firstscreenid = firstscreenid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSurvey_type() {
        return survey_type;
    }

    public void setSurvey_type(int survey_type) {
        this.survey_type = survey_type;
    }

    public String getLastansweredscreenid() {
        return lastansweredscreenid;
    }

    public void setLastansweredscreenid(String lastansweredscreenid) {
        this.lastansweredscreenid = lastansweredscreenid;
    }

    public String getOn_behalf_user_id() {
        return on_behalf_user_id;
    }

    public void setOn_behalf_user_id(String on_behalf_user_id) {
        this.on_behalf_user_id = on_behalf_user_id;
    }

    public String getOn_behalf_user_name() {
        return on_behalf_user_name;
    }

    public void setOn_behalf_user_name(String on_behalf_user_name) {
        this.on_behalf_user_name = on_behalf_user_name;
    }

    /**
     * Leaves every field null, zero or false until the setters run.
     */
    public SurveyDetailItemModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeInt(survey_type);
        parcel.writeString(firstscreenid);
        parcel.writeString(lastansweredscreenid);
        // Both flags go out as single bytes, 1 for true and 0 for false, can_fill_on_behalf first
        // and then can_fill_for_self; the reader relies on that order.
        parcel.writeByte(can_fill_on_behalf ? (byte) 1 : 0);
        parcel.writeByte(can_fill_for_self ? (byte) 1 : 0);
        parcel.writeString(on_behalf_user_id);
        parcel.writeString(on_behalf_user_name);
    }
    public static final Parcelable.Creator<SurveyDetailItemModel> CREATOR
            = new Parcelable.Creator<SurveyDetailItemModel>() {
        public SurveyDetailItemModel createFromParcel(Parcel in) {
            return new SurveyDetailItemModel(in);
        }

        public SurveyDetailItemModel[] newArray(int size) {
            return new SurveyDetailItemModel[size];
        }
    };

    /**
     * Mirrors writeToParcel field by field: ten reads in the same sequence, each flag true for any
     * nonzero byte. Reordering either side, or adding a field to only one of them, makes every
     * later field read the wrong data.
     */
    private SurveyDetailItemModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        survey_type = in.readInt();
        firstscreenid = in.readString();
        lastansweredscreenid = in.readString();
        can_fill_on_behalf = in.readByte() != 0;
        can_fill_for_self = in.readByte() != 0;
        on_behalf_user_id = in.readString();
        on_behalf_user_name = in.readString();
    }

}
