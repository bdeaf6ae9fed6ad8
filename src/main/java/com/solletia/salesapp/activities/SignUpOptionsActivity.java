/*
 * Shows a full-screen choice between signing up and logging in. The activity is its own click
 * listener, so onClick tells the two buttons apart by view id. Each click logs a Flurry event
 * naming the choice, then starts the matching screen with a slide animation.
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
 * First screen of a new user: sign up (mobile number and OTP) or log in.
 */
public class SignUpOptionsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView adds content, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sign_up_options);

		Utils.applyTypeFace(SignUpOptionsActivity.this,
				(RelativeLayout) findViewById(R.id.base_layout));

		Button signUpBtn = (Button) findViewById(R.id.signUp_btn_signUpOptions);
		Button loginBtn = (Button) findViewById(R.id.login_btn_signUpOptions);
		signUpBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signUp_btn_signUpOptions:
			FlurryAgent.logEvent("SIGN UP OPTIONS SCREEN : Sign up");
			// Only the sign-up screen receives the "from_where" extra, with the value 1; the login
			// screen is started with no extras.
			startActivity(new Intent(SignUpOptionsActivity.this, SignUpActivity.class)
					.putExtra("from_where", 1));
			// Called straight after startActivity so that this transition uses the given slide
			// animations instead of the default one.
			overridePendingTransition(R.animator.right_in, R.animator.left_out);
			break;

		case R.id.login_btn_signUpOptions:
			FlurryAgent.logEvent("SIGN UP OPTIONS SCREEN : Log in");
			startActivity(new Intent(SignUpOptionsActivity.this, LoginActivity.class));
			overridePendingTransition(R.animator.right_in, R.animator.left_out);
			break;

		default:
			break;
		}
	}
}
