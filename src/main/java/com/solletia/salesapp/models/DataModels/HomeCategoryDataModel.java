/*
 * Bundles nine parts and makes the bundle Parcelable so it can pass between Android components:
 * lists of sizes, top categories, colors, styles, collections, categories and banners, plus one
 * HomeNewArrivalsModel and one FeedbackPermissionModel. writeToParcel and the private Parcel
 * constructor must visit the nine fields in exactly the same order. Typed lists go through each
 * element type's CREATOR, the two single objects through writeParcelable and readParcelable, and
 * banners through writeList and readList. Changing the order on only one side makes every later
 * read decode the wrong bytes.
 */
package com.solletia.salesapp.models.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryDataModel implements Parcelable {
    private List<SizeModel> sizes;
    private List<TopCategoriesDataModel> topcategories;
    private List<ColorModel> colors;
    private List<StyleModel> styles;
    private List<HomeCollectionDataModel> collections;
    private HomeNewArrivalsModel newarrivals;
    private List<HomeCategoiesDataModel> categories;
    private List<HomeBannersDataModel> banners;
    /**
     * This field is written and read as a single Parcelable, and a null value round-trips as null.
     */
    private FeedbackPermissionModel feedback;

    public FeedbackPermissionModel getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackPermissionModel feedback) {
        this.feedback = feedback;
    }

    public List<HomeCollectionDataModel> getCollections() {
        return collections;
    }

    public void setCollections(List<HomeCollectionDataModel> collections) {
        this.collections = collections;
    }

    public HomeNewArrivalsModel getNewarrivals() {
        return newarrivals;
    }

    public void setNewarrivals(HomeNewArrivalsModel newarrivals) {
        this.newarrivals = newarrivals;
    }

    public List<HomeCategoiesDataModel> getCategories() {
        return categories;
    }

    public void setCategories(List<HomeCategoiesDataModel> categories) {
        this.categories = categories;
    }

    public List<HomeBannersDataModel> getBanners() {
        return banners;
    }

    public void setBanners(List<HomeBannersDataModel> banners) {
        this.banners = banners;
    }

    public List<SizeModel> getSizes() {
        return sizes;
    }

    public void setSizes(List<SizeModel> sizes) {
        this.sizes = sizes;
    }

    public List<TopCategoriesDataModel> getTopcategories() {
        return topcategories;
    }

    public void setTopcategories(List<TopCategoriesDataModel> topcategories) {
        this.topcategories = topcategories;
    }

    public List<ColorModel> getColors() {
        return colors;
    }

    public void setColors(List<ColorModel> colors) {
        this.colors = colors;
    }

    public List<StyleModel> getStyles() {
        return styles;
    }

    public void setStyles(List<StyleModel> styles) {
        this.styles = styles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeTypedList writes a count and then each element's own fields without class
        // names; a null list is written with a -1 count and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.sizes);
        dest.writeTypedList(this.topcategories);
        dest.writeTypedList(this.colors);
        dest.writeTypedList(this.styles);
        dest.writeTypedList(this.collections);
        // writeParcelable stores the class name before the object, so the reader needs a class
        // loader rather than a CREATOR; flags 0 requests no special write handling.
        dest.writeParcelable(this.newarrivals, 0);
        dest.writeTypedList(this.categories);
        // Banners use writeList, not writeTypedList, because HomeBannersDataModel is not
        // Parcelable; writeList writes each element by runtime type, here as a Serializable.
        dest.writeList(this.banners);
        dest.writeParcelable(this.feedback, 0);
    }

    public HomeCategoryDataModel() {
    }

    private HomeCategoryDataModel(Parcel in) {
        this.sizes = in.createTypedArrayList(SizeModel.CREATOR);
        this.topcategories = in.createTypedArrayList(TopCategoriesDataModel.CREATOR);
        this.colors = in.createTypedArrayList(ColorModel.CREATOR);
        this.styles = in.createTypedArrayList(StyleModel.CREATOR);
        this.collections = in.createTypedArrayList(HomeCollectionDataModel.CREATOR);
        this.newarrivals = in.readParcelable(HomeNewArrivalsModel.class.getClassLoader());
        this.categories = in.createTypedArrayList(HomeCategoiesDataModel.CREATOR);
        // readList fills an existing list, so a fresh ArrayList is created first; unlike the typed
        // lists, this field is a non-null list after reading.
        this.banners = new ArrayList<>();
        // The class loader of HomeBannersDataModel is passed so the stored banner elements can be
        // resolved to that class on reading.
        in.readList(this.banners, HomeBannersDataModel.class.getClassLoader());
        // This must stay the last read, to mirror writeParcelable of feedback as the last write.
        this.feedback = in.readParcelable(FeedbackPermissionModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<HomeCategoryDataModel> CREATOR = new Parcelable.Creator<HomeCategoryDataModel>() {
        @Override
        public HomeCategoryDataModel createFromParcel(Parcel source) {
            return new HomeCategoryDataModel(source);
        }

        @Override
        public HomeCategoryDataModel[] newArray(int size) {
            return new HomeCategoryDataModel[size];
        }
    };
}
