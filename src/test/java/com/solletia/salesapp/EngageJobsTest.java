/*
 * Robolectric tests of the employee's notification list, push messages, training list and content
 * downloads. Most tests log in as the employee, wait for the unread badge, open the profile hub
 * and open list screens from its rows; rows are identified by their text and greyed backgrounds
 * mark unread or attended ones. push() feeds a GCM intent to the receiver, runs the started
 * GCMIntentService until it stops itself and returns the notification posted, whose saved intents
 * are then built into activities. Error paths are reached by stopping the backend, and the
 * download tests can replace it with a chunked file server on the same port.
 */
package com.solletia.salesapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMBroadcastReceiver;
import com.google.gson.Gson;
import com.solletia.salesapp.activities.ContentDetailsActivity;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.MyTrainingActivity;
import com.solletia.salesapp.activities.NotificationListActivity;
import com.solletia.salesapp.activities.ProductListActivity;
import com.solletia.salesapp.activities.ProfileActivity;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.models.DataModels.NotificationDataModel;
import com.solletia.salesapp.models.ResponseModels.NotificationResponseModel;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;
import com.solletia.salesapp.views.erecyclerview.ERecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notifications, push messages, training and content details, as the employee uses them.
 */
public class EngageJobsTest extends JobTestBase {

	private static final int NOTIFICATIONS = R.id.notification_list;
	private static final int TRAININGS = R.id.my_training_list;

	@Test
	public void notificationListShowsTheUnreadCountAndATapReadsTheRow() {
		ProfileActivity profile = openProfile();
		NotificationListActivity list = openList(profile, R.id.notifications_row_profile, NotificationListActivity.class, NOTIFICATIONS);
		assertEquals("Notifications (11)", title(list));
		View holiday = row(list, NOTIFICATIONS, 6);
		assertEquals("Holiday notice", text(holiday));
		assertTrue(unread(holiday));

		// Tapping an unread row shows its message in an alert, lowers the title count by one and
		// stops greying the row.
		holiday.performClick();
		idle();
		assertEquals("The depot is closed on Sunday.", alertText());
		assertEquals("Notifications (10)", title(list));
		assertFalse(unread(row(list, NOTIFICATIONS, 6)));

		// The list opened again keeps row 6 as read and row 5 as unread, so the read state comes
		// back from the server.
		NotificationListActivity again = openList(profile, R.id.notifications_row_profile, NotificationListActivity.class, NOTIFICATIONS);
		assertFalse(unread(row(again, NOTIFICATIONS, 6)));
		assertTrue(unread(row(again, NOTIFICATIONS, 5)));
	}

