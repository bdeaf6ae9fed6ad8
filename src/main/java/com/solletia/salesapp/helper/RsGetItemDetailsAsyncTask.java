/*
 * Fetches item details by sending a JSON body through HTTPRequestDAO.getRsItemDetails in the
 * background, behind a progress dialog. The reply is parsed into RRSItemDetails. While the
 * activity is reachable, a successful reply with a data block is passed as DRSItemDetails to the
 * activity cast to IOnItemResponseListener, and every other outcome shows an alert.
 */
package com.solletia.salesapp.helper;

import android.app.Activity;

import com.android.volley.misc.AsyncTask;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.models.DataModels.DRSItemDetails;
import com.solletia.salesapp.models.ResponseModels.RRSItemDetails;
import com.solletia.salesapp.views.CustomProgressDialog;

import java.lang.ref.WeakReference;

public class RsGetItemDetailsAsyncTask extends AsyncTask<String, String, String> {
	private Activity act;
	private String strJson;
	private CustomProgressDialog mCustomProgressDialog;
	private WeakReference<Activity> refActivity;

	public RsGetItemDetailsAsyncTask(Activity act, String strJson) {
		this.act = act;
		this.strJson = strJson;
		this.refActivity = new WeakReference<Activity>(act);
	}

	void showProgress() {
		if (refActivity.get() != null) {
			mCustomProgressDialog = new CustomProgressDialog(act);
			mCustomProgressDialog.show(act.getString(R.string.label_rs_loading));
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgress();
	}

	@Override
	protected String doInBackground(String... arg0) {
		HTTPRequestDAO request = new HTTPRequestDAO(act);
		return request.getRsItemDetails(strJson);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mCustomProgressDialog.dismiss("");
		Gson gson = new Gson();
		RRSItemDetails itemDetails = gson.fromJson(result, RRSItemDetails.class);
		if (refActivity.get() != null) {
			if (itemDetails != null) {
				if (itemDetails.isS()) {
					// A success flag with no data block is handled like an unparseable reply, with
					// alert code 4.
					if (itemDetails.getD() != null)
						((IOnItemResponseListener) act).onItemDetailsReceived(itemDetails.getD());
					else
						Utils.showAlert(act, 4);
				} else {
					// A failed reply picks its alert from the reply's own error value.
					Utils.showAlert(act, itemDetails.getE());
				}
			} else {
				Utils.showAlert(act, 4);
			}
		}
	}

	public interface IOnItemResponseListener {
		void onItemDetailsReceived(DRSItemDetails drsItemDetails);
	}
}
