/*
 * The object is built with the no-argument constructor and setters, sent as an extra, and rebuilt
 * by CREATOR. The same four fields then form the request body. writeToParcel and the private
 * Parcel constructor must use one order: city, dept, empid, name.
 */
package com.solletia.salesapp.models.RequestModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request body of the passport employee search: {"city","dept","empid","name"} ("" means any);
 * Parcelable because it travels to the employee list as an extra.
 */
public class PassportSearchEmployeeRequestModel implements Parcelable {

    private String city;
    private String dept;
    private String empid;
    private String name;

    public PassportSearchEmployeeRequestModel() {
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the parcel's field order; a new field has to be written here and read at the
        // same position in the private constructor.
        dest.writeString(this.city);
        dest.writeString(this.dept);
        dest.writeString(this.empid);
        dest.writeString(this.name);
    }

    private PassportSearchEmployeeRequestModel(Parcel in) {
        // Strings are read back in the order they were written; swapping two lines would, for
        // example, put the dept value into city.
        this.city = in.readString();
        this.dept = in.readString();
        this.empid = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<PassportSearchEmployeeRequestModel> CREATOR = new Parcelable.Creator<PassportSearchEmployeeRequestModel>() {
        @Override
        public PassportSearchEmployeeRequestModel createFromParcel(Parcel source) {
            return new PassportSearchEmployeeRequestModel(source);
        }

        @Override
        public PassportSearchEmployeeRequestModel[] newArray(int size) {
            return new PassportSearchEmployeeRequestModel[size];
        }
    };
}