	@Test
	public void notificationRowsPageActByTypeAndLowerTheCountOnce() {
		ProfileActivity profile = openProfile();
		NotificationListActivity list = openList(profile, R.id.notifications_row_profile, NotificationListActivity.class, NOTIFICATIONS);
		ERecyclerView rows = list.findViewById(NOTIFICATIONS);
		// The first page holds 10 rows; one scroll to the end brings the last 2, and the next
		// scroll starts no load.
		assertEquals(10, rowCount(rows));
		scrollToEnd(rows);
		assertEquals(12, rowCount(rows));
		scrollToEnd(rows);
		assertFalse(rows.isLoadingMore());
		assertEquals(12, rowCount(rows));

		StringBuilder seen = new StringBuilder();
		// Position 11 is already read, so it goes first and the count stays at 11; each of the
		// other eleven taps then lowers it by one until the title reads just "Notifications".
		for (int position : new int[] {11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}) {
			Dialog before = ShadowDialog.getLatestDialog();
			View row = row(list, NOTIFICATIONS, position);
			seen.append(text(row)).append(unread(row) ? " (unread): " : ": ");
			row.performClick();
			idle();
			Intent started = shadowOf(list).getNextStartedActivity();
			Dialog popup = ShadowDialog.getLatestDialog();
			if (started != null) {
				// Notification ids differ from run to run, so they are masked before the
				// comparison.
				seen.append(screen(started).replaceAll("notification_id=N\\d+", "notification_id=N"));
			} else if (popup != before) {
				seen.append("popup ").append(((TextView) popup.findViewById(R.id.alert_title_tv)).getText())
						.append(" / ").append(((TextView) popup.findViewById(R.id.txt_alert_tv)).getText());
				popup.dismiss();
			} else {
				seen.append("nothing");
			}
			seen.append(", ").append(title(list)).append('\n');
		}
		assertEquals("Account approved: popup Solletia / Account approved, Notifications (11)\n"
				+ "Monsoon range guide (unread): ContentDetailsActivity{id=C3, notification_id=N, title=Monsoon range guide}, Notifications (10)\n"
				+ "Store etiquette (unread): ContentDetailsActivity{id=C2, notification_id=N, title=Store etiquette}, Notifications (9)\n"
				+ "Product safety basics (unread): ContentDetailsActivity{id=C1, notification_id=N, title=Product safety basics}, Notifications (8)\n"
				+ "New passport (unread): SurveyListActivity{isSurveyorPassport=3}, Notifications (7)\n"
				+ "New survey (unread): SurveyListActivity{isSurveyorPassport=1}, Notifications (6)\n"
				+ "Quality check failed (unread): nothing, Notifications (5)\n"
				+ "Holiday notice (unread): popup Holiday notice / The depot is closed on Sunday., Notifications (4)\n"
				+ "Product of the week (unread): ProductDetailActivity{productId=P3, productName=notification}, Notifications (3)\n"
				+ "Backpacks restocked (unread): ProductListActivity{productName=Backpacks, productType=0, searchProductName=, title=Backpacks}, Notifications (2)\n"
				+ "New collection (unread): ProductListActivity{productName=Summer Travel, productType=1, searchProductName=, title=Summer Travel}, Notifications (1)\n"
				+ "Welcome (unread): nothing, Notifications\n", seen.toString());

		// pulled down, the list starts again from page 1, every row now read on the server
		pullToRefresh(list.findViewById(R.id.pull_to_refresh), rows);
		waitUntil(() -> rowCount(rows) == 10);
		for (int position = 0; position < 10; position++) {
			assertFalse(unread(row(list, NOTIFICATIONS, position)));
		}
	}

	@Test
	public void aFailedNotificationPageSaysSoAndEndsItsRound() {
		NotificationListActivity list = openList(openProfile(), R.id.notifications_row_profile, NotificationListActivity.class, NOTIFICATIONS);
		ERecyclerView rows = list.findViewById(NOTIFICATIONS);
		// With the backend stopped, the next-page request fails.
		server.stop();
		rows.scrollBy(0, 100000);
		idle();
		// The scroll has started a load, and after 500 ms the failure shows the error alert and
		// ends the loading state.
		assertTrue(rows.isLoadingMore());
		elapse(500);
		assertEquals("Something went wrong. Please try again.", alertText());
		assertFalse(rows.isLoadingMore());
	}

