/*
 * Holds a roadshow id and a category, both fixed at construction, for a catalogue list request.
 */
package com.solletia.salesapp.models.RequestModels;

public class QGetCatalogueList {
    String roadshowId;
    String category;
    public QGetCatalogueList(String roadshowId,String category){
        this.roadshowId = roadshowId;
        this.category = category;
    }
}
