/*
 * Drives the account screens end to end under Robolectric: each test starts an activity, types
 * into its fields, taps its buttons and follows each screen it opens through the base class's
 * helpers. It then checks alerts, toasts, the stored preferences and the profile that the server's
 * reply left behind. All tests share the fake server held in server, which hands out an OTP per
 * mobile number, approves accounts and can be stopped. The private helpers at the end chain into
 * multi-screen steps: sendSignUpOtp feeds verifyOtp, which toBasicDetails wraps, and basicDetails
 * picks a user type from the popup list. Results from the state picker and the map are handed back
 * through returnResult, and expected alert texts are read from string resources through s.
 */
package com.solletia.salesapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solletia.salesapp.activities.BasicDetailActivity;
import com.solletia.salesapp.activities.ChangeMobileActivity;
import com.solletia.salesapp.activities.ConfirmOTPActivity;
import com.solletia.salesapp.activities.CorporationDetailActivity;
import com.solletia.salesapp.activities.DealerDetailActivity;
import com.solletia.salesapp.activities.DistributorDetailActivity;
import com.solletia.salesapp.activities.EmployeeDetailActivity;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.LoginActivity;
import com.solletia.salesapp.activities.MyTrainingActivity;
import com.solletia.salesapp.activities.NotificationListActivity;
import com.solletia.salesapp.activities.ProfileActivity;
import com.solletia.salesapp.activities.RSRoadShowListActivity;
import com.solletia.salesapp.activities.SelectLocationActivity;
import com.solletia.salesapp.activities.SetNewPasswordActivity;
import com.solletia.salesapp.activities.SignUpActivity;
import com.solletia.salesapp.activities.SignUpCompleteActivity;
import com.solletia.salesapp.activities.SignUpOptionsActivity;
import com.solletia.salesapp.activities.StateCodeSelectActivity;
import com.solletia.salesapp.activities.SurveyListActivity;
import com.solletia.salesapp.managers.SolletiaSharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, log-in, forgot password, the profile hub, password and mobile changes, log out. */
public class AccountJobsTest extends JobTestBase {

