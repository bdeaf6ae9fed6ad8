/*
 * Holds one feedback question: its id, name, hint and forwhat text, a value count, the user's
 * rating, a selected position, free-text feedback and a comment-visibility flag. It is Parcelable
 * so it can travel inside FeedbackCollectionListModel. writeToParcel and the protected Parcel
 * constructor move the nine fields in one fixed order. Adding or reordering a field means changing
 * both methods together, or every later field is read from the wrong bytes.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackCollectionParamModel implements Parcelable {

    String id;
    String name;
    String hint;
    String forwhat;
    int noOfValues;
    int ratings;
    String feedback;
    int selectedPos;
    boolean isCommentVisible;

    public boolean isCommentVisible() {
        return isCommentVisible;
    }

    public void setIsCommentVisible(boolean isCommentVisible) {
        this.isCommentVisible = isCommentVisible;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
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

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getForwhat() {
        return forwhat;
    }

    public void setForwhat(String forwhat) {
        this.forwhat = forwhat;
    }

    public int getNoOfValues() {
        return noOfValues;
    }

    public void setNoOfValues(int noOfValues) {
        this.noOfValues = noOfValues;
    }

    public int getRatings() {
        return ratings;
    }

    public void setRatings(int ratings) {
        this.ratings = ratings;
    }

    public String getFeedback() {
        // A null feedback is returned as an empty string, so callers never see null here, even
        // though the field itself may still hold null.
        return feedback == null ? "" : feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public FeedbackCollectionParamModel(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.hint);
        dest.writeString(this.forwhat);
        dest.writeInt(this.noOfValues);
        dest.writeInt(this.ratings);
        // This writes the raw field rather than getFeedback, so a null feedback stays null after
        // the round trip, and the getter still turns it into an empty string.
        dest.writeString(this.feedback);
        dest.writeInt(this.selectedPos);
        // The flag is stored as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isCommentVisible ? (byte) 1 : (byte) 0);
    }

    /**
     * This reads in exactly the order writeToParcel writes: four strings, two ints, the feedback
     * string, the selectedPos int and then the flag byte.
     */
    protected FeedbackCollectionParamModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.hint = in.readString();
        this.forwhat = in.readString();
        this.noOfValues = in.readInt();
        this.ratings = in.readInt();
        this.feedback = in.readString();
        this.selectedPos = in.readInt();
        this.isCommentVisible = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FeedbackCollectionParamModel> CREATOR = new Parcelable.Creator<FeedbackCollectionParamModel>() {
        @Override
        public FeedbackCollectionParamModel createFromParcel(Parcel source) {
            return new FeedbackCollectionParamModel(source);
        }

        @Override
        public FeedbackCollectionParamModel[] newArray(int size) {
            return new FeedbackCollectionParamModel[size];
        }
    };
}
