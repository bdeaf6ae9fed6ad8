/*
 * Nested request body for creating an order. The outer object wraps one RsOrderMst under
 * "rsOrderMst", which holds roadshow, zone, branch, channel, two customer ids, two sales ids, a
 * category and a Category object under "sizeSet". That Category wraps the RSSubCatModel list under
 * "sizeArray", so the JSON nests three levels: rsOrderMst, then sizeSet, then sizeArray. A caller
 * builds the list, wraps it in a Category, passes that to the RsOrderMst constructor, and sets the
 * result here with setRsOrderMst.
 */
package com.solletia.salesapp.models.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solletia.salesapp.models.DataModels.RSSubCatModel;

import java.util.List;

public class QRSNewOrder {
    @SerializedName("rsOrderMst")
    @Expose
    private RsOrderMst rsOrderMst;

    public RsOrderMst getRsOrderMst() {
        return rsOrderMst;
    }

    public void setRsOrderMst(RsOrderMst rsOrderMst) {
        this.rsOrderMst = rsOrderMst;
    }

    public static class RsOrderMst {
        @SerializedName("roadshowId")
        @Expose
        private String roadshowId;
        @SerializedName("zone")
        @Expose
        private String zone;
        @SerializedName("branch")
        @Expose
        private String branch;
        @SerializedName("channel")
        @Expose
        private String channel;
        @SerializedName("customerId1")
        @Expose
        private String customerId1;
        @SerializedName("customerId2")
        @Expose
        private String customerId2;
        @SerializedName("salesId1")
        @Expose
        private String salesId1;
        @SerializedName("salesId2")
        @Expose
        private String salesId2;

        @SerializedName("sizeSet")
        @Expose
        private Category sizeSet;
        @SerializedName("category")
        @Expose
        private String category;

        /**
         * category is the second parameter but is assigned last, so arguments must follow this
         * parameter order, not the field order. category can be set only here, since it has no
         * setter.
         */
        public RsOrderMst(String roadshowId, String category,String zone, String branch, String channel, String customerId1, String customerId2, String salesId1, String salesId2, Category sizeSet) {
            this.roadshowId = roadshowId;
            this.zone = zone;
            this.branch = branch;
            this.channel = channel;
            this.customerId1 = customerId1;
            this.customerId2 = customerId2;
            this.salesId1 = salesId1;
            this.salesId2 = salesId2;
            this.sizeSet = sizeSet;
            this.category = category;
        }

        public void setRoadshowId(String roadshowId) {
            this.roadshowId = roadshowId;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCustomerId1(String customerId1) {
            this.customerId1 = customerId1;
        }

        public void setCustomerId2(String customerId2) {
            this.customerId2 = customerId2;
        }

        public void setSalesId1(String salesId1) {
            this.salesId1 = salesId1;
        }

        public void setSalesId2(String salesId2) {
            this.salesId2 = salesId2;
        }

        public void setSizeSet(Category sizeSet) {
            this.sizeSet = sizeSet;
        }


    }

    /**
     * Wrapper that places the size list under the "sizeArray" key; its accessors are named Sizeset
     * while the key stays sizeArray.
     */
    public static class Category {
        @SerializedName("sizeArray")
        @Expose
        private List<RSSubCatModel> sizeArray = null;

        public Category(List<RSSubCatModel> sizeArray) {
            this.sizeArray = sizeArray;
        }

        public List<RSSubCatModel> getSizeset() {
            return sizeArray;
        }

        public void setSizeset(List<RSSubCatModel> sizeArray) {
            this.sizeArray = sizeArray;
        }

    }
}
