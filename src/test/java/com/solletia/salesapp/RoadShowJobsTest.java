/*
 * Robolectric tests that drive the road-show ordering screens by tapping, typing and scrolling,
 * and check what each screen shows. Each test starts with logIn and then walks the screen chain
 * through the private helpers: orders, header, sizeSet, save, firstItem and summary. Each helper
 * gets the next activity from next(...) and hands it to the one after. Some orders and lines are
 * made straight through HTTPRequestDAO against the shared backend instead of through the screens.
 * Failure tests break the network, either by repointing the static WCConstants.BASE_URL or by
 * stopping `server`, then put it back before the retry.
 */
package com.solletia.salesapp;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.ProfileActivity;
import com.solletia.salesapp.activities.RSCatalogueItemActivity;
import com.solletia.salesapp.activities.RSCatalogueListActivity;
import com.solletia.salesapp.activities.RSNewOrderActivity;
import com.solletia.salesapp.activities.RSOrderListActivity;
import com.solletia.salesapp.activities.RSOrderSizeSetActivity;
import com.solletia.salesapp.activities.RSOrderSummeryActivity;
import com.solletia.salesapp.activities.RSProductDetailActivity;
import com.solletia.salesapp.activities.RSRoadShowListActivity;
import com.solletia.salesapp.fragments.SubCatalogueFilterBottomSheet;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.WCConstants;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Road-show ordering as a salesperson runs it from the profile hub: the road-show list, the orders
 * by category, a new order and its size set, the catalogue, an item's quantities, the cart and
 * the order summary.
 */
public class RoadShowJobsTest extends JobTestBase {

	/**
	 * Log-in numbers: EMPLOYEE always signs in with "emp123" and DEALER with "dealer123"; only the
	 * read-only test uses DEALER.
	 */
	private static final String EMPLOYEE = "9000000001", DEALER = "9000000002";

	@Test
	public void roadShowListOpensOrdersByCategoryWithPagingAndRefresh() {
		HomeActivity home = logIn(EMPLOYEE, "emp123");
		// 21 rather than 20, so that a second page exists and holds exactly one row.
		for (int i = 1; i <= 21; i++) {
			createOrder(home, "C" + i, "Clothing");
		}
		// The returned order id is kept to match against the order row and to submit the order
		// later.
		String shoes = createOrder(home, "F1", "Footwear");

		RSOrderListActivity orders = orders(home);
		assertEquals("Spring Summer 2025 Preview", orders.toolbarTitle.getText().toString());
		assertEquals(20, rows(orders, R.id.recyclerview_order_list));
		scrollToEnd(orders, R.id.recyclerview_order_list);
		waitUntil(() -> rows(orders, R.id.recyclerview_order_list) == 21);

		// Row 1 of the tab list is taken as the Footwear tab; the wait below proves it by the list
		// shrinking to one row.
		row(orders, R.id.recycler_view, 1).findViewById(R.id.tab_details).performClick();
		waitUntil(() -> rows(orders, R.id.recyclerview_order_list) == 1);
		View order = row(orders, R.id.recyclerview_order_list, 0);
		assertEquals(Arrays.asList(shoes, "Footwear", "Pending"),
				Arrays.asList(text(order, R.id.tv_order_no), text(order, R.id.tv_order_category), text(order, R.id.tv_order_status)));

		// submitted on another device: a pull shows it
		new HTTPRequestDAO(home).submitRsOrder("{\"orderId\":\"" + shoes + "\"}");
		// The status changed on the server only, so the row reads "Submitted" only after this
		// refresh refetches the list.
		pull(orders, R.id.recyclerview_order_list);
		waitUntil(() -> rows(orders, R.id.recyclerview_order_list) == 1
				&& text(row(orders, R.id.recyclerview_order_list, 0), R.id.tv_order_status).equals("Submitted"));
	}

	@Test
	public void anOrderPageThatFailedIsAskedForAgain() {
		HomeActivity home = logIn(EMPLOYEE, "emp123");
		for (int i = 1; i <= 21; i++) {
			createOrder(home, "C" + i, "Clothing");
		}
		RSOrderListActivity orders = orders(home);
		assertEquals(20, rows(orders, R.id.recyclerview_order_list));
		String base = WCConstants.BASE_URL;
		// Points every request at a loopback port with nothing expected to listen, so the
		// second-page request fails.
		WCConstants.BASE_URL = "http://127.0.0.1:1/";
		scrollToEnd(orders, R.id.recyclerview_order_list);
		assertEquals("Something went wrong. Please try again.", alert());
		// BASE_URL is a static the app reads, so it must be restored before the retry; otherwise
		// the retry would hit the dead address too.
		WCConstants.BASE_URL = base;
		((RecyclerView) orders.findViewById(R.id.recyclerview_order_list)).scrollToPosition(0);
		idle();
		scrollToEnd(orders, R.id.recyclerview_order_list);
		waitUntil(() -> rows(orders, R.id.recyclerview_order_list) == 21);
	}