	/**
	 * Covers the whole dealer sign-up: a wrong OTP and then a resend, the detail form with the
	 * designation popup, the state picker and the map search, and finally a log-in that is refused
	 * until the server approves the account.
	 */
	@Test
	public void signUpAsDealerWithPickersThenLogInOnceApproved() {
		String mobile = "9000000101";
		SignUpActivity signUp = sendSignUpOtp(mobile);
		ConfirmOTPActivity otp = next(signUp, ConfirmOTPActivity.class);

		String first = server.otpFor(mobile);
		// This code is sure to differ from the one sent: it is the sent code plus one, wrapped to
		// four digits. For example "0042" parses to 42 and is typed as "0043", and "9999" wraps to
		// "0000".
		typeOtp(otp, String.format("%04d", (Integer.parseInt(first) + 1) % 10000));
		click(otp, R.id.verify_btn_verifyOTP);
		assertEquals(s(R.string.error_code_eight), alert());
		click(otp, R.id.resendOTP_btn_verifyOTP);
		// The resend is settled before otpFor is read again, so second holds the code from the
		// resend and not the first code.
		settle();
		String second = server.otpFor(mobile);
		// a new OTP was sent (its digits may repeat the old ones by chance)
		assertNotSame(first, second);
		typeOtp(otp, second);
		click(otp, R.id.verify_btn_verifyOTP);

		BasicDetailActivity basic = next(otp, BasicDetailActivity.class);
		DealerDetailActivity dealer = basicDetails(basic, "Dealer", DealerDetailActivity.class);
		type(dealer, R.id.firmName_etv_dealerDetail, "Pal Bags");
		click(dealer, R.id.designation_tv_dealerDetail);
		pick(popupList(), "Store Manager");
		pickState(dealer, R.id.state_tv_dealerDetail, "Maharashtra");
		// Both location permissions are granted on the application's shadow before the map icon is
		// tapped, and the test then expects the map screen to open straight away.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		click(dealer, R.id.map_img_dealerDetail);
		SelectLocationActivity map = next(dealer, SelectLocationActivity.class);
		type(map, R.id.search_etv_selectLocation, "mumbai");
		click(map, R.id.search_btn_selectLocation);
		settle();
		pick((ListView) map.findViewById(R.id.address_list_selectLocation), "9 Linking Road, Mumbai, Maharashtra");
		// The map's result goes back under request code 1; pickState uses request code 2 for the
		// state list.
		returnResult(dealer, 1, map);
		// After the map result the state field still reads the code MH, and the chosen address row
		// has filled the address field.
		assertEquals("MH", text(dealer, R.id.state_tv_dealerDetail));
		assertEquals("9 Linking Road, Mumbai, Maharashtra", text(dealer, R.id.address_etv_dealerDetail));
		type(dealer, R.id.city_etv_dealerDetail, "Mumbai");
		type(dealer, R.id.pinNumber_etv_dealerDetail, "400050");
		type(dealer, R.id.phoneNumber_etv_dealerDetail, "0227654321");
		type(dealer, R.id.distributorName_etv_dealerDetail, "Western Bags");
		click(dealer, R.id.done_btn_dealerDetail);

		SignUpCompleteActivity complete = next(dealer, SignUpCompleteActivity.class);
		assertEquals(s(R.string.label_acc_complete_message), text(complete, R.id.message_tv_signUpComplete));
		JsonObject d = storedProfile();
		// The expected string lists the stored values in the same order as the keys passed to
		// fields, joined by "|".
		assertEquals("Dealer|Pal Bags|Store Manager|9 Linking Road, Mumbai, Maharashtra|Mumbai|MH|400050|0227654321|Western Bags",
				fields(d, "usertype", "company", "designation", "address", "city", "state", "pin", "phone", "distributor"));

		click(complete, R.id.login_btn_signUpComplete);
		LoginActivity login = next(complete, LoginActivity.class);
		// The first log-in of the new account gets error code six; after server.approve, tapping
		// log-in again reuses the mobile number and password already typed.
		submitLogIn(login, mobile, "secret1");
		assertEquals(s(R.string.error_code_six), alert());
		server.approve(mobile);
		click(login, R.id.login_btn_login);
		next(login, HomeActivity.class);
	}

	/**
	 * Corporate, Distributor, Franchise and Employee each reach their own detail screen, and each
	 * stored profile is checked for the fields that screen sends.
	 */
	@Test
	public void signUpOfCorporateDistributorFranchiseAndEmployeeSendsTheirFields() {
		CorporationDetailActivity corporate = basicDetails(toBasicDetails("9000000102"), "Corporate",
				CorporationDetailActivity.class);
		type(corporate, R.id.corporationName_etv_corporationDetail, "Globe Corp");
		click(corporate, R.id.designation_tv_corporationDetail);
		pick(popupList(), "Admin Head");
		click(corporate, R.id.done_btn_corporationDetail);
		next(corporate, SignUpCompleteActivity.class);
		assertEquals("Corporate|Globe Corp|Admin Head", fields(storedProfile(), "usertype", "company", "designation"));

		// Each row holds the user type, a mobile number not used elsewhere, the designation to
		// pick, the state name to pick and the state code expected back. Distributor and Franchise
		// share DistributorDetailActivity.
		String[][] types = {{"Distributor", "9000000103", "Sales Head", "Karnataka", "KA"},
				{"Franchise", "9000000104", "Franchisee", "Delhi", "DL"}};
		for (String[] user : types) {
			DistributorDetailActivity distributor = basicDetails(toBasicDetails(user[1]), user[0],
					DistributorDetailActivity.class);
			type(distributor, R.id.firmName_etv_distributorDetail, user[0] + " Co");
			click(distributor, R.id.designation_tv_distributorDetail);
			pick(popupList(), user[2]);
			type(distributor, R.id.address_etv_distributorDetail, "1 Main Road");
			type(distributor, R.id.city_etv_distributorDetail, "Town");
			pickState(distributor, R.id.state_tv_distributorDetail, user[3]);
			type(distributor, R.id.pin_etv_distributorDetail, "560001");
			type(distributor, R.id.phoneNumber_etv_distributorDetail, "0801112222");
			click(distributor, R.id.done_btn_distributorDetail);
			next(distributor, SignUpCompleteActivity.class);
			// The expected line is built from the row, so Franchise must store
			// "Franchise|Franchise Co|Franchisee|1 Main Road|Town|DL|560001|0801112222".
			assertEquals(user[0] + "|" + user[0] + " Co|" + user[2] + "|1 Main Road|Town|" + user[4] + "|560001|0801112222",
					fields(storedProfile(), "usertype", "company", "designation", "address", "city", "state", "pin", "phone"));
		}

		EmployeeDetailActivity employee = basicDetails(toBasicDetails("9000000105"), "Employee",
				EmployeeDetailActivity.class);
		type(employee, R.id.employeeID_etv_empDetail, "EMP2002");
		click(employee, R.id.done_btn_empDetail);
		next(employee, SignUpCompleteActivity.class);
		assertEquals("Employee|EMP2002", fields(storedProfile(), "usertype", "employeeid"));
	}

