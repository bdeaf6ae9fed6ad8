package com.solletia.salesapp.helper;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Base for one-off background work started from a screen: the subclass does the work in
 * doInBackground and shows its own progress.
 */
public abstract class BackgroundTaskRunner extends AsyncTask<Void, Void, Void> {

	/** The screen that started the task. */
	protected Context context;

	/**
	 * The context is kept for the task's whole life, for use in doInBackground or on completion.
	 */
	public BackgroundTaskRunner(Context context) {
		this.context = context;
	}
}