	@Test
	public void newOrderHeaderAndSizeSetCreateTheOrderOrOpenTheExistingOne() {
		RSOrderListActivity orders = orders(logIn(EMPLOYEE, "emp123"));
		click(orders, R.id.button_create_order);
		RSNewOrderActivity header = next(orders, RSNewOrderActivity.class);
		int[] fields = {R.id.edt_zone, R.id.edt_branch, R.id.edt_channel, R.id.edt_cust_id_one, R.id.edt_sales_id_one};
		List<String> alerts = new ArrayList<>();
		// Each pass taps Next while this field is still empty, records the alert, then fills the
		// field. So alert i names field i, which proves the order of the checks: zone, branch,
		// channel, customer ID 1, sales ID 1.
		for (int field : fields) {
			click(header, R.id.button_next);
			alerts.add(alert());
			type(header, field, "X1");
		}
		assertEquals(Arrays.asList("Please enter the zone.", "Please enter the branch.", "Please enter the channel.",
				"Please enter customer ID 1.", "Please enter sales ID 1."), alerts);
		click(header, R.id.button_next);
		RSOrderSizeSetActivity sizes = next(header, RSOrderSizeSetActivity.class);
		waitUntil(() -> text(sizes, R.id.tv_category).equals("Clothing"));
		// Position 1 of the category popup is Footwear; position 0 is Clothing, the starting one.
		pickCategory(sizes, 1);
		assertEquals("Footwear", text(sizes, R.id.tv_category));
		click(sizes, R.id.button_save_set);
		RSCatalogueListActivity catalogue = next(sizes, RSCatalogueListActivity.class);
		assertEquals("Footwear", catalogue.toolbarTitle.getText().toString());
		assertEquals("Trail Shoes", text(row(catalogue, R.id.rv_subcategory, 1), R.id.item_name));

		// the same customer and category again: the pending order opens in its summary
		RSOrderSizeSetActivity again = newOrder(orders, "X1");
		pickCategory(again, 1);
		click(again, R.id.button_save_set);
		assertEquals("An order already exists for this category. Do you want to open its order summary?", alertText());
		answer(R.id.button_confirm);
		RSOrderSummeryActivity summary = next(again, RSOrderSummeryActivity.class);
		assertEquals("This order has no items.", alertText());
		// The pending order is still open, so its summary offers Submit.
		assertEquals(View.VISIBLE, summary.findViewById(R.id.btn_submit).getVisibility());
	}

	@Test
	public void aClearedSizeQuantityShowsAsZeroWhenItsCategoryShowsAgain() {
		RSOrderSizeSetActivity sizes = newOrder(orders(logIn(EMPLOYEE, "emp123")), "C1");
		ViewGroup sets = sizes.findViewById(R.id.simpleExpandableListView);
		// Child 1 is the first child holding a size list, so the wait needs at least two children.
		waitUntil(() -> sets.getChildCount() > 1);
		RecyclerView menTops = sets.getChildAt(1).findViewById(R.id.rv_size_set);
		((EditText) menTops.getChildAt(0).findViewById(R.id.edt_stock_size)).setText("");
		// Switching to Footwear and back to Clothing rebuilds the Clothing size set from what was
		// stored.
		pickCategory(sizes, 1);
		pickCategory(sizes, 0);
		waitUntil(() -> sets.getChildCount() > 1);
		RecyclerView again = sets.getChildAt(1).findViewById(R.id.rv_size_set);
		assertEquals("0", text(again.getChildAt(0), R.id.edt_stock_size));
	}

