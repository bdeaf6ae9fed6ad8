/*
 * Changes the signed-in user's mobile number. The old number is filled from the profile JSON
 * cached in shared preferences, and that field is locked. On submit, the fields are trimmed, an
 * analytics event logs which fields are filled, and the fields are checked in order. Network
 * access is then confirmed and a background task sends the request. That request carries the old
 * number and password as JSON, with the new number passed alongside. On success the user is sent
 * back to the login screen; otherwise the server's error is shown.
 */
package com.solletia.salesapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.SendLoginModel;
import com.solletia.salesapp.models.ResponseModels.CommonResponseModel;
import com.solletia.salesapp.models.ResponseModels.ProfileResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class ChangeMobileActivity extends Activity implements View.OnClickListener {

	private EditText oldMob_etv_login;
	private EditText newMob_etv_changeAct;
	private EditText password_etv_changeAct;
	private CustomProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_change_mobile_number);
		Utils.applyTypeFace(this,
				(RelativeLayout) findViewById(R.id.base_layout));
		init();
	}

	private void init() {
		oldMob_etv_login = (EditText) findViewById(R.id.oldMob_etv_login);
		newMob_etv_changeAct = (EditText) findViewById(R.id.newMob_etv_changeAct);
		password_etv_changeAct = (EditText) findViewById(R.id.password_etv_changeAct);
		Button submit_btn = (Button) findViewById(R.id.submit_btn_changeAct);

		/*
		 * The user will not be allowed to edit their old mobile number but they
		 * should view it.
		 */
		oldMob_etv_login.setEnabled(false);
		// If no profile is cached or it fails to parse, the exception is swallowed and the
		// old-number field stays empty. That field then fails the first check on submit.
		try {
			SolletiaSharedPref sharedPref = new SolletiaSharedPref(
					ChangeMobileActivity.this);
			String profileData = sharedPref.getUserProfile();
			Gson gson = new Gson();
			ProfileResponseModel profileResModel = gson.fromJson(profileData,
					ProfileResponseModel.class);

			// The old number is filled only when the cached profile's success flag is true.
			if (profileResModel.isS()) {
				oldMob_etv_login.setText(profileResModel.getD().getMobile());
			}
		} catch (Exception e) {
		}

		submit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit_btn_changeAct:

			// The trimmed text is written back because onPreExecute reads these fields without
			// trimming.
			oldMob_etv_login.setText(oldMob_etv_login.getText().toString()
					.trim());
			newMob_etv_changeAct.setText(newMob_etv_changeAct.getText()
					.toString().trim());
			password_etv_changeAct.setText(password_etv_changeAct.getText()
					.toString().trim());

			Map<String, String> map = new HashMap<String, String>();
			// Each entry records only whether a field is filled, as "true"/"false", never the
			// value itself.
			map.put(" is Old mobile number entered : ",TextUtils.isEmpty(oldMob_etv_login.getText().toString().trim()) ? "false"	: "true");
			map.put(" is New mobile number entered : ",TextUtils.isEmpty(newMob_etv_changeAct.getText().toString().trim()) ? "false": "true");
			map.put("Password entered : ",TextUtils.isEmpty(password_etv_changeAct.getText().toString().trim()) ? "false": "true");
			
			FlurryAgent.logEvent("CHANGE MOBILE NUMBER : Submit", map);
			
			// Checks run in order and stop at the first failure, so only one alert is shown per
			// tap.
			if (oldMob_etv_login.getText().toString().trim().isEmpty()) {
				Utils.validationAlert(
						ChangeMobileActivity.this,
						getResources()
								.getString(R.string.error_old_mobile_no));
				return;
			} else if (newMob_etv_changeAct.getText().toString().trim().isEmpty()) {
				Utils.validationAlert(ChangeMobileActivity.this,getResources().getString(R.string.error_new_mobile_no));
				return;
			} else if (newMob_etv_changeAct.getText().toString().length() != 10) {
				Utils.validationAlert(ChangeMobileActivity.this,getResources().getString(R.string.error_phone_invalid));
				return;
			}  else if (password_etv_changeAct.getText().toString().trim().isEmpty()) {
				Utils.validationAlert(
						ChangeMobileActivity.this,
						getResources().getString(R.string.error_old_password));
				return;
			} else {
				// Reached only when all four checks pass.
				checkNetworkConnection();
			}
			break;
		default:
			break;
		}
	}

	/* Check for network to call AsyncTask */
	private void checkNetworkConnection() {
		try {
			// check network connected or not
			if (Utils.isConnectingToInternet(ChangeMobileActivity.this)) {
				new LoadDataAsync().execute();
			} else {
				Utils.validationAlert(ChangeMobileActivity.this, getResources()
						.getString(R.string.error_check_network));
			}
		} catch (Exception e) {
		}
	}

	public void showProgressBar() {
		pDialog = new CustomProgressDialog(this);
		pDialog.show("");
	}

	/* Sends the mobile number change request in the background */
	class LoadDataAsync extends AsyncTask<String, String, String> {

		/**
		 * Captured on the main thread in onPreExecute so that doInBackground reads no views.
		 */
		String mobileNumber;
		String oldmobileNumber;
		String strJson;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
			oldmobileNumber = oldMob_etv_login.getText().toString();
			mobileNumber = newMob_etv_changeAct.getText().toString();
			// The JSON body carries the old number and password; the new number goes to
			// resetMobilNumber as a separate argument.
			SendLoginModel loginModel = new SendLoginModel(
					oldmobileNumber, password_etv_changeAct
							.getText().toString());
			Gson gson = new Gson();
			strJson = gson.toJson(loginModel);
		}

		@Override
		protected String doInBackground(String... params) {
			return new HTTPRequestDAO(ChangeMobileActivity.this)
					.resetMobilNumber(mobileNumber, strJson);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				pDialog.dismiss("");
				try {
					Gson gson = new Gson();
					CommonResponseModel commonResModel = gson.fromJson(result,CommonResponseModel.class);

					if (commonResModel.getS()) {
						// A success flag from getS means the change took effect, and the user must
						// sign in again.
						Toast.makeText(getApplicationContext(), "Your mobile number changed successfully.",Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ChangeMobileActivity.this,LoginActivity.class);
						// If LoginActivity is already in the task, the activities above it are
						// closed and it is brought to the front.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						overridePendingTransition(R.animator.right_in,R.animator.left_out);
					} else {
						Utils.showAlert(ChangeMobileActivity.this,commonResModel.getE());
					}
				} catch (Exception e) {
					// A null or unparsable response ends here and shows alert code 4.
					Utils.showAlert(ChangeMobileActivity.this, 4);
				}
			} catch (Exception e) {
			}
		}
	}
}
