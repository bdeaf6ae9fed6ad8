/*
 * Shows a fixed full-screen page whose one button opens LoginActivity and finishes this page, so
 * Back from login does not come back to it.
 */
package com.solletia.salesapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;

/**
 * Shown after sign-up, and by the splash while the stored profile is not yet verified: the account
 * waits for approval; the button leads to the login screen.
 */
public class SignUpCompleteActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws. The
		// fullscreen flag also hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sign_up_complete);

		Utils.applyTypeFace(SignUpCompleteActivity.this,
				(RelativeLayout) findViewById(R.id.base_layout));

		Button loginBtn = (Button) findViewById(R.id.login_btn_signUpComplete);
		loginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_signUpComplete:
			FlurryAgent.logEvent("SIGN UP COMPLETE SCREEN : Go to log in");
			startActivity(new Intent(SignUpCompleteActivity.this, LoginActivity.class));
			finish();
			overridePendingTransition(R.animator.right_in, R.animator.left_out);
			break;

		default:
			break;
		}
	}
}
