package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which no registry serves: it keeps no account and sends
 * nothing, it only writes each event to the log when logging is enabled.
 */
public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static boolean logEnabled;

	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void init(Context context, String apiKey) {
		log("init " + context.getPackageName());
	}

	public static void logEvent(String event) {
		log(event);
	}

	/**
	 * This stub only logs, and only when logging is enabled; the real SDK sends events to Flurry.
	 */
	public static void logEvent(String event, Map<String, ?> parameters) {
		log(event + " " + parameters);
	}

	public static void onPageView() {
		log("page view");
	}

	private static void log(String text) {
		if (logEnabled) {
			Log.d(TAG, text);
		}
	}
}
