/*
 * Builds the profile screen from the user profile JSON kept in SolletiaSharedPref, which Gson
 * parses into a ProfileResponseModel, and sends each row tap to its screen. The static counter is
 * read in onResume to show or hide the badge, and logout sets it to zero. The change-password and
 * change-mobile rows share one path: checkNetworkConnection stores the profile's number, then
 * LoadDataAsync asks for the matching OTP. That path reads the profile field, so it depends on
 * init having parsed the stored profile.
 */
package com.solletia.salesapp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.ProfileDataModel;
import com.solletia.salesapp.models.ResponseModels.CommonResponseModel;
import com.solletia.salesapp.models.ResponseModels.ProfileResponseModel;

/**
 * Profile hub opened from the toolbar: shows the stored profile and leads to notifications,
 * training, surveys, road shows, change password, change mobile number and log out.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Unread notification count; set by HomeActivity from the server, lowered as notifications are
	 * read.
	 */
	public static int counter = 0;

	/**
	 * These flow codes go on as the from_where extra. They sit beside SignUpActivity's 1 and 2,
	 * and SetNewPasswordActivity treats any code other than 2 as a plain return to the previous
	 * screen.
	 */
	private static final int CHANGE_PASSWORD = 3;
	private static final int CHANGE_MOBILE = 4;

	private TextView notificationBadge;
	/**
	 * Set in init. It stays null if reading the stored profile throws, and then the two OTP rows
	 * end silently in checkNetworkConnection's catch.
	 */
	private ProfileDataModel profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseActivity's two-argument onCreate takes the layout; toolbarTitle and profileLayout,
		// used next, are inherited fields.
		super.onCreate(savedInstanceState, R.layout.activity_profile);
		toolbarTitle.setText(getResources().getString(R.string.label_acc_profile));
		navigationBackButton();
		profileLayout.setVisibility(View.GONE);
		Utils.applyTypeFace(ProfileActivity.this, (LinearLayout) findViewById(R.id.base_layout));
		init();
	}

	private void init() {
		notificationBadge = (TextView) findViewById(R.id.notificationBadge_tv_profile);
		findViewById(R.id.notifications_row_profile).setOnClickListener(this);
		findViewById(R.id.myTraining_row_profile).setOnClickListener(this);
		findViewById(R.id.surveys_row_profile).setOnClickListener(this);
		findViewById(R.id.roadShows_row_profile).setOnClickListener(this);
		findViewById(R.id.changePassword_row_profile).setOnClickListener(this);
		findViewById(R.id.changeMobile_row_profile).setOnClickListener(this);
		findViewById(R.id.logout_row_profile).setOnClickListener(this);

		// Any failure while reading or parsing the stored profile is only printed. The screen
		// still opens, and the fields not yet filled keep their layout text.
		try {
			ProfileResponseModel profileResponseModel = new Gson().fromJson(
					new SolletiaSharedPref(ProfileActivity.this).getUserProfile(), ProfileResponseModel.class);
			profile = profileResponseModel.getD();
			((TextView) findViewById(R.id.name_tv_profile)).setText(
					join(" ", profile.getFirstname(), profile.getLastname()));
			((TextView) findViewById(R.id.mobile_tv_profile)).setText(profile.getMobile());
			((TextView) findViewById(R.id.email_tv_profile)).setText(profile.getEmail());
			// Usertype is a nested object that may be absent. Without this check getName would
			// throw and skip the company and address lines below.
			if (profile.getUsertype() != null) {
				((TextView) findViewById(R.id.userType_tv_profile)).setText(profile.getUsertype().getName());
			}
			((TextView) findViewById(R.id.company_tv_profile)).setText(profile.getCompany());
			((TextView) findViewById(R.id.address_tv_profile)).setText(
					join(", ", profile.getAddress(), profile.getCity(), profile.getState(), profile.getPin()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the non-empty parts with the separator.
	 */
	private String join(String separator, String... parts) {
		// Example: join(", ", "A", null, "", "B") skips the null and the empty part and gives "A,
		// B".
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				// The separator goes only between kept parts, so no separator leads or trails. If
				// every part is empty, the result is an empty string.
				if (builder.length() > 0) {
					builder.append(separator);
				}
				builder.append(part);
			}
		}
		return builder.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The count changes while notifications are read, so the badge is refreshed on every
		// return to this screen.
		if (counter > 0) {
			// Concatenating with "" turns the int into text. Passing the int alone to setText
			// would be read as a string resource id.
			notificationBadge.setText("" + counter);
			notificationBadge.setVisibility(View.VISIBLE);
		} else {
			notificationBadge.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.notifications_row_profile:
			FlurryAgent.logEvent("PROFILE SCREEN : Notifications");
			startActivity(new Intent(ProfileActivity.this, NotificationListActivity.class), false);
			break;

		case R.id.myTraining_row_profile:
			FlurryAgent.logEvent("PROFILE SCREEN : My training");
			startActivity(new Intent(ProfileActivity.this, MyTrainingActivity.class), false);
			break;

		case R.id.surveys_row_profile:
			FlurryAgent.logEvent("PROFILE SCREEN : Surveys and passports");
			startActivity(new Intent(ProfileActivity.this, SurveyListActivity.class)
					.putExtra("isSurveyorPassport", 1), false);
			break;

		case R.id.roadShows_row_profile:
			FlurryAgent.logEvent("PROFILE SCREEN : Road shows");
			startActivity(new Intent(ProfileActivity.this, RSRoadShowListActivity.class), false);
			break;

		case R.id.changePassword_row_profile:
			FlurryAgent.logEvent("PROFILE SCREEN : Change password");
			checkNetworkConnection(CHANGE_PASSWORD);
			break;

		case R.id.changeMobile_row_profile:
			FlurryAgent.logEvent("PROFILE SCREEN : Change mobile number");
			checkNetworkConnection(CHANGE_MOBILE);
			break;

		case R.id.logout_row_profile:
			FlurryAgent.logEvent("PROFILE SCREEN : Log out");
			new SolletiaSharedPref(ProfileActivity.this).logoutUser();
			// counter is static and outlives this activity. It is zeroed here so the badge does
			// not keep the old count after logout.
			counter = 0;
			// NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from the
			// sign-up options cannot return to signed-in screens.
			startActivity(new Intent(ProfileActivity.this, SignUpOptionsActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), true);
			break;

		default:
			break;
		}
	}

	/**
	 * The OTP flows read the number from the mobileNumber preference, so the profile's number is
	 * stored there before the OTP is asked for.
	 */
	private void checkNetworkConnection(int fromWhere) {
		// With a null profile, profile.getMobile() throws here, and the catch ends the tap with no
		// message.
		try {
			if (Utils.isConnectingToInternet(ProfileActivity.this)) {
				new SolletiaSharedPref(ProfileActivity.this).setMobileNumber(profile.getMobile());
				// The number is the task's only parameter; fromWhere decides which OTP endpoint
				// doInBackground calls.
				new LoadDataAsync(fromWhere).execute(profile.getMobile());
			} else {
				Utils.validationAlert(ProfileActivity.this,
						getResources().getString(R.string.error_check_network));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the OTP of the chosen flow; on success ConfirmOTPActivity opens with from_where 3
	 * (password) or 4 (mobile number).
	 */
	class LoadDataAsync extends AsyncTask<String, String, String> {

		private int fromWhere;

		LoadDataAsync(int fromWhere) {
			this.fromWhere = fromWhere;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}

		@Override
		protected String doInBackground(String... params) {
			HTTPRequestDAO dao = new HTTPRequestDAO(ProfileActivity.this);
			// Any value other than CHANGE_PASSWORD asks for the mobile-number OTP.
			if (fromWhere == CHANGE_PASSWORD) {
				return dao.sendOTPforPassword(params[0]);
			}
			return dao.sendOTPforMobileNumber(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The progress bar is hidden first, so it goes away on every outcome, including a
				// reply that cannot be parsed.
				hideProgressBar();
				try {
					// A null or malformed result makes fromJson or getS throw. That lands in the
					// inner catch, which shows alert code 4.
					CommonResponseModel commonResponseModel = new Gson().fromJson(result,
							CommonResponseModel.class);
					if (commonResponseModel.getS()) {
						startActivity(new Intent(ProfileActivity.this, ConfirmOTPActivity.class)
								.putExtra("from_where", fromWhere), false);
					} else {
						Utils.showAlert(ProfileActivity.this, commonResponseModel.getE());
					}
				} catch (Exception e) {
					Utils.showAlert(ProfileActivity.this, 4);
				}
			} catch (Exception e) {
			}
		}
	}
}
