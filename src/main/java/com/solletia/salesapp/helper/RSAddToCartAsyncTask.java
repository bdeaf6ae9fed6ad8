/*
 * Sends an add-to-cart JSON body through HTTPRequestDAO.rsAddToCartItem in doInBackground. A
 * progress dialog is shown in onPreExecute and dismissed in onPostExecute. Gson parses the reply
 * into RRSAddToCart. While the weak reference still yields the activity, a successful reply with
 * data passes its cart count to the activity, cast to IOnItemAddedToCartListener, and every other
 * outcome shows an alert. The activity passed in must implement that interface.
 */
package com.solletia.salesapp.helper;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.models.ResponseModels.RRSAddToCart;
import com.solletia.salesapp.views.CustomProgressDialog;

import java.lang.ref.WeakReference;

public class RSAddToCartAsyncTask extends AsyncTask<String, String, String> {
	private Activity act;
	private String strJson;
	private CustomProgressDialog mCustomProgressDialog;
	private WeakReference<Activity> refActivity;

	public RSAddToCartAsyncTask(Activity act, String strJson) {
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

	void hideProgress() {

		mCustomProgressDialog.dismiss("");

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgress();
	}

	@Override
	protected String doInBackground(String... arg0) {
		HTTPRequestDAO request = new HTTPRequestDAO(act);
		return request.rsAddToCartItem(strJson);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		hideProgress();
		Gson gson = new Gson();
		RRSAddToCart addToCart = gson.fromJson(result, RRSAddToCart.class);
		if (refActivity.get() != null) {
			if (addToCart != null) {
				// A success flag with no data block falls back to alert code 4, the same alert
				// used when Gson yields null.
				if (addToCart.isS()) {
					if (addToCart.getD() != null)
						((IOnItemAddedToCartListener) act)
								.onItemAddedToCart(addToCart.getD().getCartCount());
					else
						Utils.showAlert(act, 4);
				} else {
					// On failure the alert is chosen by the reply's own error value.
					Utils.showAlert(act, addToCart.getE());
				}
			} else {
				Utils.showAlert(act, 4);
			}
		}
	}

	public interface IOnItemAddedToCartListener {
		void onItemAddedToCart(int cartCount);
	}
}
