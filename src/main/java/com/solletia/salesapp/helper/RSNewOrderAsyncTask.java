/*
 * Posts a new-order JSON body through HTTPRequestDAO.rsCreateNewOrder in the background, showing a
 * progress dialog first and dismissing it when the reply arrives. Gson turns the reply into
 * RRSNewOrder. If the activity is still reachable, a successful reply carrying an order id goes to
 * the activity as IOnOrderCreateListener, and any other case shows an alert.
 */
package com.solletia.salesapp.helper;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.models.ResponseModels.RRSNewOrder;
import com.solletia.salesapp.views.CustomProgressDialog;

import java.lang.ref.WeakReference;

public class RSNewOrderAsyncTask extends AsyncTask<String, String, String> {
	private Activity act;
	private String strJson;
	private CustomProgressDialog mCustomProgressDialog;
	private WeakReference<Activity> refActivity;

	public RSNewOrderAsyncTask(Activity act, String strJson) {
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
		return request.rsCreateNewOrder(strJson);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mCustomProgressDialog.dismiss("");
		Gson gson = new Gson();
		RRSNewOrder newOrder = gson.fromJson(result, RRSNewOrder.class);
		if (refActivity.get() != null) {
			if (newOrder != null) {
				if (newOrder.isS()) {
					// Success alone is not enough: the data block and its order id must both be
					// non-null, and the listener receives the whole response rather than just its
					// data.
					if (newOrder.getD() != null && newOrder.getD().getOrderId() != null)
						((IOnOrderCreateListener) act).onOrderCreated(newOrder);
					else
						Utils.showAlert(act, 4);
				} else {
					Utils.showAlert(act, newOrder.getE());
				}
			} else {
				Utils.showAlert(act, 4);
			}
		}
	}

	public interface IOnOrderCreateListener {
		void onOrderCreated(RRSNewOrder response);
	}
}