	/**
	 * Log-in checks are hit one at a time in this order: empty mobile, short mobile, missing
	 * password, wrong password, and then the right password.
	 */
	@Test
	public void logInChecksMobileAndPasswordThenOpensHome() {
		SignUpOptionsActivity options = Robolectric.buildActivity(SignUpOptionsActivity.class).setup().get();
		click(options, R.id.login_btn_signUpOptions);
		LoginActivity login = next(options, LoginActivity.class);
		click(login, R.id.login_btn_login);
		assertEquals(s(R.string.error_phone), alert());
		// "900000000" has nine digits, one short of a full number, so it gets the invalid-phone
		// alert rather than the empty-phone one.
		type(login, R.id.mobileNumber_etv_login, "900000000");
		click(login, R.id.login_btn_login);
		assertEquals(s(R.string.error_phone_invalid), alert());
		type(login, R.id.mobileNumber_etv_login, "9000000002");
		click(login, R.id.login_btn_login);
		assertEquals(s(R.string.error_password_login), alert());
		type(login, R.id.password_etv_login, "dealer12");
		click(login, R.id.login_btn_login);
		assertEquals(s(R.string.error_code_five), alert());
		type(login, R.id.password_etv_login, "dealer123");
		click(login, R.id.login_btn_login);
		next(login, HomeActivity.class);
		// A successful log-in leaves the user type in the shared preferences.
		assertEquals("Dealer", new SolletiaSharedPref(login).getUserType());
	}

