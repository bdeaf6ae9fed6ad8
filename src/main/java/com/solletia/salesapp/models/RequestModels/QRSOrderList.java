/*
 * Holds a roadshow id and a category, both fixed at construction, for an order list request.
 */
package com.solletia.salesapp.models.RequestModels;

public class QRSOrderList {
    String roadshowId;
    String category;

    public QRSOrderList(String roadshowId,String category) {
        this.roadshowId = roadshowId;
        this.category = category;
    }
}
