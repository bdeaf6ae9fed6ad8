/*
 * Obtains a GCM registration id in the background, asking GCMRegistrar to register when none is
 * held yet, and saves any non-empty id as the device token in SolletiaSharedPref. onPostExecute
 * checks the id this run ended with. If it is empty and WCConstants.IS_GCM_ENABLE is set, it posts
 * a fresh task through a Handler, carrying the attempt count forward.
 */
package com.solletia.salesapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.gcm.GCMRegistrar;
import com.solletia.salesapp.managers.SolletiaSharedPref;

public class RegIdAsyncTask extends AsyncTask<String, String, String>{
	
	/**
	 * Written by registerClient in the background and read by onPostExecute afterwards; staying
	 * empty is what triggers a retry.
	 */
	private String regId = "";
	private int tries;
	private Context context;
	private SolletiaSharedPref solletiaSharedPref;
	
	public RegIdAsyncTask(Context context) {
		this.context = context;
		solletiaSharedPref = new SolletiaSharedPref(context);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... params) {
		registerClient();
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		// An empty id starts a new task five seconds later, at most five times, while registration
		// has not finished.
		if (regId.equals("") && tries < 5) {
			if (WCConstants.IS_GCM_ENABLE) {
				try {
					final RegIdAsyncTask next = new RegIdAsyncTask(context);
					// The first task runs with tries 0 and the retries with 1 to 5; the task with
					// tries 5 schedules nothing, so there are six runs at most.
					next.tries = tries + 1;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							next.execute();
						}
					}, 5000);
				} catch (Exception e) {
				}
			}
		}
	}
	
	public void registerClient() {
		try {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			regId = GCMRegistrar.getRegistrationId(context);
			// The id is read again straight after register; if it is still empty, nothing is
			// stored and onPostExecute treats the run as a failed attempt.
			if (regId.equals("")) {
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
				regId = GCMRegistrar.getRegistrationId(context);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (!regId.equalsIgnoreCase("")) {
				solletiaSharedPref.setDeviceToken(regId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