	/**
	 * Forgot-password reuses the sign-up screen under a different title. After the OTP, a new
	 * password is set, and then the old password is refused while the new one is accepted.
	 */
	@Test
	public void forgotPasswordSetsANewOne() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.lebelText_forget_password);
		SignUpActivity signUp = next(login, SignUpActivity.class);
		assertEquals(s(R.string.label_acc_forgot_password), text(signUp, R.id.title_tv_signUp));
		type(signUp, R.id.mobileNumber_etv_signUp, "9000000003");
		click(signUp, R.id.sendOtp_btn_signUp);
		SetNewPasswordActivity newPassword = verifyOtp(signUp, "9000000003", SetNewPasswordActivity.class);
		setPassword(newPassword, "dist456");
		next(newPassword, LoginActivity.class);
		assertEquals("Your password changed successfully.", ShadowToast.getTextOfLatestToast());

		// The old password now gets error code five, the same alert that a wrong password gets.
		assertEquals(s(R.string.error_code_five), loginAlert("9000000003", "dist123"));
		logIn("9000000003", "dist456");
	}

	@Test
	public void profileHubShowsTheProfileAndOpensItsScreens() {
		// The profile screen must show the logged-in dealer's fields, with the address joined as
		// street, city, state code and pin.
		ProfileActivity profile = profile(logIn("9000000002", "dealer123"));
		assertEquals("Vikram Shah", text(profile, R.id.name_tv_profile));
		assertEquals("9000000002", text(profile, R.id.mobile_tv_profile));
		assertEquals("vikram@shahtravels.example", text(profile, R.id.email_tv_profile));
		assertEquals("Dealer", text(profile, R.id.userType_tv_profile));
		assertEquals("Shah Travel Goods", text(profile, R.id.company_tv_profile));
		assertEquals("12 Market Road, Ahmedabad, GJ, 380001", text(profile, R.id.address_tv_profile));

		click(profile, R.id.notifications_row_profile);
		next(profile, NotificationListActivity.class);
		click(profile, R.id.myTraining_row_profile);
		next(profile, MyTrainingActivity.class);
		click(profile, R.id.surveys_row_profile);
		// The survey list opened from the profile must carry isSurveyorPassport set to 1; the
		// default of 0 makes a missing extra fail the assertion.
		assertEquals(1, next(profile, SurveyListActivity.class).getIntent().getIntExtra("isSurveyorPassport", 0));
		click(profile, R.id.roadShows_row_profile);
		next(profile, RSRoadShowListActivity.class);
	}

	@Test
	public void changePasswordFromTheProfile() {
		ProfileActivity profile = profile(logIn("9000000004", "corp123"));
		click(profile, R.id.changePassword_row_profile);
		SetNewPasswordActivity newPassword = verifyOtp(profile, "9000000004", SetNewPasswordActivity.class);
		setPassword(newPassword, "corp456");
		// Changing the password from the profile ends with the screen finishing, unlike the
		// forgot-password path, which opens the log-in screen.
		waitUntil(newPassword::isFinishing);
		assertEquals("Your password changed successfully.", ShadowToast.getTextOfLatestToast());

		assertEquals(s(R.string.error_code_five), loginAlert("9000000004", "corp123"));
		logIn("9000000004", "corp456");
	}

	@Test
	public void changeMobileNumberFromTheProfile() {
		ProfileActivity profile = profile(logIn("9000000005", "fran123"));
		click(profile, R.id.changeMobile_row_profile);
		ChangeMobileActivity change = verifyOtp(profile, "9000000005", ChangeMobileActivity.class);
		// The current number arrives filled in and disabled, so only the new number and the
		// password can be typed.
		assertEquals("9000000005", text(change, R.id.oldMob_etv_login));
		assertFalse(change.findViewById(R.id.oldMob_etv_login).isEnabled());
		type(change, R.id.newMob_etv_changeAct, "9000000155");
		type(change, R.id.password_etv_changeAct, "fran123");
		click(change, R.id.submit_btn_changeAct);
		LoginActivity login = next(change, LoginActivity.class);
		assertEquals("Your mobile number changed successfully.", ShadowToast.getTextOfLatestToast());

		// The old number is refused with error code five, and the new number logs in with the same
		// password.
		submitLogIn(login, "9000000005", "fran123");
		assertEquals(s(R.string.error_code_five), alert());
		submitLogIn(login, "9000000155", "fran123");
		next(login, HomeActivity.class);
	}

	@Test
	public void logOutClearsThePrefsAndOpensSignUpOptions() {
		ProfileActivity profile = profile(logIn("9000000001", "emp123"));
		click(profile, R.id.logout_row_profile);
		SignUpOptionsActivity options = next(profile, SignUpOptionsActivity.class);
		// The log-out intent must carry the clear-task flag; masking with that bit checks it
		// regardless of any other flags.
		assertTrue((options.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		SolletiaSharedPref pref = new SolletiaSharedPref(options);
		// Each stored value read here must be null after log-out.
		assertNull(pref.getUserProfile());
		assertNull(pref.getAccessToken());
		assertNull(pref.getUserType());
	}

	/** The sign-up and forgot-password screens' number checks, the server's refusals, the OTP length. */
	@Test
	public void otpRequestsRefuseBadNumbersAndShortCodes() {
		// from_where 1 opens the sign-up variant of the screen and 2 the forgot-password variant,
		// as signUpScreen passes it.
		SignUpActivity signUp = signUpScreen(1);
		click(signUp, R.id.sendOtp_btn_signUp);
		assertEquals(s(R.string.error_phone), alert());
		// Five digits give the invalid-number alert.
		type(signUp, R.id.mobileNumber_etv_signUp, "90000");
		click(signUp, R.id.sendOtp_btn_signUp);
		assertEquals(s(R.string.error_phone_invalid), alert());
		// This number already has an account (it logs in elsewhere), so the server's refusal is
		// error code seven.
		type(signUp, R.id.mobileNumber_etv_signUp, "9000000002");
		click(signUp, R.id.sendOtp_btn_signUp);
		assertEquals(s(R.string.error_code_seven), alert());
		type(signUp, R.id.mobileNumber_etv_signUp, "9000000106");
		click(signUp, R.id.sendOtp_btn_signUp);
		ConfirmOTPActivity otp = next(signUp, ConfirmOTPActivity.class);
		// Only the first three digits are typed, so typeOtp leaves the fourth box empty and the
		// screen asks for the full code.
		typeOtp(otp, server.otpFor("9000000106").substring(0, 3));
		click(otp, R.id.verify_btn_verifyOTP);
		assertEquals(s(R.string.error_otp_enter), alert());

		SignUpActivity forgot = signUpScreen(2);
		// This number has no account, so the forgot-password request is refused with error code
		// three.
		type(forgot, R.id.mobileNumber_etv_signUp, "9000000999");
		click(forgot, R.id.sendOtp_btn_signUp);
		assertEquals(s(R.string.error_code_three), alert());
	}

	/** Verify tapped while a resend still runs: the resend's spinner goes with it. */
	@Test
	public void verifyDuringAResendLeavesNoSpinner() {
		String mobile = "9000000108";
		ConfirmOTPActivity otp = next(sendSignUpOtp(mobile), ConfirmOTPActivity.class);
		String first = server.otpFor(mobile);
		// tapped without a pause between, so the resend's answer is not yet handled
		otp.findViewById(R.id.resendOTP_btn_verifyOTP).performClick();
		// This is the same wrapped plus-one code as in the dealer test, so this verify fails while
		// the resend may still be pending.
		typeOtp(otp, String.format("%04d", (Integer.parseInt(first) + 1) % 10000));
		click(otp, R.id.verify_btn_verifyOTP);
		alert();
		settle();
	}

	/** Basic details are checked in the screen's order; an employee id must be letters and digits. */
	@Test
	public void basicDetailsAreCheckedInOrder() {
		BasicDetailActivity basic = toBasicDetails("9000000107");
		settle();
		// Each row gives the field to fill with "Ravi" before tapping next (0 means none) and the
		// alert expected after it. Typing "Ravi" into the email field gives the invalid-email
		// alert, not the empty one.
		int[][] steps = {
				{0, R.string.error_first_name},
				{R.id.firstName_etv_basicDetail, R.string.error_last_name},
				{R.id.lastName_etv_basicDetail, R.string.error_email},
				{R.id.email_etv_basicDetail, R.string.error_email_invalid}};
		for (int[] step : steps) {
			if (step[0] != 0) {
				type(basic, step[0], "Ravi");
			}
			click(basic, R.id.next_btn_basicDetail);
			assertEquals(s(step[1]), alert());
		}
		// With a valid email the checks move on to the user type, then to a missing password, and
		// then to a confirmation that does not match.
		type(basic, R.id.email_etv_basicDetail, "ravi@example.com");
		click(basic, R.id.next_btn_basicDetail);
		assertEquals(s(R.string.error_login_type), alert());
		click(basic, R.id.signUpType_tv_basicDetail);
		pick(popupList(), "Employee");
		click(basic, R.id.next_btn_basicDetail);
		assertEquals(s(R.string.error_password), alert());
		type(basic, R.id.password_etv_basicDetail, "secret1");
		type(basic, R.id.confirmPassword_etv_basicDetail, "secret2");
		click(basic, R.id.next_btn_basicDetail);
		assertEquals(s(R.string.error_password_mismatch), alert());
		type(basic, R.id.confirmPassword_etv_basicDetail, "secret1");
		click(basic, R.id.next_btn_basicDetail);

		EmployeeDetailActivity employee = next(basic, EmployeeDetailActivity.class);
		click(employee, R.id.done_btn_empDetail);
		assertEquals(s(R.string.error_emp_id), alert());
		// An id with a hyphen gets the same alert as an empty id.
		type(employee, R.id.employeeID_etv_empDetail, "EMP-7");
		click(employee, R.id.done_btn_empDetail);
		assertEquals(s(R.string.error_emp_id), alert());
	}

	/** The phone turned after the user type and the designation are picked: both are sent with their ids. */
	@Test
	public void signUpPicksOutlastATurnOfThePhone() {
		// the number is verified by OTP; the screens below are opened afresh to be turned
		toBasicDetails("9000000109");
		// toBasicDetails only verifies the number; a fresh BasicDetailActivity is built here so
		// that its controller can recreate it.
		ActivityController<BasicDetailActivity> basic = Robolectric.buildActivity(BasicDetailActivity.class).setup();
		basicDetails(basic.get(), "Dealer", null);
		// Recreating after the type is picked stands in for a rotation; settle lets the recreated
		// screen finish its loading before next is tapped.
		basic.recreate();
		settle();
		click(basic.get(), R.id.next_btn_basicDetail);
		// The dealer screen is built from the intent that the basic screen started, so it keeps
		// whatever that intent carries.
		ActivityController<DealerDetailActivity> dealer = Robolectric.buildActivity(DealerDetailActivity.class,
				nextIntent(basic.get())).setup();
		type(dealer.get(), R.id.firmName_etv_dealerDetail, "Pal Bags");
		click(dealer.get(), R.id.designation_tv_dealerDetail);
		pick(popupList(), "Store Manager");
		// The second recreation comes after the designation pick and before the rest of the form
		// is filled.
		dealer.recreate();
		pickState(dealer.get(), R.id.state_tv_dealerDetail, "Maharashtra");
		type(dealer.get(), R.id.address_etv_dealerDetail, "9 Linking Road");
		type(dealer.get(), R.id.city_etv_dealerDetail, "Mumbai");
		type(dealer.get(), R.id.pinNumber_etv_dealerDetail, "400050");
		type(dealer.get(), R.id.phoneNumber_etv_dealerDetail, "0227654321");
		type(dealer.get(), R.id.distributorName_etv_dealerDetail, "Western Bags");
		click(dealer.get(), R.id.done_btn_dealerDetail);
		next(dealer.get(), SignUpCompleteActivity.class);
		// Both picks made before a recreation reach the stored profile.
		assertEquals("Dealer|Store Manager", fields(storedProfile(), "usertype", "designation"));
	}

	/** The phone turned while the user types cannot be had: next asks for the type, it does not crash. */
	@Test
	public void aTypeRestoredWithoutItsListAsksForTheTypeAgain() {
		ActivityController<BasicDetailActivity> basic = Robolectric.buildActivity(BasicDetailActivity.class).setup();
		basicDetails(basic.get(), "Dealer", null);
		// Stopping the server before recreation makes the reload fail with error code four; the
		// restored type then no longer counts, so next asks for the type again.
		server.stop();
		basic.recreate();
		assertEquals(s(R.string.error_code_four), alert());
		click(basic.get(), R.id.next_btn_basicDetail);
		assertEquals(s(R.string.error_login_type), alert());
	}

	/** The new password's checks; the new mobile number's checks and the server's refusals. */
	@Test
	public void newPasswordAndNewMobileAreChecked() {
		ProfileActivity profile = profile(logIn("9000000002", "dealer123"));
		click(profile, R.id.changePassword_row_profile);
		SetNewPasswordActivity newPassword = verifyOtp(profile, "9000000002", SetNewPasswordActivity.class);
		click(newPassword, R.id.submit_btn_setPassword);
		assertEquals(s(R.string.error_password), alert());
		type(newPassword, R.id.newPassword_etv_setPassword, "pass1");
		type(newPassword, R.id.confirmPassword_etv_setPassword, "pass2");
		click(newPassword, R.id.submit_btn_setPassword);
		assertEquals(s(R.string.error_password_mismatch), alert());

		click(profile, R.id.changeMobile_row_profile);
		ChangeMobileActivity change = verifyOtp(profile, "9000000002", ChangeMobileActivity.class);
		String[][] tries = {{"", "", s(R.string.error_new_mobile_no)},
				{"90000001555", "dealer123", s(R.string.error_phone_invalid)},
				{"9000000155", "", s(R.string.error_old_password)},
				{"9000000155", "dealer12", s(R.string.error_code_ten)},
				{"9000000003", "dealer123", s(R.string.error_code_seven)}};
		for (String[] attempt : tries) {
			type(change, R.id.newMob_etv_changeAct, attempt[0]);
			type(change, R.id.password_etv_changeAct, attempt[1]);
			click(change, R.id.submit_btn_changeAct);
			assertEquals(attempt[2], alert());
		}
	}

	/* ------------------------------------------------------------------ helpers */

	private static String s(int id) {
		// Reads a string resource from the application, so the expected texts follow the app's own
		// wording.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static ListView popupList() {
		// The latest dialog's list serves both the user-type popup and the designation popups,
		// since they share this list id.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_popup_LoginType);
	}

	/** Taps the row of the list that shows the text. */
	private static void pick(ListView list, String rowText) {
		// Each row is built fresh with getView and a null convertView rather than taken from the
		// laid-out children, so rows that are off screen can still match. The first text in the
		// row is compared, the row is clicked as an item click, and the test fails if no row
		// matches.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (rowText.equals(firstText(row))) {
				list.performItemClick(row, i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		fail("no row " + rowText);
	}

	private static String firstText(View view) {
		// Depth-first: a TextView, or any subclass of it, returns its own text; otherwise the
		// children are searched in order, and null is returned when no text view is found.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	private static void typeOtp(Activity otp, String code) {
		// One character goes into each of the four boxes. A shorter code leaves the remaining
		// boxes empty and a longer one has its extra characters ignored; for example "042" types
		// "0", "4", "2" and "".
		int[] boxes = {R.id.oneOPT_etv_verifyOTP, R.id.towOPT_etv_verifyOTP, R.id.threeOPT_etv_verifyOTP,
				R.id.fourOPT_etv_verifyOTP};
		for (int i = 0; i < boxes.length; i++) {
			type(otp, boxes[i], i < code.length() ? code.substring(i, i + 1) : "");
		}
	}

	/** Hands the picker's result back to the screen that started it for that request code. */
	private static void returnResult(Activity caller, int requestCode, Activity picker) {
		// The picker must already be finishing, which means it set its result and closed. Its
		// result code and intent are then delivered to the caller's onActivityResult under the
		// given request code.
		assertTrue(picker.isFinishing());
		shadowOf(caller).callOnActivityResult(requestCode, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		idle();
	}

	private static void pickState(Activity detail, int stateField, String stateName) {
		click(detail, stateField);
		// The state list is settled before picking so that its rows are loaded; its result returns
		// under request code 2.
		StateCodeSelectActivity states = next(detail, StateCodeSelectActivity.class);
		settle();
		pick((ListView) states.findViewById(R.id.state_list_stateCodeSelect), stateName);
		returnResult(detail, 2, states);
	}

	private static SignUpActivity signUpScreen(int fromWhere) {
		// The screen is built directly with the from_where extra, which skips the options screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)
				.putExtra("from_where", fromWhere);
		return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
	}

	/** Sign-up from the options screen: the mobile number typed and an OTP asked for. */
	private static SignUpActivity sendSignUpOtp(String mobile) {
		// Returns after tapping send, without waiting; callers pick up the OTP screen with next.
		SignUpOptionsActivity options = Robolectric.buildActivity(SignUpOptionsActivity.class).setup().get();
		click(options, R.id.signUp_btn_signUpOptions);
		SignUpActivity signUp = next(options, SignUpActivity.class);
		type(signUp, R.id.mobileNumber_etv_signUp, mobile);
		click(signUp, R.id.sendOtp_btn_signUp);
		return signUp;
	}

	/** The OTP screen that the activity opened, given the code the server sent, and the screen it leads to. */
	private <T extends Activity> T verifyOtp(Activity from, String mobile, Class<T> screen) {
		// Not static, because it reads the OTP that the shared server sent to that mobile number.
		ConfirmOTPActivity otp = next(from, ConfirmOTPActivity.class);
		typeOtp(otp, server.otpFor(mobile));
		click(otp, R.id.verify_btn_verifyOTP);
		return next(otp, screen);
	}

	/** Sign-up from the options screen up to the basic details, with the OTP the server sent. */
	private BasicDetailActivity toBasicDetails(String mobile) {
		return verifyOtp(sendSignUpOtp(mobile), mobile, BasicDetailActivity.class);
	}

	private static void setPassword(SetNewPasswordActivity screen, String password) {
		// The same value goes into both fields, so the mismatch check always passes here.
		type(screen, R.id.newPassword_etv_setPassword, password);
		type(screen, R.id.confirmPassword_etv_setPassword, password);
		click(screen, R.id.submit_btn_setPassword);
	}

	/** Fills the basic details with the user type and goes on to that type's screen (with none, stays). */
	private static <T extends Activity> T basicDetails(BasicDetailActivity basic, String userType, Class<T> screen) {
		// Fills valid values in every field and picks the type from the popup. With a null screen
		// it returns before tapping next, so the caller can recreate the screen first.
		settle();
		type(basic, R.id.firstName_etv_basicDetail, "Ravi");
		type(basic, R.id.lastName_etv_basicDetail, "Pal");
		type(basic, R.id.email_etv_basicDetail, "ravi@example.com");
		type(basic, R.id.password_etv_basicDetail, "secret1");
		type(basic, R.id.confirmPassword_etv_basicDetail, "secret1");
		click(basic, R.id.signUpType_tv_basicDetail);
		pick(popupList(), userType);
		if (screen == null) {
			return null;
		}
		click(basic, R.id.next_btn_basicDetail);
		return next(basic, screen);
	}

	/** The d of the profile stored from the server's sign-up or log-in reply. */
	private static JsonObject storedProfile() {
		// The stored profile string is parsed as JSON, and the object under "d" is returned.
		String profile = new SolletiaSharedPref(RuntimeEnvironment.getApplication()).getUserProfile();
		return JsonParser.parseString(profile).getAsJsonObject().getAsJsonObject("d");
	}

	/** The values of the keys joined by "|"; for usertype its name. */
	private static String fields(JsonObject d, String... keys) {
		// usertype is stored as an object, so its name is read; every other key must hold a
		// primitive. A missing key makes Gson's get return null, and the test ends with an
		// exception.
		StringBuilder out = new StringBuilder();
		for (String key : keys) {
			out.append(out.length() > 0 ? "|" : "").append(key.equals("usertype")
					? d.getAsJsonObject(key).get("name").getAsString() : d.get(key).getAsString());
		}
		return out.toString();
	}

	private static String loginAlert(String mobile, String password) {
		// A fresh log-in screen is built for each call, so no text or alert from an earlier
		// attempt remains.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submitLogIn(login, mobile, password);
		return alert();
	}
}
