/*
 * Gson-mapped page of orders: a count, a psize value and the order list. Each Order holds
 * identifiers, a numeric status, audit fields and a grand total. The total is exposed only as
 * display text built from a string resource. A missing JSON key leaves the object field null and
 * the number or boolean at 0 or false.
 */
package com.solletia.salesapp.models.DataModels;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solletia.salesapp.R;

import java.util.List;

public class DRSOrderList {

    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("psize")
    @Expose
    private int psize;
    /**
     * Null when the JSON has no orders key, so callers must check before iterating.
     */
    @SerializedName("orders")
    @Expose
    private List<Order> orders = null;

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

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * Writes the orders field, the same field getOrders reads.
     */
    public void setItems(List<Order> orders) {
        this.orders = orders;
    }


    /**
     * Static nested class, so Gson can create each order without an enclosing DRSOrderList.
     */
    public static class Order {

        @SerializedName("id")
        @Expose
        private String id;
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
        @SerializedName("category")
        @Expose
        private String category;
        /**
         * Plain int taken as sent; this class gives the number no meaning.
         */
        @SerializedName("status")
        @Expose
        private int status;
        /**
         * Typed Object, so Gson picks the Java type from the JSON value: a number becomes a
         * Double, text a String and a JSON object a map. Callers must check the type before
         * casting, and the same holds for the three audit fields below.
         */
        @SerializedName("createdate")
        @Expose
        private Object createdate;
        @SerializedName("createdby")
        @Expose
        private Object createdby;
        @SerializedName("lastmodifiedby")
        @Expose
        private Object lastmodifiedby;
        @SerializedName("lastmodifieddate")
        @Expose
        private Object lastmodifieddate;
        @SerializedName("isactive")
        @Expose
        private boolean isactive;
        @SerializedName("isdeleted")
        @Expose
        private boolean isdeleted;
        /**
         * Declared long, so a fractional JSON total fails to parse. It has no plain getter; only
         * getGrandTotalWithSym exposes it.
         */
        @SerializedName("grandTotal")
        @Expose
        private long grandTotal;

        public String getId() {
            return id;
        }

        public String getRoadshowId() {
            return roadshowId;
        }

        public String getZone() {
            return zone;
        }

        public String getBranch() {
            return branch;
        }

        public String getChannel() {
            return channel;
        }

        public String getCustomerId1() {
            return customerId1;
        }

        public String getCustomerId2() {
            return customerId2;
        }

        public String getSalesId1() {
            return salesId1;
        }

        public String getSalesId2() {
            return salesId2;
        }

        public String getCategory() {
            return category;
        }

        public int getStatus() {
            return status;
        }

        public Object getCreatedate() {
            return createdate;
        }

        public Object getCreatedby() {
            return createdby;
        }

        public Object getLastmodifiedby() {
            return lastmodifiedby;
        }

        public Object getLastmodifieddate() {
            return lastmodifieddate;
        }

        public boolean getIsactive() {
            return isactive;
        }

        public boolean getIsdeleted() {
            return isdeleted;
        }

        /**
         * Same form as the item MRP label: the R.string.Rs text, a space, then the total with no
         * separators. A total of 25000 gives that text followed by " 25000".
         */
        public String getGrandTotalWithSym(Context context) {
            return context.getString(R.string.Rs)+" "+String.valueOf(grandTotal);
        }

    }

}
