/*
 * Order summary request carrying an order id, a category, a filter and an int min and max range.
 */
package com.solletia.salesapp.models.RequestModels;

public class QOrderSummery {
    String orderId;
    String category;
    String filter;
    int min;
    int max;
    /**
     * min and max keep Java's default of 0 here, so the request holds a range of 0 to 0.
     */
    public QOrderSummery(String orderId,String category, String filter){
        this.orderId = orderId;
        this.category = category;
        this.filter = filter;
    }
    public QOrderSummery(String orderId,String category, String filter,int min , int max){
        this.orderId = orderId;
        this.category = category;
        this.filter = filter;
        this.min = min;
        this.max  =max;
    }
}
