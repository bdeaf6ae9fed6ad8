/*
 * count is the total over all pages and psize is the page size; for example, count 45 with psize
 * 20 gives three pages.
 */
package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * The "d" of the notification-list reply, one page:
 * {"count" (total),"psize","notifications":[NotificationDataModel]}.
 */
public class NotificationListModel {

    private int count;
    private int psize;
    private List<NotificationDataModel> notifications;

    public int getCount() {
        return count;
    }

    public int getPsize() {
        return psize;
    }

    public List<NotificationDataModel> getNotifications() {
        return notifications;
    }
}
