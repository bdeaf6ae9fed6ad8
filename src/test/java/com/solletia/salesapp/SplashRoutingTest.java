/*
 * Checks which screen the splash activity starts for each state of the stored user profile: no
 * login, a logged-in verified profile, the same profile with its varified flag set false, and a
 * profile with its "d" object removed. Each check builds a fresh splash activity, so it reads
 * whatever profile was just written to SolletiaSharedPref. The steps must run in this order
 * because each one edits the profile left by the one before.
 */
package com.solletia.salesapp;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.SignUpCompleteActivity;
import com.solletia.salesapp.activities.SignUpOptionsActivity;
import com.solletia.salesapp.managers.SolletiaSharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The splash screen opens the screen that the stored profile calls for. */
public class SplashRoutingTest extends JobTestBase {

	/**
	 * Builds and runs a new splash activity through setup, then returns the class name of the
	 * intent that nextIntent reports it started.
	 */
	private static String routeFromSplash() {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		return nextIntent(splash).getComponent().getClassName();
	}

	@Test
	public void splashRoutesNewUnverifiedAndVerifiedUsers() {
		// Before any login no profile is stored, so the splash must lead to the sign-up options.
		assertEquals(SignUpOptionsActivity.class.getName(), routeFromSplash());

		logIn("9000000002", "dealer123");
		assertEquals(HomeActivity.class.getName(), routeFromSplash());

		SolletiaSharedPref pref = new SolletiaSharedPref(RuntimeEnvironment.getApplication());
		JsonObject profile = JsonParser.parseString(pref.getUserProfile()).getAsJsonObject();
		// Only the varified flag inside "d" changes, and the whole profile is written back as
		// JSON. The rest stays as logIn stored it.
		profile.getAsJsonObject("d").addProperty("varified", false);
		pref.setUserProfile(profile.toString());
		assertEquals(SignUpCompleteActivity.class.getName(), routeFromSplash());

		// a stored profile without its data part is taken as none
		profile.remove("d");
		pref.setUserProfile(profile.toString());
		assertEquals(SignUpOptionsActivity.class.getName(), routeFromSplash());
	}
}
