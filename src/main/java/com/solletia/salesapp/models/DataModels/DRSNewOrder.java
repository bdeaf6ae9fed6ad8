package com.solletia.salesapp.models.DataModels;

/**
 * Reply to creating an order; isOrderNew tells apart a new order from a returned existing one,
 * whose status (RSOrderStatus ordinal) comes with it.
 */
public class DRSNewOrder {

    String orderId;
    boolean isOrderNew;
    int status;

    public String getOrderId() {
        return orderId;
    }

    public boolean isOrderNew() {
        return isOrderNew;
    }

    public int getStatus() {
        return status;
    }
}
