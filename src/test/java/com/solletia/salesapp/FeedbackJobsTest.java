/*
 * Robolectric tests that drive the collection and item feedback screens by tapping, as a user
 * would, against the backend server that JobTestBase starts for each test. Each test checks the
 * popup message and the feedback rows the server stored. The helpers find a parameter's row by its
 * visible name, then tap one of its rating buttons or type into its comment box. sent() flattens
 * the stored rows into "pid forwhat rating feedback" strings. The item feedback screen is built
 * from a parcel round trip of the intent the product screen starts.
 */
package com.solletia.salesapp;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solletia.salesapp.activities.CollectionFeedbackActivity;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.ItemFeedbackActivity;
import com.solletia.salesapp.activities.ProductDetailActivity;
import com.solletia.salesapp.adapter.CollectionFeedbackPagerAdapter;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.ResponseModels.FeedbackResponseModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback jobs: by collection from the drawer, and on one item from its product screen. */
public class FeedbackJobsTest extends JobTestBase {

	@Test
	public void collectionFeedbackSendsTheRatedRowsOfEveryTab() {
		HomeActivity home = home("9000000003", "dist123");
		openDrawer(home);
		tapText(home.findViewById(R.id.base_options), "By Collection");
		CollectionFeedbackActivity feedback = next(home, CollectionFeedbackActivity.class);
		ViewPager pager = feedback.findViewById(R.id.pager);
		// waitUntil keeps idling the looper until the pager has its adapter. The extra idle then
		// lets the pages lay out before rows are searched by their text.
		waitUntil(() -> pager.getAdapter() != null);
		idle();
		View tabs = feedback.findViewById(R.id.tabs);
		for (String collection : new String[]{"Summer Travel", "Urban Commute", "Monsoon"}) {
			assertNotNull(collection, findText(tabs, collection));
		}

		// The whole pager is searched as one root. A parameter on a tab other than the current one
		// is found as long as the pager holds that page's views.
		rate(pager, "Colours", GOOD);
		rate(pager, "Water resistance", BAD);
		comment(pager, "Water resistance", "Seams let rain in");
		click(feedback, R.id.button_submit);
		assertEquals(feedback.getString(R.string.error_success_feedback), alert());
		// The good button stores rating 1 and the bad button stores 0. An empty comment leaves a
		// trailing space, so Colours becomes "CF2 Summer Travel 1 ".
		assertEquals(Arrays.asList("CF2 Summer Travel 1 ", "CF5 Monsoon 0 Seams let rain in"), sent());

		// the form was reset
		click(feedback, R.id.button_submit);
		// alertText, not alert, because the popup can stay open as the test ends.
		assertEquals(feedback.getString(R.string.error_no_feedback), alertText());
	}

