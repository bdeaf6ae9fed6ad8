package com.solletia.salesapp.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.solletia.salesapp.managers.SolletiaSharedPref;

/**
 * Gets a GCM registration id and stores it as the device token.
 */
public class RegIdAsyncTask extends AsyncTask<String, String, String>{
	
	private String regId = "";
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
		// An empty id starts a new task with no limit or delay, so it repeats while registration
		// keeps failing.
		if (regId.equals("")) {
			if (WCConstants.IS_GCM_ENABLE) {
				try {
					new RegIdAsyncTask(context).execute();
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
			// register runs asynchronously, so the second read may still return an empty id.
			if (regId.equals("")) {
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
				regId = GCMRegistrar.getRegistrationId(context);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// An empty id is never stored, so the old token stays in place.
			if (!regId.equalsIgnoreCase("")) {
				solletiaSharedPref.setDeviceToken(regId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
