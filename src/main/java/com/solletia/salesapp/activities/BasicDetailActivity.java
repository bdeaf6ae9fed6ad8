/*
 * Runs the first sign-up step. On creation it loads the list of user types in the background, and
 * the user picks one from a popup built from that list. On Next, the trimmed fields are checked in
 * a fixed order, stopping at the first failure with an alert, after an analytics event records
 * which checks pass. Valid input is stored on the application object as a profile model, together
 * with the chosen type's designations. The type's display name then picks the next detail screen.
 * The chosen label, id and list position survive recreation through saved state, while the list
 * itself is fetched again.
 */
package com.solletia.salesapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.UserTypeAdapter;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaApplicationClass;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.SendProfileDataModel;
import com.solletia.salesapp.models.DataModels.UserTypeDataModel;
import com.solletia.salesapp.models.ResponseModels.UserTypeResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Basic Detail Activity is part of the Sign Up process. The purpose of this activity is to collect basic information 
 * from user such as name, email, password etc.
 * 
 *
 */
public class BasicDetailActivity extends Activity implements View.OnClickListener {

	private static final int GET_USER = 1;
	private static final int SEND_BASIC = 2;

	/**
	 * Selects which request LoadDataAsync runs and how its result is parsed. Only GET_USER is
	 * handled; any other value sends no request and ignores the result.
	 */
	private int ACTION = 0;

	private EditText firstName;
	private EditText lastName;
	private EditText email;
	private EditText passwod;
	private EditText confirmPassword;
	private TextView loginTypeTv;
	Button nextBtn;

	/**
	 * Id of the chosen user type. It is empty until a popup selection or a state restore sets it.
	 */
	private String userTypeId = "";
	/**
	 * Read from shared preferences in onCreate and passed unchanged into the profile model.
	 */
	private String mobileNumber = "";

