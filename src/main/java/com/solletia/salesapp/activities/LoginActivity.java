/*
 * Collects a phone number and password, checks them locally, and on success sends them as JSON to
 * the sign-in request on a background task. onCreate wires the views and click handler and starts
 * side tasks: a notification update when launched with a notification id, a location lookup,
 * one-time device info storage and a registration task. onClick sends the login button through
 * validation into checkNetworkConnection, which starts LoadDataAsync. Its onPostExecute stores the
 * profile and access token in shared preferences and replaces the task with the home screen. The
 * forgot-password and sign-up links both open SignUpActivity, told apart by the from_where extra.
 */
package com.solletia.salesapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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
import com.solletia.salesapp.helper.NotificationUpdateAsyncTask;
import com.solletia.salesapp.helper.RegIdAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.SendLoginModel;
import com.solletia.salesapp.models.ResponseModels.ProfileResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * {@code LoginActivity} lets the user log in by phone number and password; it
 * communicates with the server end, and the server sends an access token for the login user.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
  /**
   * Created by showProsessBar when a login request starts; each branch of
   * LoadDataAsync.onPostExecute dismisses it.
   */
  private CustomProgressDialog mCustomProgressDialog;
  private EditText phoneNumberEtv, passwordEtv;
  private TextView signup, lebelText_forget_password;
  private Button loginBtn;
  private SolletiaSharedPref wcPref;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_login);

    Utils.applyTypeFace(LoginActivity.this,
        (RelativeLayout) findViewById(R.id.base_layout));

    // When launched from a notification, the extra's id is handed to a background update task
    // before the form is set up.
    if (getIntent().hasExtra("notification_id")) {
      new NotificationUpdateAsyncTask(LoginActivity.this,
          getIntent().getExtras().getString("notification_id")).execute();
    }
    lebelText_forget_password = (TextView) findViewById(R.id.lebelText_forget_password);
    lebelText_forget_password.setOnClickListener(this);
    phoneNumberEtv = (EditText) findViewById(R.id.mobileNumber_etv_login);
    passwordEtv = (EditText) findViewById(R.id.password_etv_login);
    signup = (TextView) findViewById(R.id.sign_up_link);
    loginBtn = (Button) findViewById(R.id.login_btn_login);
    loginBtn.setOnClickListener(this);
    signup.setOnClickListener(this);
    // Pressing the keyboard's Done key on the password field clicks the login button, so it runs
    // the same validation. Other actions return false and keep their default handling.
    passwordEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          loginBtn.performClick();
          return true;
        } else {
          return false;
        }
      }
    });
    wcPref = new SolletiaSharedPref(LoginActivity.this);
    Utils.getLatLon(this);
    // Device name and OS release are stored only while no device type is saved yet, so later
    // launches keep the first values.
    if (wcPref.getDeviceType() == null) {
      wcPref.setDeviceTypeAndOS(Utils.getDeviceName(), Build.VERSION.RELEASE);
    }
    try {
      new RegIdAsyncTask(LoginActivity.this).execute();
    } catch (Exception ex) {

    }
  }

  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.lebelText_forget_password:
        FlurryAgent.logEvent("LOGIN SCREEN : forgot password");
        // Both links open SignUpActivity in a cleared task and finish this screen. from_where is 2
        // here and 1 for sign-up, which lets the target tell the two flows apart.
        startActivity(new Intent(LoginActivity.this, SignUpActivity.class)
            .putExtra("from_where", 2)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
        overridePendingTransition(R.animator.right_in,
            R.animator.left_out);
        break;

      case R.id.login_btn_login:
        Map<String, String> parms = new HashMap<String, String>();
        // These analytics flags are recorded before validation, so they are sent even for rejected
        // input. The second one is "true" when fewer than 10 characters were entered.
        parms.put("Is mobile number entered : ",
            (TextUtils.isEmpty(phoneNumberEtv.getText().toString()) ? "false" : "true"));
        parms.put("Invalid mobile number entered : ",
            (phoneNumberEtv.getText().toString().length() < 10) ? "true" : "false");
        FlurryAgent.logEvent("LOGIN SCREEN : Log In ", parms);
        // Checks run in order and stop at the first failure: empty phone, phone not exactly 10
        // characters, then empty password. For example, "98765" has length 5 and gets the
        // invalid-phone alert without the password being looked at.
        if (TextUtils.isEmpty(phoneNumberEtv.getText().toString())) {
          Utils.validationAlert(LoginActivity.this,getResources()
              .getString(R.string.error_phone));
        } else if (phoneNumberEtv.getText().toString().length() != 10) {
          Utils.validationAlert(LoginActivity.this,getResources()
              .getString(R.string.error_phone_invalid));
        } else if (TextUtils.isEmpty(passwordEtv.getText().toString())) {
          Utils.validationAlert(LoginActivity.this,
              getResources().getString(R.string.error_password_login));
        } else {
          checkNetworkConnection();
        }
        break;

      case R.id.sign_up_link:
        FlurryAgent.logEvent("LOGIN SCREEN : Redirected to Sign Up screen.");
        Intent intent = new Intent(this,SignUpActivity.class).putExtra("from_where", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.right_in,
            R.animator.left_out);
        break;
      default:
        break;
    }
  }

  private void checkNetworkConnection() {
    try {
      if (Utils.isConnectingToInternet(LoginActivity.this)) {
        // The credentials are wrapped in SendLoginModel and serialized with Gson, and the JSON
        // string becomes args[0] of the task. When offline, no request is made and only an alert
        // is shown.
        SendLoginModel login =
            new SendLoginModel(phoneNumberEtv.getText().toString(),
                passwordEtv.getText().toString());
        String jsonString = new Gson().toJson(login);
        new LoadDataAsync().execute(jsonString);
      } else {
        Utils.validationAlert(LoginActivity.this,
            getResources().getString(R.string.error_check_network));
      }
    } catch (Exception e) {
    }
  }
  public void showProsessBar() {
    mCustomProgressDialog = new CustomProgressDialog(this);
    mCustomProgressDialog.show("Loading...");
  }
  class LoadDataAsync extends AsyncTask<String, String, String> {
    protected void onPreExecute() {
      super.onPreExecute();
      showProsessBar();
    }

    protected String doInBackground(String... args) {
      HTTPRequestDAO request = new HTTPRequestDAO(LoginActivity.this);
      return request.signIn(args[0]);
    }

    /**
     * A reply that Gson cannot parse falls to the outer catch and shows the error_code_four alert.
     * So does a null reply, because fromJson then returns null and the isS call throws.
     */
    protected void onPostExecute(final String json) {
      try {
        ProfileResponseModel profileResponse =
            new Gson().fromJson(json, ProfileResponseModel.class);
        // On success the raw reply string is saved as the profile, together with the access token.
        // The representative contact and the user type name are saved only when present.
        if (profileResponse.isS()) {
          SolletiaSharedPref wcPref =
              new SolletiaSharedPref(LoginActivity.this);
          wcPref.setUserProfile(json);
          wcPref.setAccessToken(profileResponse.getD().getAccesstoken());
          if (profileResponse.getD().getRepcontact() != null) {
            wcPref.setRepresentative(profileResponse.getD().getRepcontact());
          }
          if (profileResponse.getD().getUsertype().getName() != null) {
            wcPref.setUserType(profileResponse.getD().getUsertype().getName());
          }
          try {
            // Home replaces the whole task, so pressing back does not return to the login screen.
            startActivity(new Intent(LoginActivity.this, HomeActivity.class).
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            overridePendingTransition(R.animator.right_in, R.animator.left_out);
            FlurryAgent.logEvent("LOGIN SCREEN : Log in successful");
            mCustomProgressDialog.dismiss("");
          } catch (Exception e) {
            Utils.validationAlert(LoginActivity.this,getResources()
                .getString(R.string.error_code_four));
            mCustomProgressDialog.dismiss("");
          }
        } else {
          mCustomProgressDialog.dismiss("");
          // On a server-side rejection the dialog is closed and the reply's error value is shown.
          Utils.showAlert(LoginActivity.this, profileResponse.getE());
        }
      } catch (Exception e) {
        Utils.validationAlert(LoginActivity.this,getResources()
            .getString(R.string.error_code_four));
        mCustomProgressDialog.dismiss("");
      }
    }
  }
}
