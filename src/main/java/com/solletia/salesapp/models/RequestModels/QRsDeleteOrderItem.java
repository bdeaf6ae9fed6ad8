/*
 * Identifies an item within an order for removal, with an mrp total held as a string.
 */
package com.solletia.salesapp.models.RequestModels;

public class QRsDeleteOrderItem {
    String orderId;
    String mrpTotal;
    String itemId;

    public QRsDeleteOrderItem(String orderId, String mrpTotal, String itemId) {
        this.orderId = orderId;
        this.mrpTotal = mrpTotal;
        this.itemId = itemId;
    }
}
