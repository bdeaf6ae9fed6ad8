/*
 * attended is the only field with a setter, so it is the one value the client can change after the
 * reply is read; each field name is the JSON key it comes from.
 */
package com.solletia.salesapp.models.DataModels;

/**
 * One notification of the notification-list reply's "notifications":
 * {"notificationid","title","body","type" (NotificationType ordinal as a string),"contentid","attended"}.
 */
public class NotificationDataModel {

    private String notificationid;
    private String title;
    private String body;
    /**
     * This is kept as text, so it must be parsed to an int before it can index NotificationType's
     * ordinals.
     */
    private String type;
    private String contentid;
    /**
     * This is a primitive boolean, so it stays false when the key is absent.
     */
    private boolean attended;

    public String getNotificationid() {
        return notificationid;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }

    public String getContentid() {
        return contentid;
    }

    public boolean isAttended() {
        return attended;
    }

    public void setAttended(boolean attended) {
        this.attended = attended;
    }
}
