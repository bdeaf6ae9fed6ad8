/*
 * Apart from attended, the only field with a setter, this row is read-only once filled, and each
 * field name is the reply key it is read from.
 */
package com.solletia.salesapp.models.DataModels;

/**
 * One training content of the my-training reply's "contents":
 * {"contentid","notificationid","title","attended"}.
 */
public class MyTrainingDataModel {

    private String contentid;
    private String notificationid;
    private String title;
    /**
     * This is a primitive boolean, so it stays false when the reply omits the key.
     */
    private boolean attended;

    public String getContentid() {
        return contentid;
    }

    public String getNotificationid() {
        return notificationid;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAttended() {
        return attended;
    }

    public void setAttended(boolean attended) {
        this.attended = attended;
    }
}
