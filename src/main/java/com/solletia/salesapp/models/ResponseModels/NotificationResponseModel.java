/*
 * This wraps one page of notifications; getD returns null when d is absent, so isS should be read
 * first, and e is 0 if missing.
 */
package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.NotificationListModel;

/**
 * Notification list reply: {"s","d":NotificationListModel,"e"}.
 */
public class NotificationResponseModel {

    private boolean s;
    private NotificationListModel d;
    private int e;

    public boolean isS() {
        return s;
    }

    public NotificationListModel getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
