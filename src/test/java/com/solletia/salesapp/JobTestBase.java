package com.solletia.salesapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens in Robolectric against the backend replacement, started afresh on a
 * free local port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, while background tasks finish. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not met in time");
	}

	/** Waits for the next screen that the activity starts, checks its class and builds it. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		final Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, started[0]).setup().get();
	}

	/** Waits for a popup of Utils (not a progress spinner) and returns its message. */
	protected static String alertText() {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_alert_tv) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog.findViewById(R.id.txt_alert_tv);
		assertNotNull(message);
		return message.getText().toString();
	}

	/** Logs in through the login screen as the user would, and returns the home screen it opens. */
	protected static HomeActivity logIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.mobileNumber_etv_login, mobile);
		type(login, R.id.password_etv_login, password);
		click(login, R.id.login_btn_login);
		return next(login, HomeActivity.class);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Lets the given time pass on the main looper, running what falls due (delays, animations). */
	protected static void elapse(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The shown TextView under root whose text is exactly the given one, or null. */
	protected static TextView findText(View root, String text) {
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Taps the text under root as a finger would: the nearest clickable view or list row takes
	 * it. A list is scrolled row by row until the text shows.
	 */
	protected static void tapText(View root, String text) {
		View view = findText(root, text);
		if (view == null && root instanceof ListView) {
			ListView list = (ListView) root;
			for (int i = 0; view == null && i < list.getCount(); i++) {
				list.setSelection(i);
				idle();
				view = findText(root, text);
			}
		}
		assertNotNull("no \"" + text + "\" shown", view);
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		idle();
	}

	/** Opens the home screen's side drawer. */
	protected static void openDrawer(HomeActivity home) {
		((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		idle();
	}
}
