package com.solletia.salesapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.LoginActivity;
import com.solletia.salesapp.activities.ProductDetailActivity;
import com.solletia.salesapp.activities.ProfileActivity;
import com.solletia.salesapp.views.erecyclerview.ERecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
		// A new server for every test, so feedback stored in one test never shows up in another.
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
		// Wall clock, not looper time. Background tasks run on real threads and are given 15 s in
		// all.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep gives those threads time to post their results before the next
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not met in time");
	}

	/** Waits for the next intent that the activity starts an activity with. */
	protected static Intent nextIntent(Activity from) {
		final Intent[] started = new Intent[1];
		// Each call to getNextStartedActivity consumes the intent it returns, so it is kept from
		// the poll that finds it. The array exists only because the lambda cannot assign a local.
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the next screen that the activity starts, checks its class and builds it. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent started = nextIntent(from);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Waits for a popup of Utils (not a progress spinner) and returns its message. */
	protected static String alertText() {
		// Requiring txt_alert_tv means a progress spinner is never taken for the popup. isShowing
		// means a dismissed popup is not read again.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_alert_tv) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog.findViewById(R.id.txt_alert_tv);
		assertNotNull(message);
		return message.getText().toString();
	}

	/** The popup's message, once it shows; its OK is tapped. */
	protected static String alert() {
		String message = alertText();
		// Dismissed here so that the next alertText waits for a fresh popup.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok_alert_btn).performClick();
		idle();
		return message;
	}

	/** Waits until no progress spinner shows (the screen's request has its reply). */
	protected static void settle() {
		waitUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog.findViewById(R.id.progress_custom_dialog) != null) {
					return false;
				}
			}
			return true;
		});
	}

	/** Logs in through the login screen as the user would, and returns the home screen it opens. */
	protected static HomeActivity logIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submitLogIn(login, mobile, password);
		return next(login, HomeActivity.class);
	}

	/** Types the mobile number and password on the login screen and taps login. */
	protected static void submitLogIn(LoginActivity login, String mobile, String password) {
		type(login, R.id.mobileNumber_etv_login, mobile);
		type(login, R.id.password_etv_login, password);
		click(login, R.id.login_btn_login);
	}

	/** Logs in and waits until the home answer has built the screen and its drawer. */
	protected static HomeActivity home(String mobile, String password) {
		HomeActivity home = logIn(mobile, password);
		ListView drawer = home.findViewById(R.id.base_options);
		waitUntil(() -> drawer.getAdapter() != null);
		idle();
		return home;
	}

	/** Opens the profile hub from the home screen's toolbar. */
	protected static ProfileActivity profile(HomeActivity home) {
		click(home, R.id.setting_btn_toolbar);
		return next(home, ProfileActivity.class);
	}

	/** The product screen of a product, as a link opens it, once its answer shows. */
	protected static ProductDetailActivity productDetail(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
				.putExtra("productId", id).putExtra("productName", id);
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		// The scroll view shows only once the product answer has been drawn.
		waitUntil(() -> detail.findViewById(R.id.main_scroll_view).getVisibility() == View.VISIBLE);
		return detail;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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
		// Only shown views match, and only on the exact text. A text inside a gone view or a
		// collapsed row is skipped.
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
				// A ListView has views only for the rows on screen, so selecting each position in
				// turn brings later rows into view.
				list.setSelection(i);
				idle();
				view = findText(root, text);
			}
		}
		assertNotNull("no \"" + text + "\" shown", view);
		// List rows usually take item clicks and have no listener of their own. The climb stops at
		// a direct child of the AdapterView, so that child becomes the row to item-click.
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			// The same position and id a real tap on that row would report.
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		idle();
	}

	/** Opens the home screen's side drawer. */
	protected static void openDrawer(HomeActivity home) {
		((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		idle();
	}

	/** The rows a recycler view of the screen shows, its load-more footer not counted. */
	protected static int rows(Activity screen, int listId) {
		RecyclerView list = screen.findViewById(listId);
		if (list.getAdapter() == null) {
			return 0;
		}
		// The footer is one extra adapter item. For example, 6 items mean 5 rows.
		return list.getAdapter().getItemCount() - (list instanceof ERecyclerView ? 1 : 0);
	}

	/** The row at position of a recycler view, once the list has it, laid out on screen. */
	protected static View row(Activity screen, int listId, int position) {
		RecyclerView list = screen.findViewById(listId);
		// Data first, then scroll, then wait for layout, because a holder exists only for a
		// laid-out position.
		waitUntil(() -> rows(screen, listId) > position);
		list.scrollToPosition(position);
		waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The text of each row of a list, as its adapter draws them. */
	protected static List<String> rowTexts(ListView list, int textId) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			texts.add(text(adapter.getView(i, null, list), textId));
		}
		return texts;
	}

	/** A finger pulling the view down from its top past the refresh threshold. */
	protected static void pullDown(View view) {
		long now = SystemClock.uptimeMillis();
		// Each step is an action and a y. The finger goes down at y 10 and is lifted at 400, a
		// drag of 390 px at x 100.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
				{MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			// The down time and event time are both now, for every event.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
		}
		idle();
	}

	/** Scrolls the list to its top, pulls the refresh view above it down and lets the refresh start. */
	protected static void pullToRefresh(View pull, RecyclerView list) {
		list.scrollToPosition(0);
		idle();
		pullDown(pull);
		elapse(1800);
	}

	/**
	 * Serves any path from that port (0 for a free one) in chunks, with no Content-Length; when
	 * dropped, the connection is cut after the first chunk.
	 */
	protected static HttpServer serveInChunks(int port, boolean dropped) throws IOException {
		// Loopback only. A backlog of 0 lets the system choose.
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		files.createContext("/", exchange -> {
			// A length of 0 makes HttpServer send the body chunked, with no Content-Length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("Sent in chunks\n".getBytes("UTF-8"));
			if (dropped) {
				exchange.getResponseBody().flush();
				// Throwing instead of closing leaves the body without its final chunk, so the
				// client sees it cut off after the flushed one.
				throw new IllegalStateException("connection cut");
			}
			exchange.close();
		});
		files.start();
		return files;
	}
}
