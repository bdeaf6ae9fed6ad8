/*
 * Maps a JSON object with Gson: the key category goes to cat, and the key sizeArray goes to a list
 * of RSSubCatModel, which the accessors expose as getSizeset and setSizeset.
 */
package com.solletia.salesapp.models.DataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RSCategoryModel {

    @SerializedName("category")
    @Expose
    private String cat;
    @SerializedName("sizeArray")
    @Expose
    private List<RSSubCatModel> sizeArray = null;

    public RSCategoryModel(String cat, List<RSSubCatModel> sizeArray) {
        super();
        this.cat = cat;
        this.sizeArray = sizeArray;
    }

    public List<RSSubCatModel> getSizeset() {
        return sizeArray;
    }

    public void setSizeset(List<RSSubCatModel> sizeArray) {
        this.sizeArray = sizeArray;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }
}
