/*
 * Callback that passes a list position and whether its comments should be visible.
 */
package com.solletia.salesapp.interfaces;

public interface CollectionsFeedbackInterface {

    public void setCommentsVisibility(boolean visible,int pos);
}
