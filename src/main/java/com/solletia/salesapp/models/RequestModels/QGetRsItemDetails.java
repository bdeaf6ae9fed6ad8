/*
 * Pairs an order id with an item id, both fixed at construction, for an item details request.
 */
package com.solletia.salesapp.models.RequestModels;

public class QGetRsItemDetails {
    String orderId;
    String itemId;
    public QGetRsItemDetails(String orderId,String itemId){
        this.orderId = orderId;
        this.itemId = itemId;
    }

}
