package com.solletia.salesapp.models.DataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One size-set group of a road-show category ("sizeArray" of the size-set reply and the new-order
 * request): {"title","gender","set":[RSGeneralSizeModel]}.
 */
public class RSSubCatModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * This same object goes out in the new-order request, so the sizes here are the ones sent.
     */
    @SerializedName("set")
    @Expose
    private List<RSGeneralSizeModel> set = null;

    public String getTitle() {
        return title;
    }

    public String getGender() {
        return gender;
    }

    public List<RSGeneralSizeModel> getSet() {
        return set;
    }

    /**
     * Replaces the list reference; the old list is not copied.
     */
    public void setSet(List<RSGeneralSizeModel> set) {
        this.set = set;
    }
}
