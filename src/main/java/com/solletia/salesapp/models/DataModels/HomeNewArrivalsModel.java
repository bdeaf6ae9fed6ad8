/*
 * Parcelable page of product entries: two counters, psize and count, stored as given, plus the
 * entry list. The list is flattened with writeTypedList, which calls each
 * HomeNewArrivalsItemModel's own writeToParcel. It is rebuilt with createTypedArrayList using that
 * class's CREATOR, after the two ints are read in the same order.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeNewArrivalsModel implements Parcelable {
    private int psize;
    private int count;
    private List<HomeNewArrivalsItemModel> items;

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<HomeNewArrivalsItemModel> getItems() {
        return items;
    }

    public void setItems(List<HomeNewArrivalsItemModel> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.psize);
        dest.writeInt(this.count);
        // A null list is written as length -1, and createTypedArrayList then returns null, so null
        // survives the round trip.
        dest.writeTypedList(items);
    }

    public HomeNewArrivalsModel() {
    }

    private HomeNewArrivalsModel(Parcel in) {
        this.psize = in.readInt();
        this.count = in.readInt();

        // A non-null rebuilt list is an ArrayList, whatever List type was set before parcelling.
        this.items = in.createTypedArrayList(HomeNewArrivalsItemModel.CREATOR);
    }

    public static final Creator<HomeNewArrivalsModel> CREATOR = new Creator<HomeNewArrivalsModel>() {
        @Override
        public HomeNewArrivalsModel createFromParcel(Parcel source) {
            return new HomeNewArrivalsModel(source);
        }

        @Override
        public HomeNewArrivalsModel[] newArray(int size) {
            return new HomeNewArrivalsModel[size];
        }
    };
}
