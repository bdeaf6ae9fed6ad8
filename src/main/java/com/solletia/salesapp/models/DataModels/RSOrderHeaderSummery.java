/*
 * Carries an order header's title, piece count and MRP total as strings read from JSON through
 * Gson; getTotalMrpWithSym prefixes the currency string from resources and shows "0" when totalMrp
 * is null or empty.
 */
package com.solletia.salesapp.models.DataModels;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solletia.salesapp.R;

public class RSOrderHeaderSummery {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("totalPieces")
    @Expose
    private String totalPieces;
    @SerializedName("totalMrp")
    @Expose
    private String totalMrp;

    public String getTitle() {
        return title;
    }

    public String getTotalPieces() {
        return totalPieces;
    }

    public String getTotalMrp() {
        return totalMrp;
    }

    public String getTotalMrpWithSym(Context context) {
        return context.getString(R.string.Rs) + " " + (totalMrp != null && !totalMrp.equals("") ? totalMrp : "0");
    }
}
