/*
 * Sends an order-deletion JSON body through HTTPRequestDAO.deleteRsOrder on a Volley misc
 * AsyncTask, wrapped in a progress dialog. The reply is read as a CommonResponseModel. When the
 * activity is reachable, success calls onOrderDelete on the activity cast to
 * IOnOrderDeleteListener, a failed reply shows the alert for its error value, and a null parse
 * shows alert code 4.
 */
package com.solletia.salesapp.helper;

import android.app.Activity;

import com.android.volley.misc.AsyncTask;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.models.ResponseModels.CommonResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;

import java.lang.ref.WeakReference;

public class RSOrderDeleteAsyncTask extends AsyncTask<String, String, String> {
	private Activity act;
	private String strJson;
	private CustomProgressDialog mCustomProgressDialog;
	private WeakReference<Activity> refActivity;

	public RSOrderDeleteAsyncTask(Activity act, String strJson) {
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
		return request.deleteRsOrder(strJson);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mCustomProgressDialog.dismiss("");
		Gson gson = new Gson();
		CommonResponseModel commonResponseModel = gson.fromJson(result, CommonResponseModel.class);
		if (refActivity.get() != null) {
			if (commonResponseModel != null) {
				// Only the success flag matters here; no data from the reply reaches the listener.
				if (commonResponseModel.getS())
					((IOnOrderDeleteListener) act).onOrderDelete();
				else
					Utils.showAlert(act, commonResponseModel.getE());
			} else {
				Utils.showAlert(act, 4);
			}
		}
	}

	public interface IOnOrderDeleteListener {
		void onOrderDelete();
	}
}
