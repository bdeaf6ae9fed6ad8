/*
 * Sends the sign-up JSON body through HTTPRequestDAO.sendUserSignUp in the background, behind a
 * progress dialog, together with the mobile number from SolletiaSharedPref. On a successful reply
 * it saves the raw reply as the user profile, the access token and, when present, the
 * representative contact. It then opens SignUpCompleteActivity as a new task and finishes the
 * current activity; a failed reply shows the alert for its error value.
 */
package com.solletia.salesapp.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.SignUpCompleteActivity;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.ResponseModels.ProfileResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;

public class SignupAsyncTask extends AsyncTask<String, String, String> {

	private Activity act;
	private String strJson;
	private CustomProgressDialog mCustomProgressDialog;
	private String mobileNumber;

	public SignupAsyncTask(Activity act, String strJson) {
		this.act = act;
		this.strJson = strJson;
		SolletiaSharedPref solletiaSharedPref = new SolletiaSharedPref(act);
		// Read here on the thread that builds the task, so doInBackground uses the number held at
		// construction time.
		mobileNumber = solletiaSharedPref.getMobileNumber();
	}

	public void showProsessBar() {
		mCustomProgressDialog = new CustomProgressDialog(act);
		mCustomProgressDialog.show("Loading...");

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProsessBar();
	}

	@Override
	protected String doInBackground(String... arg0) {
		HTTPRequestDAO request = new HTTPRequestDAO(act);
		return request.sendUserSignUp(strJson, mobileNumber);
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			mCustomProgressDialog.dismiss("");
			// Any exception inside, including the NullPointerException from isS() when Gson
			// returns null, shows the error_code_four validation alert. The outer try catches
			// anything else, such as a failure in dismiss, and ignores it.
			try {
				Gson gson = new Gson();
				ProfileResponseModel profileResponseModel = gson.fromJson(result, ProfileResponseModel.class);

				if (profileResponseModel.isS()) {
					SolletiaSharedPref sharedPref = new SolletiaSharedPref(act);
					sharedPref.setUserProfile(result);
					sharedPref.setAccessToken(profileResponseModel.getD().getAccesstoken());
					if (profileResponseModel.getD().getRepcontact() != null) {
						sharedPref.setRepresentative(profileResponseModel.getD().getRepcontact());
					}
					Intent signUpComplete = new Intent(act, SignUpCompleteActivity.class);
					// NEW_TASK with CLEAR_TASK removes the existing task's activities, so Back
					// does not return to the sign-up screens.
					signUpComplete.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					act.startActivity(signUpComplete);
					act.finish();
					act.overridePendingTransition(R.animator.right_in, R.animator.left_out);
				} else {
					Utils.showAlert(act, profileResponseModel.getE());
				}

			} catch (Exception e) {

				Utils.validationAlert(act, act.getResources().getString(R.string.error_code_four));

			}
		} catch (Exception e) {

		}
	}
}
