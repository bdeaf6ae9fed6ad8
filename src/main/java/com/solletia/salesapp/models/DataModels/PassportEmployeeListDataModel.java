/*
 * Parcelable holder for an ArrayList of PassportEmployeeListModel entries. Instead of typed parcel
 * writes, the whole list goes through Java serialization with writeSerializable and comes back
 * with readSerializable, so every element must be Serializable.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PassportEmployeeListDataModel implements Parcelable {
    ArrayList<PassportEmployeeListModel> users;

    public PassportEmployeeListDataModel(ArrayList<PassportEmployeeListModel> users) {
        super();
        this.users = users;
    }

    public ArrayList<PassportEmployeeListModel> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<PassportEmployeeListModel> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written and read back as null, and an element that is not serializable
        // fails here at write time rather than on read.
        dest.writeSerializable(users);
    }

    private PassportEmployeeListDataModel(Parcel in) {
        // The cast is unchecked: element types are not verified here, so a mismatch would surface
        // only when an element is used.
        this.users = (ArrayList<PassportEmployeeListModel>) in.readSerializable();
    }

    public static final Creator<PassportEmployeeListDataModel> CREATOR = new Creator<PassportEmployeeListDataModel>() {
        @Override
        public PassportEmployeeListDataModel createFromParcel(Parcel source) {
            return new PassportEmployeeListDataModel(source);
        }

        @Override
        public PassportEmployeeListDataModel[] newArray(int size) {
            return new PassportEmployeeListDataModel[size];
        }
    };
}
