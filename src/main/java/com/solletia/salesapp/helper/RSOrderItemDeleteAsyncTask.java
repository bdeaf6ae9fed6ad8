/*
 * Deletes one order item by sending a JSON body through HTTPRequestDAO.deleteRsOrderItem in the
 * background, behind a progress dialog. The reply is parsed into RRSDeleteOrderItem. When the
 * activity is reachable and the reply succeeds, the activity, cast to IOnOrderItemDeleteListener,
 * receives the caller's position together with the reply's data; otherwise an alert is shown.
 */
package com.solletia.salesapp.helper;

import android.app.Activity;

import com.android.volley.misc.AsyncTask;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.models.DataModels.DRSDeleteOrderItem;
import com.solletia.salesapp.models.ResponseModels.RRSDeleteOrderItem;
import com.solletia.salesapp.views.CustomProgressDialog;

import java.lang.ref.WeakReference;

public class RSOrderItemDeleteAsyncTask extends AsyncTask<String, String, String> {
	private Activity act;
	private String strJson;
	private CustomProgressDialog mCustomProgressDialog;
	private WeakReference<Activity> refActivity;
	/**
	 * Not sent to the server; it is carried through the task unchanged and handed back so the
	 * caller can tell which entry the reply belongs to.
	 */
	private int deletePos;

	public RSOrderItemDeleteAsyncTask(Activity act, String strJson, int deletePos) {
		this.act = act;
		this.strJson = strJson;
		this.refActivity = new WeakReference<Activity>(act);
		this.deletePos = deletePos;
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
		return request.deleteRsOrderItem(strJson);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mCustomProgressDialog.dismiss("");
		Gson gson = new Gson();
		RRSDeleteOrderItem item = gson.fromJson(result,
				RRSDeleteOrderItem.class);
		if (refActivity.get() != null) {
			if (item != null) {
				// getD() is passed through without a null check, so on success the listener must
				// cope with null data.
				if (item.isS())
					((IOnOrderItemDeleteListener) act).onOrderItemDelete(deletePos, item.getD());
				else
					Utils.showAlert(act, item.getE());
			} else {
				Utils.showAlert(act, 4);
			}
		}
	}

	public interface IOnOrderItemDeleteListener {
		void onOrderItemDelete(int deletePos, DRSDeleteOrderItem data);
	}
}