	@Test
	public void itemFeedbackByItemFromTheDrawerThenTheProductLink() {
		HomeActivity home = home("9000000002", "dealer123");
		// a dealer has item feedback only, so "By Item" is the Feedback row's only entry
		openDrawer(home);
		tapText(home.findViewById(R.id.base_options), "By Item");
		// For a dealer, "By Item" first shows an explanatory popup. Its OK must be tapped before a
		// product on the home screen can be tapped.
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				home.getString(R.string.label_cat_item_feedback_message)));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn_popupItemFeedback).performClick();
		idle();

		tapText(home.findViewById(R.id.new_arrivals), "Voyager Trolley 55");
		ProductDetailActivity detail = next(home, ProductDetailActivity.class);
		View link = detail.findViewById(R.id.feedback);
		// The link appears only after the product's answer has been shown, so it is polled for.
		waitUntil(() -> link.getVisibility() == View.VISIBLE);
		// the popup turned on the highlight that makes this screen glow its link
		assertTrue(detail.getIntent().getBooleanExtra("isHighlighted", false));

		link.performClick();
		ItemFeedbackActivity item = delivered(detail);
		View rows = item.findViewById(R.id.recyclerview_params);
		assertEquals("Voyager Trolley 55", text(item, R.id.toolbar_title_tv));
		rate(rows, "Look and finish", GOOD);
		rate(rows, "Price", BAD);
		click(item, R.id.button_submit);
		assertEquals(item.getString(R.string.error_success_feedback), alertText());
		// Both rows name product P1, the product shown as "Voyager Trolley 55". IF1 and IF2
		// identify the rated parameters.
		assertEquals(Arrays.asList("IF1 P1 1 ", "IF2 P1 0 "), sent());
	}

	@Test
	public void onlyTouchedRowsAreSentAndClearingUntouchesThem() {
		ItemFeedbackActivity item = itemFeedback();
		View rows = item.findViewById(R.id.recyclerview_params);

		rate(rows, "Look and finish", GOOD);
		// Clearing right after rating makes the row untouched again, which is why no IF1 row
		// appears below.
		row(rows, "Look and finish").findViewById(R.id.image_clear).performClick();
		idle();
		rate(rows, "Price", BAD);
		comment(rows, "Price", "Too dear");
		// a comment alone, with no rating, is sent too
		row(rows, "Quality").findViewById(R.id.image_edit).performClick();
		idle();
		// comment() asserts the box is visible, so the edit tap above is what opens Quality's box.
		// Its sent rating of -1 stands for no rating chosen.
		comment(rows, "Quality", "Zip is weak");
		click(item, R.id.button_submit);
		assertEquals(item.getString(R.string.error_success_feedback), alert());
		assertEquals(Arrays.asList("IF2 P1 0 Too dear", "IF3 P1 -1 Zip is weak"), sent());

		// tapping the chosen rating again takes it back
		rate(rows, "Quality", GOOD);
		rate(rows, "Quality", GOOD);
		click(item, R.id.button_submit);
		// The earlier successful submit reset the form. The double tap on Quality then leaves
		// nothing touched, so the no-feedback message shows.
		assertEquals(item.getString(R.string.error_no_feedback), alert());
		rate(rows, "Price", GOOD);
		click(item, R.id.button_clear_all);
		click(item, R.id.button_submit);
		assertEquals(item.getString(R.string.error_no_feedback), alertText());
		// Neither refused submit reached the server, so only the first two rows exist.
		assertEquals(2, sent().size());
	}

	@Test
	public void collectionFeedbackStillSubmitsAfterARotation() {
		home("9000000003", "dist123");
		ActivityController<CollectionFeedbackActivity> screen = Robolectric.buildActivity(CollectionFeedbackActivity.class).setup();
		waitUntil(() -> screen.get().<ViewPager>findViewById(R.id.pager).getAdapter() != null);
		// recreate destroys the activity and builds a new instance. The pager and screen are
		// therefore fetched again from screen.get() and waited on afresh.
		screen.recreate();
		CollectionFeedbackActivity feedback = screen.get();
		ViewPager pager = feedback.findViewById(R.id.pager);
		waitUntil(() -> pager.getAdapter() != null);
		idle();

		rate(pager, "Display material", BAD);
		click(feedback, R.id.button_submit);
		assertEquals(feedback.getString(R.string.error_success_feedback), alertText());
		assertEquals(Arrays.asList("CF4 Urban Commute 0 "), sent());
	}

	@Test
	public void collectionFeedbackPagesRemovedAllReloadToNoPages() {
		home("9000000003", "dist123");
		CollectionFeedbackActivity feedback = Robolectric.buildActivity(CollectionFeedbackActivity.class).setup().get();
		ViewPager pager = feedback.findViewById(R.id.pager);
		waitUntil(() -> pager.getAdapter() != null);
		idle();
		CollectionFeedbackPagerAdapter adapter = (CollectionFeedbackPagerAdapter) pager.getAdapter();
		// With every fragment removed, reloading from the stored collections must still leave the
		// adapter with no pages.
		adapter.removeAllfragments();
		idle();
		// The feedback collections JSON held in SolletiaSharedPref is parsed with Gson into
		// FeedbackResponseModel, and its getD() list is what gets reloaded.
		adapter.reload(new Gson().fromJson(new SolletiaSharedPref(feedback).getFeedbackCollections(), FeedbackResponseModel.class).getD());
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void theProductLinkNeedsTheItemFeedbackPermission() {
		home("9000000002", "dealer123");
		ProductDetailActivity allowed = productDetail("P1");
		assertEquals(View.VISIBLE, allowed.findViewById(R.id.feedback).getVisibility());

		// as the drawer stores it from a home answer without item feedback
		new SolletiaSharedPref(RuntimeEnvironment.getApplication()).setHasItemFeedbackPermission(false);
		// A fresh product screen reads the stored permission again, so its link is now hidden.
		assertEquals(View.GONE, productDetail("P1").findViewById(R.id.feedback).getVisibility());
	}

	// ------------------------------------------------------------------ helpers

	private static final int GOOD = 0, BAD = 1;

	/**
	 * Logs in as the dealer, opens product P1 directly and taps its feedback link.
	 */
	private static ItemFeedbackActivity itemFeedback() {
		home("9000000002", "dealer123");
		ProductDetailActivity detail = productDetail("P1");
		click(detail, R.id.feedback);
		return delivered(detail);
	}

	/**
	 * The item feedback screen that the product screen starts, built from its intent as the
	 * platform delivers it: through a parcel, so its extras are read back as copies.
	 */
	private static ItemFeedbackActivity delivered(ProductDetailActivity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(ItemFeedbackActivity.class.getName(), started.getComponent().getClassName());
		Parcel parcel = Parcel.obtain();
		// The parcel must be rewound before reading, or createFromParcel would start at the end of
		// what was written.
		started.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		ItemFeedbackActivity item = Robolectric.buildActivity(ItemFeedbackActivity.class, intent).setup().get();
		idle();
		return item;
	}

	/** The row of a feedback parameter, found by its name. */
	private static View row(View root, String parameter) {
		View view = findText(root, parameter);
		// A RecyclerView binds only rows near its viewport. It is scrolled one position at a time
		// until the name shows or the items run out.
		if (view == null && root instanceof RecyclerView) {
			RecyclerView list = (RecyclerView) root;
			for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
				list.scrollToPosition(i);
				idle();
				view = findText(root, parameter);
			}
		}
		assertNotNull(parameter, view);
		// Climbs from the name's TextView to the view directly under a RecyclerView, which is the
		// row's item view. This requires the text to sit inside a RecyclerView.
		while (!(view.getParent() instanceof RecyclerView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** Taps the good (0) or bad (1) rating button of a parameter. */
	private static void rate(View root, String parameter, int button) {
		List<View> buttons = new ArrayList<>();
		// withId collects matches in depth-first order, so index 0 is the first rating button the
		// row draws.
		withId(row(root, parameter).findViewById(R.id.ratings_listview), R.id.rating_img_row, buttons);
		buttons.get(button).performClick();
		idle();
	}

	/**
	 * Walks the tree depth-first, adding root itself if its id matches and then every matching
	 * descendant, in child order.
	 */
	private static void withId(View root, int id, List<View> found) {
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				withId(((ViewGroup) root).getChildAt(i), id, found);
			}
		}
	}

	private static void comment(View root, String parameter, String text) {
		EditText box = row(root, parameter).findViewById(R.id.comment);
		// Fails fast if the row's comment box is not open, rather than typing into a hidden field.
		assertEquals(View.VISIBLE, box.getVisibility());
		box.setText(text);
		idle();
	}

	/** What the server stored: "pid forwhat rating feedback" a row. */
	private List<String> sent() {
		List<String> rows = new ArrayList<>();
		for (JsonObject row : server.feedback()) {
			// A row with no comment yields "... 0 " with a trailing space. The expected strings in
			// the tests keep that space.
			rows.add(row.get("pid").getAsString() + " " + row.get("forwhat").getAsString() + " "
					+ row.get("rating").getAsInt() + " " + row.get("feedback").getAsString());
		}
		return rows;
	}
}