	@Test
	public void pushPostsANotificationThatOpensItsScreenAboveHomeAndReadsIt() {
		HomeActivity home = logIn("9000000001", "emp123");
		// The badge must show 11 before the push, so the later drop to 10 is caused by opening the
		// content.
		waitUntil(() -> "11".equals(home.badge_tv_toolbar.getText().toString()));
		String nid = notificationIdOf("C1");

		// Type "6" with content C1 gives a two-intent stack, home below the content screen, in
		// line with the expectations in the next test.
		Notification shown = push("6", "C1", nid, "Product safety basics", "New training: Product safety basics");
		assertEquals("Solletia", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New training: Product safety basics", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
		assertEquals(2, stack.length);
		ContentDetailsActivity content = Robolectric.buildActivity(ContentDetailsActivity.class, stack[1]).setup().get();
		assertEquals("Product safety basics", text(content, R.id.textView_title_contents_details));
		waitUntil(() -> text(content, R.id.text_content_details).startsWith("How to show a trolley"));

		// The home built from the lower intent shows 10, so opening the content marked its
		// notification read.
		HomeActivity beneath = Robolectric.buildActivity(HomeActivity.class, stack[0]).setup().get();
		waitUntil(() -> "10".equals(beneath.badge_tv_toolbar.getText().toString()));
	}

	@Test
	public void productsOpenedFromAPushReadTheirNotificationOnce() {
		logIn("9000000001", "emp123");
		String nid = notificationIdOf("Backpacks");
		Intent[] stack = shadowOf(push("3", "Backpacks", nid, "Backpacks restocked", "M").contentIntent).getSavedIntents();
		Robolectric.buildActivity(ProductListActivity.class, stack[1]).setup();
		settle();
		// Opening the product list from the push reads the notification exactly once on the
		// server.
		assertEquals(1, server.reads(nid));
	}

	@Test
	public void eachPushTypeOpensItsScreenAndABadTypeShowsNothing() {
		// expected[i] is the screen for push type i; " above HomeActivity" is added when the
		// pending intent carries two intents.
		String[] expected = {
				"SplashScreenActivity{notification_id=N7} above HomeActivity",
				"LoginActivity{notification_id=N7}",
				"ProductListActivity{isHighlighted=false, notification_id=N7, productName=W, productType=1, searchProductName=, title=W} above HomeActivity",
				"ProductListActivity{isHighlighted=false, notification_id=N7, productName=W, productType=0, searchProductName=, title=W} above HomeActivity",
				"ProductDetailActivity{isHighlighted=false, notification_id=N7, productId=W, productName=notification} above HomeActivity",
				"HomeActivity{message=M, notification_id=N7}",
				"ContentDetailsActivity{id=W, notification_id=N7, title=T} above HomeActivity",
				"SplashScreenActivity{notification_id=N7} above HomeActivity",
				"SurveyListActivity{isSurveyorPassport=1, notification_id=N7} above HomeActivity",
				"SurveyListActivity{isSurveyorPassport=3, notification_id=N7} above HomeActivity",
		};
		for (int type = 0; type < expected.length; type++) {
			Intent[] stack = shadowOf(push("" + type, "W", "N7", "T", "M").contentIntent).getSavedIntents();
			String opens = screen(stack[stack.length - 1]);
			if (stack.length > 1) {
				// The package prefix is stripped so only the simple class name remains.
				opens += " above " + stack[0].getComponent().getShortClassName().replaceAll(".*\\.", "");
			}
			assertEquals(expected[type], opens);
		}
		// Type 10, a non-numeric type and a missing type each leave no notification posted.
		assertNull(push("10", "W", "N7", "T", "M"));
		assertNull(push("x", "W", "N7", "T", "M"));
		assertNull(push(null, "W", "N7", "T", "M"));
	}

	@Test
	public void trainingListsContentsAndATapOpensAndAttendsIt() {
		ProfileActivity profile = openProfile();
		MyTrainingActivity training = openList(profile, R.id.myTraining_row_profile, MyTrainingActivity.class, TRAININGS);
		assertEquals("My Training", title(training));
		View first = row(training, TRAININGS, 0);
		assertEquals("Product safety basics", text(first));
		assertFalse(attended(first));

		// Tapping a training opens its content and greys its row as attended.
		first.performClick();
		idle();
		assertTrue(attended(row(training, TRAININGS, 0)));
		ContentDetailsActivity content = next(training, ContentDetailsActivity.class);
		assertEquals("Product safety basics", text(content, R.id.textView_title_contents_details));

		// The reopened list keeps the first training attended and the second not.
		MyTrainingActivity again = openList(profile, R.id.myTraining_row_profile, MyTrainingActivity.class, TRAININGS);
		assertTrue(attended(row(again, TRAININGS, 0)));
		assertFalse(attended(row(again, TRAININGS, 1)));
	}

	@Test
	public void aFailedTrainingRefreshSaysSoAndStopsTheSpinner() {
		MyTrainingActivity training = openList(openProfile(), R.id.myTraining_row_profile, MyTrainingActivity.class, TRAININGS);
		server.stop();
		// The refresh fails with the backend stopped; the alert appears and the spinner no longer
		// runs.
		pullToRefresh(training.findViewById(R.id.pull_to_refresh), training.findViewById(TRAININGS));
		assertEquals("Something went wrong. Please try again.", alertText());
		SolletiaPullToRefreshView pull = training.findViewById(R.id.pull_to_refresh);
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void contentDownloadsItsFileThenOpensItInItsViewer() throws Exception {
		// Storage is granted first, so the download starts at once instead of asking for
		// permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ContentDetailsActivity content = openContent(openProfile(), 0);
		waitUntil(() -> text(content, R.id.text_content_details).startsWith("How to show a trolley"));
		View download = content.findViewById(R.id.button_download);
		assertEquals(View.VISIBLE, download.getVisibility());

		click(content, R.id.button_download);
		// The button's tag becomes "open" once the file has been written to Solletia/C1.txt on
		// external storage.
		waitUntil(() -> "open".equals(download.getTag()));
		File file = new File(Environment.getExternalStorageDirectory(), "Solletia/C1.txt");
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("Product safety basics"));

		// The second tap opens the saved file with ACTION_VIEW, its file URI and the text/plain
		// type.
		click(content, R.id.button_download);
		Intent view = shadowOf(content).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
		assertEquals("text/plain", view.getType());
	}

	@Test
	public void contentDownloadAsksForStorageHidesForTextAndCanBeRetried() {
		ProfileActivity profile = openProfile();
		ContentDetailsActivity text = openContent(profile, 1);
		waitUntil(() -> text(text, R.id.text_content_details).startsWith("Greet every customer"));
		// A text-only content hides the download button with INVISIBLE.
		assertEquals(View.INVISIBLE, text.findViewById(R.id.button_download).getVisibility());

		ContentDetailsActivity file = openContent(profile, 2);
		waitUntil(() -> text(file, R.id.text_content_details).startsWith("What makes the Monsoon range"));
		click(file, R.id.button_download);
		// Without storage permission, the tap asks for WRITE_EXTERNAL_STORAGE.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(file).getLastRequestedPermission().requestedPermissions[0]);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With the permission granted but the backend stopped, the download fails; the button
		// stays enabled with its "download" tag so it can be tried again.
		server.stop();
		click(file, R.id.button_download);
		assertEquals("The file could not be downloaded.", alertText());
		View download = file.findViewById(R.id.button_download);
		assertTrue(download.isEnabled());
		assertEquals("download", download.getTag());
	}

	@Test
	public void aDownloadThatStopsMidwayKeepsNoPartOfTheFile() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ContentDetailsActivity content = openContent(openProfile(), 0);
		waitUntil(() -> text(content, R.id.text_content_details).startsWith("How to show a trolley"));
		// dropped = true makes the file server cut the response partway; the partial file must be
		// gone afterwards.
		HttpServer files = serveFilesWithoutLength(true);
		click(content, R.id.button_download);
		assertEquals("The file could not be downloaded.", alertText());
		files.stop(0);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Solletia/C1.txt").exists());
	}

