/*
 * Two callbacks that report either a rating number or feedback text for a list position.
 */
package com.solletia.salesapp.interfaces;

public interface CollectionsRatingInterface {
    void setRatings(int pos,int rating);
    void setFeedback(int pos,String feedback);
}
