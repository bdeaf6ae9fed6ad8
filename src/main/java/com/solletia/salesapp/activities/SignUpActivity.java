/*
 * Validates a 10-digit mobile number and asks HTTPRequestDAO for an OTP for it, using the password
 * endpoint when flag_from_where is 2 and the sign-up endpoint otherwise. onClick checks the field,
 * checkNetworkConnection starts LoadDataAsync, and onPostExecute moves on to ConfirmOTPActivity
 * only when the server reports success. A failed request leaves any previously stored mobile
 * number unchanged.
 */
package com.solletia.salesapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.ResponseModels.CommonResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;

/**
 * Takes the mobile number and asks the server for an OTP, then opens ConfirmOTPActivity. The
 * from_where extra picks the flow and is passed on: 1 is sign-up, 2 is forgot password.
 */
public class SignUpActivity extends Activity implements View.OnClickListener {

	private EditText mobileNumberEtv;
	private Button sendOtpBtn;
	private int flag_from_where;
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sign_up);

		// The starting intent must carry extras. getExtras() returns null otherwise, and this line
		// throws.
		flag_from_where = getIntent().getExtras().getInt("from_where");

		Utils.applyTypeFace(SignUpActivity.this,
				(RelativeLayout) findViewById(R.id.base_layout));

		TextView title = (TextView) findViewById(R.id.title_tv_signUp);
		// For forgot password only the title changes; the other texts stay as laid out.
		if (flag_from_where == 2) {
			title.setText(getResources().getString(R.string.label_acc_forgot_password));
		}
		mobileNumberEtv = (EditText) findViewById(R.id.mobileNumber_etv_signUp);
		sendOtpBtn = (Button) findViewById(R.id.sendOtp_btn_signUp);
		TextView loginLink = (TextView) findViewById(R.id.login_link_signUp);
		sendOtpBtn.setOnClickListener(this);
		loginLink.setOnClickListener(this);
		mobileNumberEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					sendOtpBtn.performClick();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendOtp_btn_signUp:
			FlurryAgent.logEvent("SIGN UP SCREEN : Send OTP");
			// The trimmed text is written back, so the checks below and the request use what the
			// user now sees.
			mobileNumberEtv.setText(mobileNumberEtv.getText().toString().trim());
			if (TextUtils.isEmpty(mobileNumberEtv.getText().toString())) {
				Utils.validationAlert(SignUpActivity.this,
						getResources().getString(R.string.error_phone));
			} else if (mobileNumberEtv.getText().toString().length() != 10) {
				Utils.validationAlert(SignUpActivity.this,
						getResources().getString(R.string.error_phone_invalid));
			} else {
				checkNetworkConnection();
			}
			break;

		case R.id.login_link_signUp:
			FlurryAgent.logEvent("SIGN UP SCREEN : Redirected to Log In screen.");
			// This screen is finished, so Back from login does not return here.
			startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
			finish();
			overridePendingTransition(R.animator.right_in, R.animator.left_out);
			break;

		default:
			break;
		}
	}

	private void checkNetworkConnection() {
		try {
			if (Utils.isConnectingToInternet(SignUpActivity.this)) {
				new LoadDataAsync().execute(mobileNumberEtv.getText().toString());
			} else {
				Utils.validationAlert(SignUpActivity.this,
						getResources().getString(R.string.error_check_network));
			}
		} catch (Exception e) {
		}
	}

	public void showProgressBar() {
		mCustomProgressDialog = new CustomProgressDialog(SignUpActivity.this);
		mCustomProgressDialog.show("Loading...");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.left_in, R.animator.right_out);
	}

	/**
	 * Sends the OTP request for the flow; on success the number is stored as the mobileNumber
	 * preference, which the OTP and sign-up screens read.
	 */
	class LoadDataAsync extends AsyncTask<String, String, String> {

		/**
		 * Held from doInBackground so onPostExecute stores the number that was actually sent, even
		 * if the field changed in the meantime.
		 */
		private String mobileNumber;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}

		@Override
		protected String doInBackground(String... params) {
			mobileNumber = params[0];
			HTTPRequestDAO dao = new HTTPRequestDAO(SignUpActivity.this);
			// Any code other than 2 uses the sign-up endpoint.
			if (flag_from_where == 2) {
				return dao.sendOTPforPassword(mobileNumber);
			}
			return dao.sendSignUpOTP(mobileNumber);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				mCustomProgressDialog.dismiss("");
				try {
					CommonResponseModel commonResponseModel = new Gson().fromJson(result,
							CommonResponseModel.class);
					if (commonResponseModel.getS()) {
						new SolletiaSharedPref(SignUpActivity.this).setMobileNumber(mobileNumber);
						Intent intent = new Intent(SignUpActivity.this, ConfirmOTPActivity.class);
						// This screen is not finished, so Back from the OTP screen returns here
						// with the number still typed.
						intent.putExtra("from_where", flag_from_where);
						startActivity(intent);
						overridePendingTransition(R.animator.right_in, R.animator.left_out);
					} else {
						Utils.showAlert(SignUpActivity.this, commonResponseModel.getE());
					}
				} catch (Exception e) {
					Utils.showAlert(SignUpActivity.this, 4);
				}
			} catch (Exception e) {
			}
		}
	}
}
