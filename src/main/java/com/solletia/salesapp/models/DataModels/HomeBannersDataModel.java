/*
 * Holds one home banner with its id, title, order, active and deleted flags, an untyped filter and
 * an image timestamp, and builds the banner image URL from the id and timestamp. The class is
 * Serializable, not Parcelable, so HomeCategoryDataModel writes banner lists with writeList.
 */
package com.solletia.salesapp.models.DataModels;

import com.solletia.salesapp.helper.Utils;

import java.io.Serializable;

public class HomeBannersDataModel implements Serializable {
    
   	private String image_time_stamp;
    private String id;
    private String title;
    /**
     * Declared as Object, so any value stored here must itself be Serializable for the banner to
     * serialize.
     */
    private Object filter;
    private boolean isactive;
    private boolean isdeleted;
    private int banorder;

    public String getImage_time_stamp() {
        // The timestamp is trimmed on write and on read; a null stamp throws NullPointerException,
        // so it must be set before a URL is built.
        return image_time_stamp.trim();
    }

    public void setImage_time_stamp(String image_time_stamp) {
        this.image_time_stamp = image_time_stamp.trim();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getFilter() {
        return filter;
    }

    public void setFilter(Object filter) {
        this.filter = filter;
    }

    public boolean isactive() {
        return isactive;
    }

    public void setIsactive(boolean isactive) {
        this.isactive = isactive;
    }

    public boolean isdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(boolean isdeleted) {
        this.isdeleted = isdeleted;
    }

    public int getBanorder() {
        return banorder;
    }

    public void setBanorder(int banorder) {
        this.banorder = banorder;
    }

    public String getImageUrlFromBannerId() {
       // Joins the banners base path, the id, a slash, the trimmed timestamp and "_t.png", then
       // returns the result of Utils.replaceSpaceURL on that string.
       String bannerImageUrlLink = "https://cdn.example/banners/" + getId() + "/" + getImage_time_stamp() + "_t.png";
       bannerImageUrlLink = Utils.replaceSpaceURL(bannerImageUrlLink);
       return bannerImageUrlLink;
    }
}
