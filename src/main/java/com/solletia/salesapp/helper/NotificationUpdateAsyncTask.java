package com.solletia.salesapp.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * Marks one notification as attended on the server, in the background and without any UI.
 * A null or empty id sends nothing; repeating the call for the same id is harmless.
 */
public class NotificationUpdateAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private String notificationId;

	public NotificationUpdateAsyncTask(Activity activity, String notificationId) {
		// Only the application context is kept, so a task that outlives the activity does not hold
		// on to it.
		this.context = activity.getApplicationContext();
		this.notificationId = notificationId;
	}

	@Override
	protected String doInBackground(Void... voids) {
		if (TextUtils.isEmpty(notificationId)) {
			return null;
		}
		return new HTTPRequestDAO(context).updateNotification(notificationId);
	}
}