	@Test
	public void catalogueShowsSubCategoriesSearchAndPagedItems() {
		RSCatalogueListActivity catalogue = save(newOrder(orders(logIn(EMPLOYEE, "emp123")), "C1"));
		assertEquals(Arrays.asList("Jackets", "T-Shirts", "Shorts"), texts(catalogue, R.id.rv_subcategory, R.id.item_name));
		row(catalogue, R.id.rv_subcategory, 0).performClick();
		RSCatalogueItemActivity jackets = next(catalogue, RSCatalogueItemActivity.class);
		assertEquals("Jackets", jackets.toolbarTitle.getText().toString());
		assertEquals(Arrays.asList("Storm Shell Jacket", "Breeze Windcheater"), texts(jackets, R.id.recyclerview, R.id.txt_item_name));

		// Typing alone does not open results; the search IME action below does.
		type(catalogue, R.id.search, "tee");
		((EditText) catalogue.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		RSCatalogueItemActivity found = next(catalogue, RSCatalogueItemActivity.class);
		assertEquals(Arrays.asList("Dry Fit Tee", "Studio Tee"), texts(found, R.id.recyclerview, R.id.txt_item_name));

		// cleared, the search lists the whole category, a page of six at a time
		type(found, R.id.search, "");
		// 7 items with pages of 6: the first page shows 6, scrolling adds the last one, and a
		// pull-to-refresh drops back to the first page of 6.
		waitUntil(() -> rows(found, R.id.recyclerview) == 6);
		scrollToEnd(found, R.id.recyclerview);
		waitUntil(() -> rows(found, R.id.recyclerview) == 7);
		pull(found, R.id.recyclerview);
		waitUntil(() -> rows(found, R.id.recyclerview) == 6);
	}

	@Test
	public void aPageThatFailedToLoadComesOnTheNextScroll() {
		RSCatalogueListActivity catalogue = save(newOrder(orders(logIn(EMPLOYEE, "emp123")), "C1"));
		type(catalogue, R.id.search, "tee");
		((EditText) catalogue.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		RSCatalogueItemActivity items = next(catalogue, RSCatalogueItemActivity.class);
		type(items, R.id.search, "");
		waitUntil(() -> rows(items, R.id.recyclerview) == 6);

		// the second page fails while the server is away; back, it gives that page
		server.stop();
		scrollToEnd(items, R.id.recyclerview);
		assertEquals("Something went wrong. Please try again.", alert());
		// A new server instance takes the place of the old one, and logging in again gives the
		// requests a session on it.
		server = BackendServer.start();
		logIn(EMPLOYEE, "emp123");
		((RecyclerView) items.findViewById(R.id.recyclerview)).scrollBy(0, -100000);
		scrollToEnd(items, R.id.recyclerview);
		waitUntil(() -> rows(items, R.id.recyclerview) == 7);
	}

	@Test
	public void itemDetailTakesQuantitiesPerSizeAndColourIntoTheCart() {
		RSOrderListActivity orders = orders(logIn(EMPLOYEE, "emp123"));
		RSNewOrderActivity header = header(orders, "C1");
		RSOrderSizeSetActivity sizes = sizeSet(header);
		// the size set's first group (Men Tops) gets 3 of size S: the default of the items in it
		ViewGroup sets = sizes.findViewById(R.id.simpleExpandableListView);
		waitUntil(() -> sets.getChildCount() > 1);
		RecyclerView menTops = sets.getChildAt(1).findViewById(R.id.rv_size_set);
		((EditText) menTops.getChildAt(0).findViewById(R.id.edt_stock_size)).setText("3");
		RSProductDetailActivity detail = firstItem(save(sizes));

		waitUntil(() -> text(detail, R.id.txt_item_name).equals("Storm Shell Jacket"));
		assertEquals("Rs 4500", text(detail, R.id.txt_price));
		// S shows 3 from the size set; M2, L2 and XL1 are the item's own defaults.
		assertEquals(Arrays.asList("S3", "M2", "L2", "XL1"), boxes(detail, R.id.recycle_size));
		assertEquals(Arrays.asList("Black0", "Red0"), boxes(detail, R.id.recycle_colors));
		click(detail, R.id.btnAddToCart);
		// The colour check comes first: with all colours at 0 it fires before any size check.
		assertEquals("Please enter a quantity for at least one colour.", alert());

		// a colour and the image pager stay in step
		ViewPager pager = detail.findViewById(R.id.view_pager_prdDetail);
		// Tapping colour row 1 moves the pager to image 1 and the article code to that colour.
		row(detail, R.id.recycle_colors, 1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("A1001-RED", text(detail, R.id.tv_article));
		pager.setCurrentItem(0);
		idle();
		assertTrue(row(detail, R.id.recycle_colors, 0).isSelected());
		assertEquals("A1001-BLA", text(detail, R.id.tv_article));

		((EditText) row(detail, R.id.recycle_colors, 0).findViewById(R.id.txt_stock_size)).setText("2");
		// All four sizes are zeroed after a colour has a quantity, so the size check is the one
		// that fires.
		for (int i = 0; i < 4; i++) {
			((EditText) row(detail, R.id.recycle_size, i).findViewById(R.id.txt_stock_size)).setText("0");
		}
		// Worked total: sizes S3 + M2 = 5 pieces a set, 2 sets of Black give 10 pieces, and 10 ×
		// Rs 4500 = Rs 45000.
		click(detail, R.id.btnAddToCart);
		assertEquals("Please enter a quantity for at least one size.", alert());
		((EditText) row(detail, R.id.recycle_size, 0).findViewById(R.id.txt_stock_size)).setText("3");
		((EditText) row(detail, R.id.recycle_size, 1).findViewById(R.id.txt_stock_size)).setText("2");
		click(detail, R.id.btnAddToCart);
		assertEquals("The item has been added to the cart.", alertText());
		assertEquals("1", text(detail, R.id.tv_rs_order_cartBadge));

		click(detail, R.id.ll_rs_order_cart);
		RSOrderSummeryActivity summary = next(detail, RSOrderSummeryActivity.class);
		waitUntil(() -> rows(summary, R.id.recyclerview) == 1);
		// 5 pieces a set, 2 sets of Black, at Rs 4500
		assertEquals("Total pcs: 10", footer(summary, R.id.txt_total_pcs));
		assertEquals("Grand total: Rs 45000", footer(summary, R.id.txt_grand_total));

		// back through the new-order form, which the size set's result closes, the order list
		// reloads and the new order shows its total
		back(sizes, header);
		back(header, orders);
		waitUntil(() -> rows(orders, R.id.recyclerview_order_list) == 1
				&& text(row(orders, R.id.recyclerview_order_list, 0), R.id.tv_order_grand_total).equals("Rs 45000"));
	}

	@Test
	public void summaryShowsTotalsAndSubmitsTheOrder() {
		HomeActivity home = logIn(EMPLOYEE, "emp123");
		String order = createOrder(home, "C1", "Clothing");
		// Worked total: 2 sets of the default 6-piece set give 12 pieces, and 12 × Rs 4500 = Rs
		// 54000.
		addLine(home, order, 1001, "Black", 2);
		RSOrderListActivity orders = orders(home);
		RSOrderSummeryActivity summary = summary(orders);
		assertEquals(1, rows(summary, R.id.recyclerview));
		assertEquals("Storm Shell Jacket", text(row(summary, R.id.recyclerview, 0), R.id.tv_item_name));
		assertEquals("Grand total: Rs 54000", footer(summary, R.id.txt_grand_total));
		assertEquals("Total pcs: 12", footer(summary, R.id.txt_total_pcs));

		click(summary, R.id.btn_submit);
		answer(R.id.button_yes_alert_btn);
		assertEquals("The order has been submitted.", alert());
		assertEquals(View.GONE, summary.findViewById(R.id.btn_submit).getVisibility());

		// Leaving the summary asks for confirmation first; back() then fails unless the summary is
		// finishing.
		summary.onBackPressed();
		answer(R.id.button_yes_alert_btn);
		back(summary, orders);
		waitUntil(() -> rows(orders, R.id.recyclerview_order_list) == 1
				&& text(row(orders, R.id.recyclerview_order_list, 0), R.id.tv_order_status).equals("Submitted"));
	}

	@Test
	public void summaryGroupsAndTotalsComeFromTheLines() {
		RSOrderSummeryActivity summary = summary(orders(withJacketsAndTees()));
		assertEquals(Arrays.asList("Jackets 12 Rs 54000", "T-Shirts 6 Rs 6600"), headers(summary));
		assertEquals("Grand total: Rs 60600", footer(summary, R.id.txt_grand_total));
		assertEquals("Total pcs: 18", footer(summary, R.id.txt_total_pcs));

		// editing an item replaces its line: 3 sets of Black
		row(summary, R.id.recyclerview, 0).findViewById(R.id.view_fg).performClick();
		RSProductDetailActivity detail = next(summary, RSProductDetailActivity.class);
		// The detail screen opened for editing already shows the 2 sets of Black.
		waitUntil(() -> boxes(detail, R.id.recycle_colors).equals(Arrays.asList("Black2", "Red0")));
		((EditText) row(detail, R.id.recycle_colors, 0).findViewById(R.id.txt_stock_size)).setText("3");
		click(detail, R.id.btnAddToCart);
		assertEquals("The item has been added to the cart.", alertText());
		click(detail, R.id.ll_rs_order_cart);
		RSOrderSummeryActivity edited = next(detail, RSOrderSummeryActivity.class);
		// Still two rows: the edit replaced the jacket line, not added one. That gives 18 pieces ×
		// 4500 = 81000, and 81000 + 6600 = 87600.
		waitUntil(() -> rows(edited, R.id.recyclerview) == 2);
		assertEquals(Arrays.asList("Jackets 18 Rs 81000", "T-Shirts 6 Rs 6600"), headers(edited));
		assertEquals("Grand total: Rs 87600", footer(edited, R.id.txt_grand_total));
		assertEquals("Total pcs: 24", footer(edited, R.id.txt_total_pcs));
	}

	@Test
	public void groupsWhoseTitlesEndAlikeKeepTheirOwnHeaders() {
		server.setRoadShowItem("RS1", "1001", "subcategory", "Men Jackets");
		server.setRoadShowItem("RS1", "1002", "subcategory", "Women Jackets");
		HomeActivity home = logIn(EMPLOYEE, "emp123");
		String order = createOrder(home, "C1", "Clothing");
		addLine(home, order, 1001, "Black", 1);
		addLine(home, order, 1002, "Pink", 1);
		RSOrderSummeryActivity summary = summary(orders(home));
		assertEquals(Arrays.asList("Men Jackets 6 Rs 27000", "Women Jackets 6 Rs 22800"), headers(summary));
	}

	@Test
	public void aSummaryPageThatFailedIsAskedForAgain() {
		HomeActivity home = logIn(EMPLOYEE, "emp123");
		String order = createOrder(home, "C1", "Clothing");
		for (String line : new String[]{"1001 Black", "1002 Pink", "1003 White", "1004 Lilac", "1005 Olive", "1006 Black",
				"1007 Grey", "2001 Black", "2002 Blue", "2003 Teal", "3001 Green"}) {
			addLine(home, order, Integer.parseInt(line.substring(0, 4)), line.substring(5), 1);
		}
		RSOrderSummeryActivity summary = summary(orders(home));
		assertEquals(10, rows(summary, R.id.recyclerview));
		RecyclerView list = summary.findViewById(R.id.recyclerview);

		// the second page asked for offline, then with the server out of reach, then once more
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = shadowOf(connectivity);
		// The online NetworkInfo is kept so the shadow can be given it back after the offline
		// step.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network is what makes the app report no connection.
		network.setActiveNetworkInfo(null);
		scrollToEnd(summary, R.id.recyclerview);
		assertEquals("No internet connection. Please check your network and try again.", alert());
		network.setActiveNetworkInfo(online);
		String base = WCConstants.BASE_URL;
		WCConstants.BASE_URL = "http://127.0.0.1:1/";
		// Each retry starts from the top so the scroll to the end asks for the page again.
		list.scrollToPosition(0);
		idle();
		scrollToEnd(summary, R.id.recyclerview);
		assertEquals("Something went wrong. Please try again.", alert());
		WCConstants.BASE_URL = base;
		list.scrollToPosition(0);
		idle();
		scrollToEnd(summary, R.id.recyclerview);
		waitUntil(() -> rows(summary, R.id.recyclerview) == 11);
	}

	@Test
	public void summaryFilterRegroupsTheLinesAndPriceBandKeepsItsRange() {
		RSOrderSummeryActivity summary = summary(orders(withJacketsAndTees()));

		filter(summary).findViewById(R.id.radio_gender).performClick();
		waitUntil(() -> headers(summary).equals(Arrays.asList("Men 12 Rs 54000", "Women 6 Rs 6600")));
		filter(summary).findViewById(R.id.radio_activity).performClick();
		waitUntil(() -> headers(summary).equals(Arrays.asList("Running 12 Rs 54000", "Training 6 Rs 6600")));

		// price band: the upper end dragged to the middle of 1100..4500 leaves the Rs 1100 tee
		View sheet = filter(summary);
		sheet.findViewById(R.id.radio_price_band).performClick();
		idle();
		View bar = sheet.findViewById(R.id.sbMinMax);
		// pressed from the right end inwards until the touch lands on the upper thumb
		int x = bar.getWidth();
		long now = SystemClock.uptimeMillis();
		while (x > 0 && !bar.isPressed()) {
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, --x, bar.getHeight() / 2f, 0));
		}
		// Released at half the width, roughly 2800 in 1100..4500, which is below the jacket's 4500
		// but above the tee's 1100.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
		sheet.findViewById(R.id.button_done_range).performClick();
		waitUntil(() -> headers(summary).equals(Arrays.asList("T-Shirts 6 Rs 6600")));
		assertEquals("Studio Tee", text(row(summary, R.id.recyclerview, 0), R.id.tv_item_name));
		// The grand total is still 60600, so the footer reports the whole order, not the filtered
		// lines.
		assertEquals("Grand total: Rs 60600", footer(summary, R.id.txt_grand_total));
		// each reload's sticky headers replace the last ones
		assertEquals(1, ((RecyclerView) summary.findViewById(R.id.recyclerview)).getItemDecorationCount());
	}

	@Test
	public void deletingAnItemOrTheOrderChangesWhatTheListsShow() {
		RSOrderListActivity orders = orders(withJacketsAndTees());
		assertEquals("Rs 60600", text(row(orders, R.id.recyclerview_order_list, 0), R.id.tv_order_grand_total));
		RSOrderSummeryActivity summary = summary(orders);
		assertEquals(2, rows(summary, R.id.recyclerview));

		row(summary, R.id.recyclerview, 0).findViewById(R.id.iv_delete).performClick();
		assertEquals("Do you want to remove this item from the order?", alertText());
		answer(R.id.button_yes_alert_btn);
		assertEquals("The item has been removed from the order.", alert());
		waitUntil(() -> rows(summary, R.id.recyclerview) == 1);
		assertEquals("Studio Tee", text(row(summary, R.id.recyclerview, 0), R.id.tv_item_name));
		// After the jacket line is removed only the tee remains: 60600 − 54000 = 6600.
		assertEquals("Grand total: Rs 6600", footer(summary, R.id.txt_grand_total));

		summary.onBackPressed();
		answer(R.id.button_yes_alert_btn);
		back(summary, orders);
		waitUntil(() -> text(row(orders, R.id.recyclerview_order_list, 0), R.id.tv_order_grand_total).equals("Rs 6600"));

		RSOrderSummeryActivity again = summary(orders);
		assertEquals(1, rows(again, R.id.recyclerview));
		click(again, R.id.image_delete);
		assertEquals("Do you want to delete this order?", alertText());
		answer(R.id.button_yes_alert_btn);
		assertEquals("The order has been deleted.", alert());
		back(again, orders);
		assertEquals("No orders found.", alertText());
		assertEquals(0, rows(orders, R.id.recyclerview_order_list));
	}

	@Test
	public void submittedOrderIsReadOnlyWithoutTheEditPermission() {
		RSProductDetailActivity detail = firstItem(save(newOrder(orders(logIn(DEALER, "dealer123")), "C1")));
		// Two colour boxes mean the item has loaded before its quantity is typed.
		waitUntil(() -> boxes(detail, R.id.recycle_colors).size() == 2);
		((EditText) row(detail, R.id.recycle_colors, 0).findViewById(R.id.txt_stock_size)).setText("2");
		click(detail, R.id.btnAddToCart);
		assertEquals("The item has been added to the cart.", alert());

		click(detail, R.id.ll_rs_order_cart);
		RSOrderSummeryActivity summary = next(detail, RSOrderSummeryActivity.class);
		waitUntil(() -> rows(summary, R.id.recyclerview) == 1);
		click(summary, R.id.btn_submit);
		answer(R.id.button_yes_alert_btn);
		assertEquals("The order has been submitted.", alert());
		assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE), Arrays.asList(summary.findViewById(R.id.btn_submit).getVisibility(),
				summary.findViewById(R.id.image_delete).getVisibility(),
				row(summary, R.id.recyclerview, 0).findViewById(R.id.iv_delete).getVisibility()));
		assertEquals("Continue browsing", text(summary, R.id.button_continues_browsing));

