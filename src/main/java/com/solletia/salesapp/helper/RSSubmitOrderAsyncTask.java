/*
 * Submits an order by sending a JSON body through HTTPRequestDAO.submitRsOrder in the background
 * while a progress dialog is shown. The reply is read as a CommonResponseModel. If the activity is
 * still reachable, success calls onOrderSubmitted on the activity cast to IOnSubmitOrderListener,
 * a failed reply shows the alert for its error value, and a reply Gson turns into null shows alert
 * code 4.
 */
package com.solletia.salesapp.helper;

import android.app.Activity;

import com.android.volley.misc.AsyncTask;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.models.ResponseModels.CommonResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;

import java.lang.ref.WeakReference;

public class RSSubmitOrderAsyncTask extends AsyncTask<String, String, String> {
	private Activity act;
	private String strJson;
	private CustomProgressDialog mCustomProgressDialog;
	private WeakReference<Activity> refActivity;

	public RSSubmitOrderAsyncTask(Activity act, String strJson) {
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
		return request.submitRsOrder(strJson);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mCustomProgressDialog.dismiss("");
		Gson gson = new Gson();
		CommonResponseModel commonResponseModel = gson.fromJson(result, CommonResponseModel.class);
		if (refActivity.get() != null) {
			if (commonResponseModel != null) {
				// The success flag is the only field read; the listener gets no payload.
				if (commonResponseModel.getS())
					((IOnSubmitOrderListener) act).onOrderSubmitted();
				else
					Utils.showAlert(act, commonResponseModel.getE());
			} else {
				Utils.showAlert(act, 4);
			}
		}
	}

	public interface IOnSubmitOrderListener {
		void onOrderSubmitted();
	}
}
