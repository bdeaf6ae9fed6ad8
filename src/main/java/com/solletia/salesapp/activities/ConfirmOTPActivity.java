/*
 * Screen with four one-digit boxes that verifies or resends an OTP for one of three flows, chosen
 * by the "from_where" extra. Value 1 leads to BasicDetailActivity, 2 or 3 to
 * SetNewPasswordActivity, and any other value to ChangeMobileActivity. A button tap, or an OTP
 * pushed through CustomModel's listener, sets ACTION and starts a fresh LoadDataAsync. That task
 * calls the matching HTTPRequestDAO method with the mobile number from shared preferences and
 * parses the reply as a CommonResponseModel. Each new request cancels the previous task first, and
 * a successful resend leaves the user on this screen.
 */
package com.solletia.salesapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.CustomModel;
import com.solletia.salesapp.models.DataModels.CustomModel.OnOTPListener;
import com.solletia.salesapp.models.ResponseModels.CommonResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;

public class ConfirmOTPActivity extends Activity implements OnClickListener,
		OnOTPListener {

	private EditText etvOTPOne, etvOTPTwo, etvOTPThree, etvOTPFour;

	/**
	 * 1 selects the first flow, 2 or 3 the password flow, and any other value the mobile-number
	 * flow.
	 */
	private int flag_from_where;

	/**
	 * Set on the UI thread just before a task starts, and read again by that task in
	 * doInBackground and onPostExecute. The default value 0 matches no case, so it sends nothing.
	 */
	private int ACTION = 0;
	private static final int VERIFY_OTP = 1;
	private static final int RESEND_OTP = 2;
	private static final int VERIFY_OTP_PASSWORD = 3;
	private static final int RESEND_OTP_PASSWORD = 4;
	private static final int VERIFY_OTP_MOBILE_NUMBER = 5;
	private static final int RESEND_OTP_MOBILE_NUMBER = 6;

	private String mobileNumber = "";
	/**
	 * The four digits joined together, or the string delivered through OTPListener.
	 */
	private String strOTP = "";

	/**
	 * Created unexecuted in onCreate so the first cancel call always has a task to act on.
	 */
	private LoadDataAsync asyncTask;
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_confirm_otp);

		// The launching intent must carry extras, or this throws. If the extras lack "from_where",
		// getInt returns 0, which selects the mobile-number flow.
		flag_from_where = getIntent().getExtras().getInt("from_where");

		// Lets an OTP delivered through the CustomModel singleton fill the boxes and verify it
		// without a tap; the registration is cleared in onDestroy.
		CustomModel.getInstance().setListener(this);
		Utils.applyTypeFace(ConfirmOTPActivity.this,
				(RelativeLayout) findViewById(R.id.base_layout));

		etvOTPOne = (EditText) findViewById(R.id.oneOPT_etv_verifyOTP);
		etvOTPTwo = (EditText) findViewById(R.id.towOPT_etv_verifyOTP);
		etvOTPThree = (EditText) findViewById(R.id.threeOPT_etv_verifyOTP);
		etvOTPFour = (EditText) findViewById(R.id.fourOPT_etv_verifyOTP);

		Button button_Verify = (Button) findViewById(R.id.verify_btn_verifyOTP);
		Button button_Resend = (Button) findViewById(R.id.resendOTP_btn_verifyOTP);

		button_Verify.setOnClickListener(ConfirmOTPActivity.this);
		button_Resend.setOnClickListener(ConfirmOTPActivity.this);

		SolletiaSharedPref sharedPref = new SolletiaSharedPref(
				ConfirmOTPActivity.this);
		// Every request from this screen is sent for this stored number.
		mobileNumber = sharedPref.getMobileNumber();
		setTextFocus();
		asyncTask = new LoadDataAsync();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.resendOTP_btn_verifyOTP:

			FlurryAgent.logEvent("CONFIRM OTP : "+"Resend");
			if (flag_from_where == 1) {
				ACTION = RESEND_OTP;
			} else if (flag_from_where == 2 || flag_from_where == 3) {
				ACTION = RESEND_OTP_PASSWORD;
			} else {
				ACTION = RESEND_OTP_MOBILE_NUMBER;
			}

			checkNetworkConnection();

			break;

		case R.id.verify_btn_verifyOTP:

			// Each box is trimmed before joining. Example: "1", "2", "" and "4" give "124", which
			// has length 3, so the alert is shown and no request is made.
			strOTP = etvOTPOne.getText().toString().trim()
					+ etvOTPTwo.getText().toString().trim()
					+ etvOTPThree.getText().toString().trim()
					+ etvOTPFour.getText().toString().trim();

			FlurryAgent.logEvent("CONFIRM OTP : "+"Verify");
			if (strOTP.length() == 4) {

				if (flag_from_where == 1) {
					ACTION = VERIFY_OTP;
				} else if (flag_from_where == 2 || flag_from_where == 3) {
					ACTION = VERIFY_OTP_PASSWORD;
				} else {
					ACTION = VERIFY_OTP_MOBILE_NUMBER;
				}

				checkNetworkConnection();
			} else {
				Utils.validationAlert(
						ConfirmOTPActivity.this,
						getResources()
								.getString(R.string.error_otp_enter));
			}
			break;

		default:
			break;

		}
	}

	private void checkNetworkConnection() {

		try {
			if (Utils.isConnectingToInternet(ConfirmOTPActivity.this)) {
				// An AsyncTask can run only once, so the old one is cancelled (this has no effect
				// if it never started or already finished) and a new instance is executed.
				asyncTask.cancel(true);
				asyncTask = new LoadDataAsync();
				asyncTask.execute();
			} else {
				Utils.validationAlert(
						ConfirmOTPActivity.this,
						getResources().getString(R.string.error_check_network));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Focus moves to the next box when a box gets text and back to the previous box when it
	 * empties. The first box only moves forward and the fourth only moves back.
	 */
	private void setTextFocus() {

		etvOTPOne.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					etvOTPTwo.requestFocus();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etvOTPTwo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					etvOTPThree.requestFocus();
				} else {
					etvOTPOne.requestFocus();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etvOTPThree.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					etvOTPFour.requestFocus();
				} else {
					etvOTPTwo.requestFocus();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etvOTPFour.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() <= 0) {
					etvOTPThree.requestFocus();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void showProgressBar() {
		// A cancelled task never reaches onPostExecute, so the spinner it showed is closed here.
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss("");
		}
		mCustomProgressDialog = new CustomProgressDialog(ConfirmOTPActivity.this);
		mCustomProgressDialog.show("Loading...");
	}

	@Override
	protected void onDestroy() {
		// Clears the singleton's listener so it no longer holds, or calls into, this destroyed
		// activity.
		CustomModel.getInstance().setListener(null);
		super.onDestroy();
	}

	/**
	 * Filling the boxes fires their watchers, which moves focus along. An OTP shorter than four
	 * characters throws partway through, and the exception is caught, so the request below is
	 * skipped.
	 */
	@Override
	public void OTPListener(String otp) {

		try {
			strOTP = otp;
			etvOTPOne.setText("" + otp.charAt(0));
			etvOTPTwo.setText("" + otp.charAt(1));
			etvOTPThree.setText("" + otp.charAt(2));
			etvOTPFour.setText("" + otp.charAt(3));

			if (flag_from_where == 1) {
				ACTION = VERIFY_OTP;
			} else if (flag_from_where == 2 || flag_from_where == 3) {
				ACTION = VERIFY_OTP_PASSWORD;
			} else {
				ACTION = VERIFY_OTP_MOBILE_NUMBER;
			}

			// Same cancel-and-restart as checkNetworkConnection, but without the connectivity
			// check.
			asyncTask.cancel(true);
			asyncTask = new LoadDataAsync();
			asyncTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// async task
	class LoadDataAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}

		@Override
		protected String doInBackground(String... params) {

			HTTPRequestDAO dao;
			String stringResponse = "";

			// Each case calls a different server endpoint; if no case matches, the empty string is
			// returned.
			switch (ACTION) {
			case VERIFY_OTP:
				dao = new HTTPRequestDAO(ConfirmOTPActivity.this);
				stringResponse = dao.sendVerifyOTP(mobileNumber, strOTP);
				break;

			case RESEND_OTP:
				dao = new HTTPRequestDAO(ConfirmOTPActivity.this);
				stringResponse = dao.sendResendOTP(mobileNumber);
				break;

			case VERIFY_OTP_PASSWORD:
				dao = new HTTPRequestDAO(ConfirmOTPActivity.this);
				stringResponse = dao.sendVerifyOTPforPassword(mobileNumber, strOTP);
				break;

			case RESEND_OTP_PASSWORD:
				dao = new HTTPRequestDAO(ConfirmOTPActivity.this);
				stringResponse = dao.sendOTPforPassword(mobileNumber);
				break;

			case VERIFY_OTP_MOBILE_NUMBER:
				dao = new HTTPRequestDAO(ConfirmOTPActivity.this);
				stringResponse = dao.sendVerifyOTPforMobileNumber(mobileNumber, strOTP);
				break;

			case RESEND_OTP_MOBILE_NUMBER:
				dao = new HTTPRequestDAO(ConfirmOTPActivity.this);
				stringResponse = dao.sendOTPforMobileNumber(mobileNumber);
				break;

			default:
				break;
			}

			return stringResponse;
		}

		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
			if (!isCancelled()) {
				onPostExecute(result);
			}
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// The dialog was shown in onPreExecute. If it is null, the outer catch handles the
				// failure.
				mCustomProgressDialog.dismiss("");
				try {
					Gson gson = new Gson();
					// Gson returns null for the empty string, so the getS() call below throws and
					// the inner catch shows alert code 4.
					CommonResponseModel commonResponseModel = gson.fromJson(result, CommonResponseModel.class);

					if (commonResponseModel.getS()) {

						switch (ACTION) {
						case VERIFY_OTP:
							Intent intent = new Intent(ConfirmOTPActivity.this, BasicDetailActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.animator.right_in,
									R.animator.left_out);
							break;
						// After a successful resend the user stays here to type in the new code.
						case RESEND_OTP:

							break;
						case RESEND_OTP_PASSWORD:

							break;
						case VERIFY_OTP_PASSWORD:
							intent = new Intent(ConfirmOTPActivity.this, SetNewPasswordActivity.class);
							// The flag is passed on so the next screen can tell the two password
							// flows (2 and 3) apart.
							intent.putExtra("from_where", flag_from_where);
							startActivity(intent);
							finish();
							overridePendingTransition(R.animator.right_in,
									R.animator.left_out);
							break;

						case VERIFY_OTP_MOBILE_NUMBER:
							intent = new Intent(ConfirmOTPActivity.this, ChangeMobileActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.animator.right_in,
									R.animator.left_out);
							break;

						case RESEND_OTP_MOBILE_NUMBER:

							break;

						default:
							break;
						}

					} else {
						Utils.showAlert(
								ConfirmOTPActivity.this,
								commonResponseModel.getE());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showAlert(ConfirmOTPActivity.this, 4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
