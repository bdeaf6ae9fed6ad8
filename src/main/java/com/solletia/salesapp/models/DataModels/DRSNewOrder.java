package com.solletia.salesapp.models.DataModels;

/**
 * Reply to creating an order; isOrderNew tells apart a new order from a returned existing one.
 */
public class DRSNewOrder {

    String orderId;
    boolean isOrderNew;

    public String getOrderId() {
        return orderId;
    }

    public boolean isOrderNew() {
        return isOrderNew;
    }
}
