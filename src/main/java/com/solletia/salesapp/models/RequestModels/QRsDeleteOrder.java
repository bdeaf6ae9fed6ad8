/*
 * Carries only the id of the order to delete, set at construction.
 */
package com.solletia.salesapp.models.RequestModels;

public class QRsDeleteOrder {
    String orderId;

    public QRsDeleteOrder(String orderId) {
        this.orderId = orderId;
    }
}