	@Test
	public void aFileSentWithoutItsLengthDownloadsAndOpens() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ContentDetailsActivity content = openContent(openProfile(), 2);
		waitUntil(() -> text(content, R.id.text_content_details).startsWith("What makes the Monsoon range"));
		// dropped = false sends the whole body in chunks with no length, and the full text must be
		// saved.
		HttpServer files = serveFilesWithoutLength(false);
		click(content, R.id.button_download);
		settle();
		files.stop(0);
		assertEquals("open", content.findViewById(R.id.button_download).getTag());
		File file = new File(Environment.getExternalStorageDirectory(), "Solletia/C3.txt");
		assertEquals("Sent in chunks\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	// ------------------------------------------------------------------ helpers

	/** The employee logs in and, once home shows the unread count, opens the profile hub from its toolbar. */
	private static ProfileActivity openProfile() {
		HomeActivity home = logIn("9000000001", "emp123");
		// The badge showing 11 marks that home has finished loading before the profile hub is
		// opened.
		waitUntil(() -> "11".equals(home.badge_tv_toolbar.getText().toString()));
		return profile(home);
	}

	/** Opens a list screen from its row on the profile hub and waits for its first page. */
	private static <T extends Activity> T openList(ProfileActivity profile, int rowId, Class<T> screen, int listId) {
		click(profile, rowId);
		T opened = next(profile, screen);
		RecyclerView list = opened.findViewById(listId);
		// The first page has arrived once the recycler has at least one child view.
		waitUntil(() -> list.getChildCount() > 0);
		return opened;
	}

	/** Opens the training list from the profile hub and taps the row of a content. */
	private static ContentDetailsActivity openContent(ProfileActivity profile, int position) {
		MyTrainingActivity training = openList(profile, R.id.myTraining_row_profile, MyTrainingActivity.class, TRAININGS);
		row(training, TRAININGS, position).performClick();
		idle();
		return next(training, ContentDetailsActivity.class);
	}

	/** Stops the backend and serves its files from its port in chunks (see serveInChunks). */
	private HttpServer serveFilesWithoutLength(boolean dropped) throws IOException {
		// The port is read before the backend stops, so the chunked server binds the same port and
		// the app's file URLs still reach it.
		int port = server.port();
		server.stop();
		return serveInChunks(port, dropped);
	}

	/** Rows loaded, without the load-more footer. */
	private static int rowCount(ERecyclerView list) {
		return list.getAdapter().getItemCount() - 1;
	}

	/** Scrolls to the end of the list as the user does, and lets a next page arrive. */
	private static void scrollToEnd(ERecyclerView list) {
		// The count is taken before scrolling so the wait can tell when a next page has been
		// added.
		int before = rowCount(list);
		list.scrollBy(0, 100000);
		idle();
		// The code waits only when the scroll started a load, so scrolling when every page is held
		// returns at once.
		if (list.isLoadingMore()) {
			elapse(500);
			waitUntil(() -> rowCount(list) > before);
		}
	}

	/** Delivers a GCM message as the push service does, and returns the notification it posts, if any. */
	private static Notification push(String type, String whatId, String nid, String title, String message) {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Earlier notifications and started services are cleared, so getNextStartedService and
		// getNotification(1) see only this message's results.
		manager.cancelAll();
		shadowOf(app).clearStartedServices();
		new GCMBroadcastReceiver().onReceive(app, new Intent(GCMBaseIntentService.ACTION_RECEIVE)
				.putExtra("ntype", type).putExtra("whatid", whatId).putExtra("nid", nid)
				.putExtra("title", title).putExtra("message", message));
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The wait ends once the service has stopped itself after handling the message.
		waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		// The result is null when the message posted no notification under id 1.
		return shadowOf(manager).getNotification(1);
	}

	/** The id of the caller's notification about a content, as the app's list call gives it. */
	private static String notificationIdOf(String contentId) {
		String reply = new HTTPRequestDAO(RuntimeEnvironment.getApplication()).getNotifications(1);
		// Only page 1 of the caller's notifications is searched; a content id not found there
		// fails the test.
		for (NotificationDataModel row : new Gson().fromJson(reply, NotificationResponseModel.class).getD().getNotifications()) {
			if (contentId.equals(row.getContentid())) {
				return row.getNotificationid();
			}
		}
		throw new AssertionError("no notification of " + contentId);
	}

	/** The screen an intent opens, with its extras in key order. */
	private static String screen(Intent intent) {
		Bundle extras = intent.getExtras();
		StringBuilder text = new StringBuilder();
		// The keys are sorted through a TreeSet, so the resulting string is the same from run to
		// run.
		for (String key : new TreeSet<>(extras.keySet())) {
			text.append(text.length() == 0 ? "" : ", ").append(key).append('=').append(extras.get(key));
		}
		return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + "{" + text + "}";
	}

	private static String title(Activity screen) {
		return text(screen, R.id.toolbar_title_tv);
	}

	private static String text(View row) {
		return text(row, R.id.row_list_tv_adapter);
	}

	/** Unread notifications are greyed. */
	private static boolean unread(View row) {
		return grey(row);
	}

	/** Attended trainings are greyed. */
	private static boolean attended(View row) {
		return grey(row);
	}

	private static boolean grey(View row) {
		// A row counts as greyed when its background is a ColorDrawable whose colour equals
		// light_gray; unread() and attended() share this check.
		return ((ColorDrawable) row.getBackground()).getColor() == row.getResources().getColor(R.color.light_gray);
	}
}