	private CustomProgressDialog mCustomProgressDialog;
	private UserTypeResponseModel userTypeModel;
	private Dialog dialogWindow;
	/**
	 * Index of the chosen type in userTypeModel's list, used on Next to fetch its designations. It
	 * stays 0 until a choice is made or restored.
	 */
	private int pos;
	private SolletiaApplicationClass wcApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_basic_detail);
		pos = 0;
		wcApplication = (SolletiaApplicationClass) getApplication();
		Utils.applyTypeFace(BasicDetailActivity.this,
				(LinearLayout) findViewById(R.id.base_layout));
		loginTypeTv = (TextView) findViewById(R.id.signUpType_tv_basicDetail);
		loginTypeTv.setOnClickListener(this);
		firstName = (EditText) findViewById(R.id.firstName_etv_basicDetail);
		lastName = (EditText) findViewById(R.id.lastName_etv_basicDetail);
		email = (EditText) findViewById(R.id.email_etv_basicDetail);
		passwod = (EditText) findViewById(R.id.password_etv_basicDetail);
		confirmPassword = (EditText) findViewById(R.id.confirmPassword_etv_basicDetail);
		nextBtn = (Button) findViewById(R.id.next_btn_basicDetail);
		nextBtn.setOnClickListener(this);

		SolletiaSharedPref sharedPref = new SolletiaSharedPref(
				BasicDetailActivity.this);
		mobileNumber = sharedPref.getMobileNumber();

		// calling on load data
		ACTION = GET_USER;
		// ACTION must be set before the task starts, because doInBackground and onPostExecute both
		// read it.
		checkNetworkConnection();
	}

	private void checkNetworkConnection() {
		try {
			// check network connected or not
			if (Utils.isConnectingToInternet(BasicDetailActivity.this)) {
				new LoadDataAsync().execute();
			} else {
				Utils.validationAlert(BasicDetailActivity.this,
						getResources().getString(R.string.error_check_network));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.signUpType_tv_basicDetail:
			FlurryAgent.logEvent("BASIC DETAILS SCREEN : Select user type");
			try {
				// Until the load finishes userTypeModel is null, so a tap lands in the catch and
				// no popup opens. A loaded but empty list also opens nothing.
				if (!(userTypeModel.getD().isEmpty())) {
					loginTypePopup();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.next_btn_basicDetail:
			// Records only whether each check passes, as "true"/"false" strings, never the entered
			// values. It is built before trimming and validation, so it reflects the raw input.
			Map<String, String> map = new HashMap<String, String>();
			map.put("First name entered : ",
					TextUtils.isEmpty(firstName.getText().toString().trim()) ? "false"
							: "true");
			map.put("Last name entered : ",
					TextUtils.isEmpty(lastName.getText().toString().trim()) ? "false"
							: "true");
			map.put("Email Id entered : ",
					TextUtils.isEmpty(email.getText().toString().trim()) ? "false"
							: "true");
			map.put("Valid email id : ",
					Utils.isEmailValid(email.getText().toString().trim()) ? "true"
							: "false");
			map.put("User type selected : ",
					TextUtils.isEmpty(loginTypeTv.getText().toString().trim()) ? "false"
							: "true");
			map.put("Password entered : ",
					TextUtils.isEmpty(passwod.getText().toString().trim()) ? "false"
							: "true");
			map.put("Password mismatch : ",
					(passwod.getText().toString().equals(confirmPassword
							.getText().toString().trim())) ? "false" : "true");
			FlurryAgent.logEvent("BASIC DETAILS SCREEN : Next", map);

			// Writes the trimmed text back so the fields show exactly what will be validated and
			// submitted.
			firstName.setText(firstName.getText().toString().trim());
			lastName.setText(lastName.getText().toString().trim());
			email.setText(email.getText().toString().trim());
			loginTypeTv.setText(loginTypeTv.getText().toString().trim());
			passwod.setText(passwod.getText().toString().trim());
			confirmPassword.setText(confirmPassword.getText().toString().trim());

			// The checks stop at the first failure, so only one alert shows. For example, an empty
			// first name together with a bad email reports only the first-name error.
			if (TextUtils.isEmpty(firstName.getText().toString().trim())) {
				Utils.validationAlert(BasicDetailActivity.this,
						getResources().getString(R.string.error_first_name));
				return;
			}
			if (TextUtils.isEmpty(lastName.getText().toString().trim())) {
				Utils.validationAlert(BasicDetailActivity.this,
						getResources().getString(R.string.error_last_name));
				return;
			}
			if (TextUtils.isEmpty(email.getText().toString().trim())) {
				Utils.validationAlert(BasicDetailActivity.this,
						getResources().getString(R.string.error_email));
				return;
			}if (!Utils.isEmailValid(email.getText().toString().trim())) {
				Utils.validationAlert(BasicDetailActivity.this,
						getResources().getString(R.string.error_email_invalid));
				return;
			}
			// A type restored after recreation counts only once the type list has loaded again.
			if (TextUtils.isEmpty(loginTypeTv.getText().toString().trim())
					|| userTypeModel == null || !userTypeModel.isS()) {
				Utils.validationAlert(BasicDetailActivity.this,
						getResources().getString(R.string.error_login_type));
				return;
			}
			if (TextUtils.isEmpty(passwod.getText().toString().trim())) {
				Utils.validationAlert(BasicDetailActivity.this,
						getResources().getString(R.string.error_password));
				return;
			}
			// Both fields were trimmed just above, so this compares the trimmed password against
			// the trimmed confirmation.
			if (!passwod.getText().toString()
					.equals(confirmPassword.getText().toString().trim())) {
				Utils.validationAlert(
						BasicDetailActivity.this,
						getResources()
								.getString(R.string.error_password_mismatch));
				return;
			} else {
				// Stores the profile on the application object so the next detail screen can read
				// it after this activity starts that screen.
				wcApplication.setSendProfileDataModel(new SendProfileDataModel(
						firstName.getText().toString().trim(), lastName
								.getText().toString().trim(), email.getText()
								.toString().trim(), userTypeId,
						passwod.getText().toString().trim(), mobileNumber));
				// pos must index the list loaded in this instance. After recreation it comes from
				// saved state, and the list has been fetched again by onCreate.
				wcApplication.setListDesignation(userTypeModel.getD().get(pos)
						.getDesignations());

				// Matches the exact display name. Franchise reuses the distributor screen, and a
				// name not listed here leaves the user on this screen with no message.
				switch (loginTypeTv.getText().toString().trim()) {
				case "Distributor":
					goToActivity(DistributorDetailActivity.class);
					break;
				case "Corporate":
					goToActivity(CorporationDetailActivity.class);
					break;
				case "Dealer":
					goToActivity(DealerDetailActivity.class);
					break;
				case "Employee":
					goToActivity(EmployeeDetailActivity.class);
					break;
				case "Franchise":
					goToActivity(DistributorDetailActivity.class);
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The keys are written only when a type was chosen, so if they are absent the earlier
		// selection is simply left empty.
		if (savedInstanceState.containsKey("sign_up_type")) {
			loginTypeTv.setText(savedInstanceState.getString("sign_up_type"));
			userTypeId = savedInstanceState.getString("sign_up_type_id");
			pos = savedInstanceState.getInt("sign_up_type_pos");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Label, id and position are saved together so they stay consistent with each other after
		// restore.
		if (!loginTypeTv.getText().toString().trim().isEmpty()) {
			outState.putString("sign_up_type", loginTypeTv.getText().toString());
			outState.putString("sign_up_type_id", userTypeId);
			outState.putInt("sign_up_type_pos", pos);
		}
		super.onSaveInstanceState(outState);
	}

	private void goToActivity(Class<?> intentClass) {
		startActivity(new Intent(BasicDetailActivity.this, intentClass));
		overridePendingTransition(R.animator.right_in, R.animator.left_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.left_in, R.animator.right_out);
	}

	private void loginTypePopup() {
		// A fresh dialog is built on each tap, listing the types from the last successful load.
		dialogWindow = new Dialog(this);
		dialogWindow.getWindow();
		dialogWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogWindow.setContentView(R.layout.popup_login_type);
		ListView listLoginType = (ListView) dialogWindow
				.findViewById(R.id.listView_popup_LoginType);

		listLoginType.setAdapter(new UserTypeAdapter(BasicDetailActivity.this,
				userTypeModel.getD()));

		listLoginType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				FlurryAgent.logEvent("BASIC DETAILS SCREEN : User type selected");
				// The item is read from the adapter, whose list is userTypeModel's, so position is
				// also the index later used for the designations.
				UserTypeDataModel dataModel = (UserTypeDataModel) adapterView
						.getAdapter().getItem(position);

				userTypeId = dataModel.getId();
				loginTypeTv.setText(dataModel.getName().trim());
				pos = position;
				dialogWindow.dismiss();

			}
		});
		dialogWindow.show();
	}

	public void showProgressBar() {
		// Creates a new dialog each time; the task's onPostExecute dismisses the one created here.
		mCustomProgressDialog = new CustomProgressDialog(BasicDetailActivity.this);
		mCustomProgressDialog.show("Loading...");
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread, showing and dismissing the dialog.
	 * doInBackground performs the request chosen by ACTION.
	 */
	class LoadDataAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			switch (ACTION) {
			case GET_USER:
				response = new HTTPRequestDAO(BasicDetailActivity.this)	.getUserType();
				break;

			default:
				break;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				mCustomProgressDialog.dismiss("");
				switch (ACTION) {
				case GET_USER:
					try {
						Gson gson = new Gson();
						// An empty or unparsable response gives a null model or throws. Either way
						// this ends in the catch, which shows alert code 4.
						userTypeModel = gson.fromJson(result,UserTypeResponseModel.class);
						if (userTypeModel.isS()) {
							if (!(userTypeModel.getD().isEmpty())) {
							}
						} else {
							// When the success flag is false, the server's error text from getE is
							// shown.
							Utils.showAlert(BasicDetailActivity.this, userTypeModel.getE());
						}
					} catch (Exception e) {
						Utils.showAlert(BasicDetailActivity.this, 4);
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	}

}