		summary.onBackPressed();
		answer(R.id.button_yes_alert_btn);
		back(summary, detail);
		assertEquals(View.GONE, detail.findViewById(R.id.btnAddToCart).getVisibility());
	}

	/* ------------------------------------------------------------------------------- the path */

	/** The profile hub, the road-show list, and the orders of the first road show. */
	private static RSOrderListActivity orders(HomeActivity home) {
		// The road-show titles are checked on every pass, before the first show is opened.
		ProfileActivity profile = profile(home);
		click(profile, R.id.roadShows_row_profile);
		RSRoadShowListActivity shows = next(profile, RSRoadShowListActivity.class);
		assertEquals(Arrays.asList("Spring Summer 2025 Preview", "Autumn Winter 2025 Preview"),
				texts(shows, R.id.recyclerview_road_show_list, R.id.txt_title));
		row(shows, R.id.recyclerview_road_show_list, 0).performClick();
		return next(shows, RSOrderListActivity.class);
	}

	/** A new order's header, filled in, and the size set it opens (Clothing at first). */
	private static RSOrderSizeSetActivity newOrder(RSOrderListActivity orders, String customer) {
		// The customer ID is what decides whether an order for the same category already exists.
		return sizeSet(header(orders, customer));
	}

	private static RSNewOrderActivity header(RSOrderListActivity orders, String customer) {
		// Clock time moves on 600 ms before the create tap.
		elapse(600);
		click(orders, R.id.button_create_order);
		RSNewOrderActivity header = next(orders, RSNewOrderActivity.class);
		// The four fixed fields always get "X1"; only the customer varies, so it is typed
		// separately below.
		for (int field : new int[]{R.id.edt_zone, R.id.edt_branch, R.id.edt_channel, R.id.edt_sales_id_one}) {
			type(header, field, "X1");
		}
		type(header, R.id.edt_cust_id_one, customer);
		return header;
	}

	private static RSOrderSizeSetActivity sizeSet(RSNewOrderActivity header) {
		click(header, R.id.button_next);
		RSOrderSizeSetActivity sizes = next(header, RSOrderSizeSetActivity.class);
		// Clothing showing means the size set has loaded its first category, so callers can pick
		// or edit right away.
		waitUntil(() -> text(sizes, R.id.tv_category).equals("Clothing"));
		return sizes;
	}

	/** Creates the order of the size set and returns the catalogue it opens. */
	private static RSCatalogueListActivity save(RSOrderSizeSetActivity sizes) {
		click(sizes, R.id.button_save_set);
		RSCatalogueListActivity catalogue = next(sizes, RSCatalogueListActivity.class);
		// Waits for sub-category rows so callers can tap row 0 at once.
		waitUntil(() -> rows(catalogue, R.id.rv_subcategory) > 0);
		return catalogue;
	}

	private static void pickCategory(RSOrderSizeSetActivity sizes, int position) {
		click(sizes, R.id.tv_category);
		// The tap on tv_category opens a list popup, and the chosen position is clicked in the
		// latest popup window.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
		idle();
	}

	/** The catalogue's first sub-category, and the screen of its first item. */
	private static RSProductDetailActivity firstItem(RSCatalogueListActivity catalogue) {
		row(catalogue, R.id.rv_subcategory, 0).performClick();
		RSCatalogueItemActivity items = next(catalogue, RSCatalogueItemActivity.class);
		// Opens the first item of the first sub-category, which is the Storm Shell Jacket in the
		// Clothing data.
		row(items, R.id.recyclerview, 0).performClick();
		return next(items, RSProductDetailActivity.class);
	}

	/** The summary of the first order, opened from the order list, once its lines show. */
	private static RSOrderSummeryActivity summary(RSOrderListActivity orders) {
		row(orders, R.id.recyclerview_order_list, 0).performClick();
		RSOrderSummeryActivity summary = next(orders, RSOrderSummeryActivity.class);
		// Waits for at least one line, so an order with no lines would never get past this wait.
		waitUntil(() -> rows(summary, R.id.recyclerview) > 0);
		return summary;
	}

	/** Opens the summary's filter sheet and returns its view. */
	private static View filter(RSOrderSummeryActivity summary) {
		click(summary, R.id.image_filter);
		SubCatalogueFilterBottomSheet sheet = null;
		// All fragments are scanned and the last added filter sheet is kept, so a sheet from an
		// earlier tap that is still added can be skipped.
		for (Object fragment : summary.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SubCatalogueFilterBottomSheet && ((SubCatalogueFilterBottomSheet) fragment).isAdded()) {
				sheet = (SubCatalogueFilterBottomSheet) fragment;
			}
		}
		return sheet.getView();
	}

	/** Orders made elsewhere (as another device would, through the app's requests). */
	private static String createOrder(Activity context, String customer, String category) {
		// The body names road show RS1 and fixed header values; only the customer and category
		// come from the caller.
		String reply = new HTTPRequestDAO(context).rsCreateNewOrder("{\"rsOrderMst\":{\"roadshowId\":\"RS1\",\"zone\":\"North\","
				+ "\"branch\":\"Delhi\",\"channel\":\"Retail\",\"customerId1\":\"" + customer + "\",\"customerId2\":\"\","
				+ "\"salesId1\":\"S1\",\"salesId2\":\"\",\"category\":\"" + category + "\"}}");
		// The reply is read as a JSON object whose "d" member holds the new "orderId".
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("d").get("orderId").getAsString();
	}

	/** The employee's home, with an order of Clothing: 2 sets of the Black jacket, 1 of the Lilac tee. */
	private static HomeActivity withJacketsAndTees() {
		HomeActivity home = logIn(EMPLOYEE, "emp123");
		String order = createOrder(home, "C1", "Clothing");
		addLine(home, order, 1001, "Black", 2);
		addLine(home, order, 1004, "Lilac", 1);
		return home;
	}

	/** Adds an item to an order with its default sizes (6 pieces a set) and sets of one colour. */
	private static void addLine(Activity context, String order, int item, String colour, int sets) {
		// Item 1004 uses XS1 S2 M2 L1 and every other item uses S1 M2 L2 XL1; both come to 6
		// pieces a set.
		String sizes = item == 1004 ? "[{\"size\":\"XS\",\"qty\":\"1\"},{\"size\":\"S\",\"qty\":\"2\"},{\"size\":\"M\",\"qty\":\"2\"},{\"size\":\"L\",\"qty\":\"1\"}]"
				: "[{\"size\":\"S\",\"qty\":\"1\"},{\"size\":\"M\",\"qty\":\"2\"},{\"size\":\"L\",\"qty\":\"2\"},{\"size\":\"XL\",\"qty\":\"1\"}]";
		new HTTPRequestDAO(context).rsAddToCartItem("{\"orderId\":\"" + order + "\",\"itemId\":\"" + item + "\",\"sizeSet\":" + sizes
				+ ",\"colorSet\":[{\"color\":\"" + colour + "\",\"qty\":\"" + sets + "\"}]}");
	}

	/* ------------------------------------------------------------------------------ the screen */

	/** Back from a closed screen: the one below gets its result, as the system hands it, and shows again. */
	private static void back(Activity from, Activity to) {
		// The closing screen must already be finishing; that is how callers check that a back
		// press or a save really closed it.
		assertTrue(from.isFinishing());
		// The result is handed over with the closing screen's own intent, code and data, then
		// onRestart runs and the main looper is idled.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		new Instrumentation().callActivityOnRestart(to);
		idle();
	}

	private static List<String> texts(Activity screen, int listId, int textId) {
		// Waits for a first row, so a list that stays empty would never return.
		waitUntil(() -> rows(screen, listId) > 0);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows(screen, listId); i++) {
			texts.add(text(row(screen, listId, i), textId));
		}
		return texts;
	}

	/** The size or colour boxes of an item: name and quantity. */
	private static List<String> boxes(Activity screen, int listId) {
		// Unlike texts, there is no wait here, so an unloaded list gives an empty result.
		List<String> boxes = new ArrayList<>();
		for (int i = 0; i < rows(screen, listId); i++) {
			View box = row(screen, listId, i);
			boxes.add(text(box, R.id.tv_title) + text(box, R.id.txt_stock_size));
		}
		return boxes;
	}

	/** The summary's group headers as they show: title, pieces and value. */
	private static List<String> headers(RSOrderSummeryActivity summary) {
		RecyclerView list = summary.findViewById(R.id.recyclerview);
		// The newest decoration is the last one added, which is the one matching the current data.
		StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(list.getItemDecorationCount() - 1);
		List<String> shown = new ArrayList<>();
		String last = null;
		for (int i = 0; i < rows(summary, R.id.recyclerview); i++) {
			View header = headers.getHeaderView(list, i);
			// Titles are compared whole, so "Men Jackets" and "Women Jackets" stay separate.
			if (!text(header, R.id.txt_title).equals(last)) {
				last = text(header, R.id.txt_title);
				shown.add(last + " " + text(header, R.id.txt_total_set) + " " + text(header, R.id.txt_mrp));
			}
		}
		return shown;
	}

	/** A total in the summary's footer. */
	private static String footer(RSOrderSummeryActivity summary, int id) {
		return text(summary.findViewById(R.id.ll_footer), id);
	}

	private static void scrollToEnd(Activity screen, int listId) {
		((RecyclerView) screen.findViewById(listId)).scrollBy(0, 100000);
		elapse(500);
	}

	/** Scrolls the list to its top, pulls it down and lets the refresh start. */
	private static void pull(Activity screen, int listId) {
		pullToRefresh(screen.findViewById(R.id.pull_to_refresh), screen.findViewById(listId));
	}

	/** Taps a button of the popup on top. */
	private static void answer(int buttonId) {
		// alertText is read first, its text dropped, so that the popup is on screen before the tap
		// goes to its button in the latest dialog.
		alertText();
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		idle();
	}
}
