/*
 * Gson-mapped holder for a list of RSRoadShow under "roadshows", with integer count and psize
 * fields.
 */
package com.solletia.salesapp.models.DataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DRSRoadShow {

    @SerializedName("roadshows")
    @Expose
    private List<RSRoadShow> roadshows = null;
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("psize")
    @Expose
    private int psize;

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }


    public List<RSRoadShow> getRoadshows() {
        return roadshows;
    }

    public void setRoadshows(List<RSRoadShow> roadshows) {
        this.roadshows = roadshows;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
