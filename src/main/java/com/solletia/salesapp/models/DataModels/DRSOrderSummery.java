/*
 * Gson-mapped order summary that pairs one RSOrderSummery with a list of RSOrderHeaderSummery
 * entries and two integer fields, psize and count.
 */
package com.solletia.salesapp.models.DataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DRSOrderSummery {

    @SerializedName("psize")
    @Expose
    private int psize;
    @SerializedName("summary")
    @Expose
    private RSOrderSummery summery = null;
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("summaryHeaders")
    @Expose
    private List<RSOrderHeaderSummery> summaryHeaders = null;

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }

    public RSOrderSummery getSummery() {
        return summery;
    }

    public void setSummery(RSOrderSummery summery) {
        this.summery = summery;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RSOrderHeaderSummery> getSummaryHeaders() {
        return summaryHeaders;
    }


}
