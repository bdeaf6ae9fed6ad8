/*
 * Carries only the id of the order to submit, set at construction.
 */
package com.solletia.salesapp.models.RequestModels;

public class QRsSubmitOrder {
    String orderId;

    public QRsSubmitOrder(String orderId) {
        this.orderId = orderId;
    }
}
