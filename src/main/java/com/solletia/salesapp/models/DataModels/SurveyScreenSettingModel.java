/*
 * Carries the display and validation settings for one survey screen as a Parcelable, covering text
 * limits, decimal places, prefix and suffix text, image options, default date and format, and
 * media details. Every field is public and also has a getter and setter, so callers may use
 * either. The no-arg constructor gives plain Java defaults. writeToParcel and the protected Parcel
 * constructor move all twenty-one values in one fixed sequence, and CREATOR is how Android
 * rebuilds an instance from it.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyScreenSettingModel implements Parcelable {

    /**
     * No field has an initializer, so after the no-arg constructor ints are 0, booleans false and
     * strings null until set.
     */
    public int min_char;

    public int max_char;

    public boolean answer_required;

    public int decimal_place;

    public String prefix_text;

    public String suffix_text;

    public boolean random_order;

    public boolean display_images;

    public boolean disable_back_button;

    public boolean small_images;

    public String image;

    public boolean other_deselect_all;

    public boolean other_text;

    public String left_text;

    public String right_text;

    public boolean image_above_text;

    public String default_date;

    public String default_format;

    public boolean free_text;

    public String media_link;

    public int image_upload_type;

    public int getImage_upload_type() {
        return image_upload_type;
    }

    public void setImage_upload_type(int image_upload_type) {
        this.image_upload_type = image_upload_type;
    }

    public String getMedia_link() {
        return media_link;
    }

    public void setMedia_link(String media_link) {
        this.media_link = media_link;
    }

    public int getMin_char() {
        return min_char;
    }

    /**
     * Setters store values as given with no range checks; nothing here keeps min_char at or below
     * max_char or decimal_place non-negative.
     */
    public void setMin_char(int min_char) {
        this.min_char = min_char;
    }

    public int getMax_char() {
        return max_char;
    }

    public void setMax_char(int max_char) {
        this.max_char = max_char;
    }

    public boolean isAnswer_required() {
        return answer_required;
    }

    public void setAnswer_required(boolean answer_required) {
        this.answer_required = answer_required;
    }

    public int getDecimal_place() {
        return decimal_place;
    }

    public void setDecimal_place(int decimal_place) {
        this.decimal_place = decimal_place;
    }

    public String getPrefix_text() {
        return prefix_text;
    }

    public void setPrefix_text(String prefix_text) {
        this.prefix_text = prefix_text;
    }

    public String getSuffix_text() {
        return suffix_text;
    }

    public void setSuffix_text(String suffix_text) {
        this.suffix_text = suffix_text;
    }

    public boolean isRandom_order() {
        return random_order;
    }

    public void setRandom_order(boolean random_order) {
        this.random_order = random_order;
    }

    public boolean isDisplay_images() {
        return display_images;
    }

    public void setDisplay_images(boolean display_images) {
        this.display_images = display_images;
    }

    public boolean isDisable_back_button() {
        return disable_back_button;
    }

    public void setDisable_back_button(boolean disable_back_button) {
        this.disable_back_button = disable_back_button;
    }

    public boolean isSmall_images() {
        return small_images;
    }

    public void setSmall_images(boolean small_images) {
        this.small_images = small_images;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isOther_deselect_all() {
        return other_deselect_all;
    }

    public void setOther_deselect_all(boolean other_deselect_all) {
        this.other_deselect_all = other_deselect_all;
    }

    public boolean isOther_text() {
        return other_text;
    }

    public void setOther_text(boolean other_text) {
        this.other_text = other_text;
    }

    public String getLeft_text() {
        return left_text;
    }

    public void setLeft_text(String left_text) {
        this.left_text = left_text;
    }

    public String getRight_text() {
        return right_text;
    }

    public void setRight_text(String right_text) {
        this.right_text = right_text;
    }

    public boolean isImage_above_text() {
        return image_above_text;
    }

    public void setImage_above_text(boolean image_above_text) {
        this.image_above_text = image_above_text;
    }

    public String getDefault_date() {
        return default_date;
    }

    public void setDefault_date(String default_date) {
        this.default_date = default_date;
    }

    public String getDefault_format() {
        return default_format;
    }

    public void setDefault_format(String default_format) {
        this.default_format = default_format;
    }

    public boolean isFree_text() {
        return free_text;
    }

    public void setFree_text(boolean free_text) {
        this.free_text = free_text;
    }

    /**
     * Needed alongside the Parcel constructor; declaring that one removes Java's implicit default
     * constructor.
     */
    public SurveyScreenSettingModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in declaration order: ints with writeInt, booleans as one byte,
        // strings with writeString so null survives. The constructor below must read the same
        // types in the same sequence. Leaving out a write or read, for example of max_char, moves
        // every later value into the wrong field.
        dest.writeInt(this.min_char);
        dest.writeInt(this.max_char);
        // Encodes true as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.answer_required ? (byte) 1 : (byte) 0);
        dest.writeInt(this.decimal_place);
        dest.writeString(this.prefix_text);
        dest.writeString(this.suffix_text);
        dest.writeByte(this.random_order ? (byte) 1 : (byte) 0);
        dest.writeByte(this.display_images ? (byte) 1 : (byte) 0);
        dest.writeByte(this.disable_back_button ? (byte) 1 : (byte) 0);
        dest.writeByte(this.small_images ? (byte) 1 : (byte) 0);
        dest.writeString(this.image);
        dest.writeByte(this.other_deselect_all ? (byte) 1 : (byte) 0);
        dest.writeByte(this.other_text ? (byte) 1 : (byte) 0);
        dest.writeString(this.left_text);
        dest.writeString(this.right_text);
        dest.writeByte(this.image_above_text ? (byte) 1 : (byte) 0);
        dest.writeString(this.default_date);
        dest.writeString(this.default_format);
        dest.writeByte(this.free_text ? (byte) 1 : (byte) 0);
        // media_link and image_upload_type come last in both the write and the read sequence,
        // matching their place at the end of the field list.
        dest.writeString(this.media_link);
        dest.writeInt(this.image_upload_type);
    }

    /**
     * Protected, so subclasses and classes in this package can also build an instance from a
     * parcel; CREATOR is the usual caller.
     */
    protected SurveyScreenSettingModel(Parcel in) {
        this.min_char = in.readInt();
        this.max_char = in.readInt();
        this.answer_required = in.readByte() != 0;
        this.decimal_place = in.readInt();
        // readString returns null where null was written, so the string fields keep the null
        // defaults of an unset instance.
        this.prefix_text = in.readString();
        this.suffix_text = in.readString();
        this.random_order = in.readByte() != 0;
        this.display_images = in.readByte() != 0;
        this.disable_back_button = in.readByte() != 0;
        this.small_images = in.readByte() != 0;
        this.image = in.readString();
        this.other_deselect_all = in.readByte() != 0;
        this.other_text = in.readByte() != 0;
        this.left_text = in.readString();
        this.right_text = in.readString();
        this.image_above_text = in.readByte() != 0;
        this.default_date = in.readString();
        this.default_format = in.readString();
        this.free_text = in.readByte() != 0;
        this.media_link = in.readString();
        this.image_upload_type = in.readInt();
    }

    /**
     * Android finds this public static field by name when unparcelling; newArray only allocates an
     * array of null slots for the caller to fill.
     */
    public static final Parcelable.Creator<SurveyScreenSettingModel> CREATOR = new Parcelable.Creator<SurveyScreenSettingModel>() {
        @Override
        public SurveyScreenSettingModel createFromParcel(Parcel source) {
            return new SurveyScreenSettingModel(source);
        }

        @Override
        public SurveyScreenSettingModel[] newArray(int size) {
            return new SurveyScreenSettingModel[size];
        }
    };
}
