/*
 * Checks the two password fields and sends the new password together with the mobile number kept
 * in SolletiaSharedPref. The number is not typed here: ProfileActivity and SignUpActivity store it
 * before their OTP step. onClick validates, checkNetworkConnection starts LoadDataAsync, and
 * onPostExecute parses the CommonResponseModel reply. On success it picks the way out from
 * flag_from_where.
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
import com.solletia.salesapp.models.ResponseModels.CommonResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;

/**
 * Sets a new password for the stored mobile number after its password OTP was verified. from_where
 * 2 (forgot password) goes on to the login screen, 3 (change password from the profile) goes back.
 */
public class SetNewPasswordActivity extends Activity implements View.OnClickListener {

	private EditText newPasswordEtv, confirmPasswordEtv;
	private int flag_from_where;
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_set_new_password);

		// The starting intent must carry extras. getExtras() returns null otherwise, and this line
		// throws.
		flag_from_where = getIntent().getExtras().getInt("from_where");

		Utils.applyTypeFace(SetNewPasswordActivity.this,
				(RelativeLayout) findViewById(R.id.base_layout));

		newPasswordEtv = (EditText) findViewById(R.id.newPassword_etv_setPassword);
		confirmPasswordEtv = (EditText) findViewById(R.id.confirmPassword_etv_setPassword);
		Button submitBtn = (Button) findViewById(R.id.submit_btn_setPassword);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn_setPassword:
			FlurryAgent.logEvent("SET NEW PASSWORD SCREEN : Submit");
			// The trimmed text is written back into both fields, so the comparison and the request
			// use what the user now sees.
			newPasswordEtv.setText(newPasswordEtv.getText().toString().trim());
			confirmPasswordEtv.setText(confirmPasswordEtv.getText().toString().trim());

			if (TextUtils.isEmpty(newPasswordEtv.getText().toString())) {
				Utils.validationAlert(SetNewPasswordActivity.this,
						getResources().getString(R.string.error_password));
			} else if (!newPasswordEtv.getText().toString()
					.equals(confirmPasswordEtv.getText().toString())) {
				Utils.validationAlert(SetNewPasswordActivity.this,
						getResources().getString(R.string.error_password_mismatch));
			} else {
				checkNetworkConnection();
			}
			break;

		default:
			break;
		}
	}

	private void checkNetworkConnection() {
		try {
			if (Utils.isConnectingToInternet(SetNewPasswordActivity.this)) {
				// The order is mobile number, then password, matching params[0] and params[1] in
				// doInBackground.
				new LoadDataAsync().execute(
						new SolletiaSharedPref(SetNewPasswordActivity.this).getMobileNumber(),
						newPasswordEtv.getText().toString());
			} else {
				Utils.validationAlert(SetNewPasswordActivity.this,
						getResources().getString(R.string.error_check_network));
			}
		} catch (Exception e) {
		}
	}

	public void showProgressBar() {
		mCustomProgressDialog = new CustomProgressDialog(SetNewPasswordActivity.this);
		mCustomProgressDialog.show("Loading...");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.left_in, R.animator.right_out);
	}

	class LoadDataAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}

		@Override
		protected String doInBackground(String... params) {
			return new HTTPRequestDAO(SetNewPasswordActivity.this).setNewPassword(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Dismissed first, so the dialog closes on every outcome, including a reply that
				// cannot be parsed.
				mCustomProgressDialog.dismiss("");
				try {
					CommonResponseModel commonResponseModel = new Gson().fromJson(result,
							CommonResponseModel.class);
					if (commonResponseModel.getS()) {
						Toast.makeText(getApplicationContext(), "Your password changed successfully.",
								Toast.LENGTH_SHORT).show();
						// Any code other than 2, such as 3 from the profile, only closes this
						// screen. Code 2 clears the whole task so Back cannot return into the
						// reset flow.
						if (flag_from_where == 2) {
							startActivity(new Intent(SetNewPasswordActivity.this, LoginActivity.class)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
							finish();
							overridePendingTransition(R.animator.right_in, R.animator.left_out);
						} else {
							finish();
							overridePendingTransition(R.animator.left_in, R.animator.right_out);
						}
					} else {
						Utils.showAlert(SetNewPasswordActivity.this, commonResponseModel.getE());
					}
				} catch (Exception e) {
					Utils.showAlert(SetNewPasswordActivity.this, 4);
				}
			} catch (Exception e) {
			}
		}
	}
}
