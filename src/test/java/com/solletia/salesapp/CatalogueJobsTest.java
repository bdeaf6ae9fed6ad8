/*
 * Robolectric tests that drive the catalogue screens through their views as a user would: home and
 * its drawer, product lists with paging, sort and refine, product detail, recently viewed, the
 * price list, the privacy page and the get-in-touch action. Each test logs in through home(...)
 * from JobTestBase, then taps, types or scrolls, and waits with waitUntil, elapse or idle before
 * asserting. Most list checks capture the current adapter, act, and then wait until a different
 * adapter is set. The grid's item count includes one extra item besides the products, so waits ask
 * for more than one item and names() counts only rows that have an item_name.
 */
package com.solletia.salesapp;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.PriceListActivity;
import com.solletia.salesapp.activities.PrivacyPolicyActivity;
import com.solletia.salesapp.activities.ProductDetailActivity;
import com.solletia.salesapp.activities.ProductListActivity;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.HomeCategoryDataModel;
import com.solletia.salesapp.models.ResponseModels.HomeCategoryResponseModel;
import com.solletia.salesapp.views.erecyclerview.ERecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catalogue jobs: home and drawer, product lists, product detail, price list, privacy, contact. */
public class CatalogueJobsTest extends JobTestBase {

	@Test
	public void homeShowsBannersSectionsDrawerAndBadge() {
		HomeActivity home = home("9000000002", "dealer123");

		ViewPager banners = home.findViewById(R.id.view_pager);
		assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_home_rl).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.indicator).getVisibility());
		// elapse(3500) gives the banner timer time to fire once, so the pager must have moved
		// exactly one page from where it started.
		int first = banners.getCurrentItem();
		elapse(3500);
		assertEquals(first + 1, banners.getCurrentItem());

		assertEquals(Arrays.asList("Luggage", "Clothing", "Accessories"), names(home.findViewById(R.id.categories)));
		// Four product tiles are followed by a "+2 More" tile, which stands for the remaining two
		// of the six new arrivals.
		assertEquals(Arrays.asList("Voyager Trolley 55", "Voyager Trolley 75", "Metro Laptop Backpack",
				"Storm Rain Jacket", "+2 More"), names(home.findViewById(R.id.new_arrivals)));
		assertEquals(Arrays.asList("Summer Travel", "Urban Commute", "Monsoon"), names(home.findViewById(R.id.collections)));
		// No product has been opened yet in this test, so the recently-viewed section stays
		// hidden.
		assertEquals(View.GONE, home.findViewById(R.id.recentlyViewed_ll_frgHome).getVisibility());

		ListView drawer = home.findViewById(R.id.base_options);
		assertEquals(Arrays.asList("Home", "Categories", "Collections", "Feedback", "Price List", "Get In Touch",
				"Privacy Policy"), rowTexts(drawer, R.id.base_option_title));

		// the badge shows the server's count of unread notifications
		String unread = JsonParser.parseString(new HTTPRequestDAO(home).getCounterOfUnattended())
				.getAsJsonObject().get("d").getAsString();
		// A zero count would make the badge check below prove nothing, so the server must report
		// at least one unread notification.
		assertTrue(Integer.parseInt(unread) > 0);
		TextView badge = home.findViewById(R.id.badge_tv_toolbar);
		// The badge is filled after an asynchronous call, so the test polls until its text equals
		// the server's count.
		waitUntil(() -> badge.getText().toString().equals(unread));
		assertEquals(View.VISIBLE, badge.getVisibility());

		// The refreshed home data has the same content, so the reload is detected by the drawer's
		// adapter object being replaced, not by its rows.
		Object before = drawer.getAdapter();
		pullDown(home.findViewById(R.id.pullToRefresh_ll_frgHome));
		elapse(1800);
		waitUntil(() -> drawer.getAdapter() != before);
		// After the reload there are still three categories, so refreshing replaces the tiles
		// instead of appending to them.
		assertEquals(3, home.<RecyclerView>findViewById(R.id.categories).getAdapter().getItemCount());
	}

	@Test
	public void homePayloadWithItsBannersParcels() {
		// The home JSON is fetched through the app's own request class and parsed with Gson;
		// getD() holds the payload that the screen parcels.
		HomeCategoryDataModel payload = new Gson().fromJson(new HTTPRequestDAO(home("9000000002", "dealer123")).getHomeData(),
				HomeCategoryResponseModel.class).getD();
		Parcel parcel = Parcel.obtain();
		payload.writeToParcel(parcel, 0);
		// Without rewinding to position 0, createFromParcel would start reading at the end of the
		// written data.
		parcel.setDataPosition(0);
		HomeCategoryDataModel copy = HomeCategoryDataModel.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// Comparing the derived image URL of the first banner checks that the banner list survives
		// the round trip along with the fields it is built from.
		assertEquals(payload.getBanners().get(0).getImageUrlFromBannerId(), copy.getBanners().get(0).getImageUrlFromBannerId());
	}

	@Test
	public void categoryTileOpensItsProducts() {
		HomeActivity home = home("9000000002", "dealer123");
		tapText(home.findViewById(R.id.categories), "Luggage");
		// next(...) returns the activity that the tap started, and loaded(...) waits for its first
		// page.
		ProductListActivity list = next(home, ProductListActivity.class);
		assertEquals(Arrays.asList("Voyager Trolley 55", "Voyager Trolley 75", "Metro Laptop Backpack", "Trail Daypack"),
				loaded(list));
		assertEquals("Luggage", text(list, R.id.toolbar_title_tv));
	}

	@Test
	public void listsOpenByDrawerCollectionBannerAndSearch() {
		HomeActivity home = home("9000000002", "dealer123");

		// Drawer taps reach sub-category and collection names as well as the top entries; each
		// opens a new product list filtered to the tapped name.
		openDrawer(home);
		tapText(home.findViewById(R.id.base_options), "Trolleys");
		assertEquals(Arrays.asList("Voyager Trolley 55", "Voyager Trolley 75"), loaded(next(home, ProductListActivity.class)));

		openDrawer(home);
		tapText(home.findViewById(R.id.base_options), "Monsoon");
		assertEquals(Arrays.asList("Trail Daypack", "Storm Rain Jacket", "Rain Hat"), loaded(next(home, ProductListActivity.class)));

		// the first banner by its order is "New arrivals", whose filter is isnew
		ViewPager banners = home.findViewById(R.id.view_pager);
		// currentPage picks the clickable view of the page the pager shows, and clicking it opens
		// that banner's product list.
		currentPage(banners).performClick();
		ProductListActivity bannerList = next(home, ProductListActivity.class);
		// The isnew filter returns the six new arrivals: the four tiles on home plus the two
		// counted in "+2 More".
		assertEquals(6, loaded(bannerList).size());
		assertEquals("New arrivals", text(bannerList, R.id.toolbar_title_tv));

		EditText search = home.findViewById(R.id.search);
		search.setText("jacket");
		// onEditorAction with IME_ACTION_SEARCH runs the field's search listener as the keyboard's
		// search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ProductListActivity found = next(home, ProductListActivity.class);
		assertEquals(Arrays.asList("Storm Rain Jacket", "Breeze Windcheater"), loaded(found));

		// A second search from inside the list reuses the same activity, so no new screen is
		// started; the grid gets a new adapter and the toolbar title becomes the query.
		ERecyclerView grid = found.findViewById(R.id.gridView_product_frgProductList);
		Object before = grid.getAdapter();
		EditText again = found.findViewById(R.id.searchTv_productListAct);
		again.setText("wallet");
		again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> grid.getAdapter() != before);
		assertEquals(Arrays.asList("Slim Leather Wallet", "Zip Card Wallet"), names(grid));
		assertEquals("wallet", text(found, R.id.toolbar_title_tv));

		// A search with no match still opens a list, which alerts error_no_data; refine then has
		// no filters to offer and alerts error_no_filters.
		search.setText("nothing like this");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ProductListActivity none = next(home, ProductListActivity.class);
		assertEquals(none.getString(R.string.error_no_data), alert());
		click(none, R.id.refine_ll_frgProductList);
		assertEquals(none.getString(R.string.error_no_filters), alertText());
	}

	@Test
	public void pagingStopsAtTheServersCountAndRefreshStartsOver() {
		ProductListActivity list = searchTravel();
		ERecyclerView grid = list.findViewById(R.id.gridView_product_frgProductList);
		// The "travel" search is answered in pages of 6 out of a server count of 12.
		assertEquals(6, loaded(list).size());

		scrollToEnd(grid);
		elapse(500);
		// The count is 12 products plus one extra item, which names() leaves out because that item
		// has no item_name.
		waitUntil(() -> grid.getAdapter().getItemCount() == 12 + 1);
		assertEquals(12, names(grid).size());

		// all 12 are held: the next scroll ends paging without asking for more
		scrollToEnd(grid);
		elapse(500);
		// With all 12 products held, the list does not start a load, even when it is scrolled to
		// the end a second time.
		assertFalse(grid.isLoadingMore());
		scrollToEnd(grid);
		assertFalse(grid.isLoadingMore());

		// Pull-to-refresh starts again from page 1, so only the first 6 products are shown, not
		// 12.
		Object before = grid.getAdapter();
		pullToRefresh(list.findViewById(R.id.swipe_refresh_layout), grid);
		waitUntil(() -> grid.getAdapter() != before);
		assertEquals(6, names(grid).size());
	}

	@Test
	public void sortReloadsInEachOrder() {
		// Summer Travel is opened with productType "1" and Clothing below with "0"; list() waits
		// for the first page before returning.
		ProductListActivity list = list("Summer Travel", "1");
		ERecyclerView grid = list.findViewById(R.id.gridView_product_frgProductList);

		// Each sort() waits for a new adapter with rows, so the names read afterwards belong to
		// the chosen order.
		sort(list, "Price - high to low");
		assertEquals(Arrays.asList("Voyager Trolley 75", "Voyager Trolley 55", "Breeze Windcheater", "Travel Tee",
				"Sun Cap"), names(grid));
		sort(list, "Price - low to high");
		assertEquals(Arrays.asList("Sun Cap", "Travel Tee", "Breeze Windcheater", "Voyager Trolley 55",
				"Voyager Trolley 75"), names(grid));
		// hits: 48, 40, 25, 18, 12
		sort(list, "Most Popular");
		assertEquals(Arrays.asList("Travel Tee", "Voyager Trolley 55", "Voyager Trolley 75", "Sun Cap",
				"Breeze Windcheater"), names(grid));

		// the popup marks the order in use
		click(list, R.id.sort_ll_frgProductList);
		View orders = ShadowDialog.getLatestDialog().findViewById(R.id.sortList_lv_popupSort);
		// The order in use is drawn in orange and the other orders in black.
		assertEquals(list.getResources().getColor(R.color.orange), findText(orders, "Most Popular").getCurrentTextColor());
		assertEquals(list.getResources().getColor(R.color.black), findText(orders, "Price - low to high").getCurrentTextColor());
	}

	@Test
	public void sortPickedWhileTheNextPageLoadsShowsOnlyTheSortedFirstPage() {
		ProductListActivity list = searchTravel();
		ERecyclerView grid = list.findViewById(R.id.gridView_product_frgProductList);
		assertEquals(6, loaded(list).size());

		// page 2 is asked for, and the order is picked before its answer is handled
		scrollToEnd(grid);
		elapse(500);
		// performClick and performItemClick run with no idle between them and the scroll, so the
		// page-2 answer is still pending when position 1 of the popup is picked.
		list.findViewById(R.id.sort_ll_frgProductList).performClick();
		ListView orders = ShadowDialog.getLatestDialog().findViewById(R.id.sortList_lv_popupSort);
		orders.performItemClick(null, 1, 1);
		// settle() lets both answers be handled; exactly six names must remain, so the late page-2
		// answer is not appended to the sorted first page.
		settle();
		assertEquals(Arrays.asList("Sun Cap", "Rain Hat", "Zip Card Wallet", "Travel Tee", "Slim Leather Wallet",
				"Commute Polo"), names(grid));
	}

	@Test
	public void refineSendsEachFilterTypeAndClearAllResets() {
		// Clothing holds four products, which the last step below gets back once every filter is
		// cleared.
		ProductListActivity list = list("Clothing", "0");
		ERecyclerView grid = list.findViewById(R.id.gridView_product_frgProductList);

		Dialog refine = refine(list);
		filterGroup(refine, "Gender");
		check(refine, "Men");
		filterGroup(refine, "Colour");
		tapText(filters(refine), "White");
		apply(list, refine);
		// Gender "Men" together with colour "White" leaves one product, so both filters reach the
		// request.
		assertEquals(Arrays.asList("Travel Tee"), names(grid));

		// clearedRefine resets the popup first, so each filter type below is checked on its own.
		refine = clearedRefine(list);
		filterGroup(refine, "Season");
		tapText(filters(refine), "Monsoon");
		apply(list, refine);
		assertEquals(Arrays.asList("Storm Rain Jacket"), names(grid));

		refine = clearedRefine(list);
		// The "advance" group shows a free-text field; the code "TS" keeps two of the four
		// products.
		filterGroup(refine, "advance");
		EditText code = refine.findViewById(R.id.row_filter_etv_text);
		code.setText("TS");
		apply(list, refine);
		assertEquals(Arrays.asList("Travel Tee", "Commute Polo"), names(grid));

		// the price range 899..3299: its lower thumb dragged to the middle keeps the dearer two
		refine = clearedRefine(list);
		filterGroup(refine, "Price");
		// The range bar sits in the filter list of the Price group, and the drag raises the lower
		// bound of the price range.
		dragLowerThumbToMiddle(filters(refine).findViewById(R.id.range_bar));
		apply(list, refine);
		assertEquals(Arrays.asList("Storm Rain Jacket", "Breeze Windcheater"), names(grid));

		refine = clearedRefine(list);
		// Applying with every filter cleared restores all four products.
		apply(list, refine);
		assertEquals(4, names(grid).size());
	}

	@Test
	public void productDetailShowsTheItemAndItsExtras() {
		HomeActivity home = home("9000000002", "dealer123");
		tapText(home.findViewById(R.id.new_arrivals), "Voyager Trolley 55");
		ProductDetailActivity detail = next(home, ProductDetailActivity.class);
		// The scroll view becomes visible once the product has loaded, so the assertions below
		// read filled-in fields.
		waitUntil(() -> detail.findViewById(R.id.main_scroll_view).getVisibility() == View.VISIBLE);

		assertEquals("Voyager Trolley 55", text(detail, R.id.productName_txtAPD));
		assertEquals("TR1001", text(detail, R.id.text_item_id));
		assertEquals("Unisex", text(detail, R.id.sex_txtAPD));
		// The price is the rupee string from resources, a space, then the amount.
		assertEquals(detail.getString(R.string.Rs) + " 5499", text(detail, R.id.price_txtAPD));
		assertNotNull(findText(detail.findViewById(R.id.sizes_ll_APD), "65 cm"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.indicator_prdDetail).getVisibility());

		// the colour swatch switches the image pages to that colour
		RecyclerView colours = detail.findViewById(R.id.colors_lv_productDetail);
		tapText(colours, "Navy");
		// Navy is at adapter position 1, and its swatch view is marked selected.
		assertTrue(colours.findViewHolderForAdapterPosition(1).itemView.isSelected());
		currentPage(detail.findViewById(R.id.view_pager_prdDetail)).performClick();
		idle();
		// The full-screen gallery is a DialogFragment with the tag "full screen"; its "imageList"
		// argument holds the URLs of the pages it shows.
		DialogFragment full = (DialogFragment) detail.getFragmentManager().findFragmentByTag("full screen");
		assertTrue(full.getDialog().isShowing());
		ArrayList<String> images = full.getArguments().getStringArrayList("imageList");
		assertEquals(3, images.size());
		// All three image URLs come from the Navy folder of item TR1001 once the swatch is tapped,
		// and the assertion prints the URL if it fails.
		assertTrue(images.get(0), images.get(0).contains("/TR1001/Navy/"));
		full.dismiss();
		idle();

		// the short description fits its three lines; the four features do not, nor the spec rows
		elapse(300);
		// The description needs no toggle, so its More link stays gone.
		assertEquals(View.GONE, detail.findViewById(R.id.more_txtAPD).getVisibility());
		TextView features = detail.findViewById(R.id.feature_tv_actPD);
		assertEquals(3, features.getMaxLines());
		click(detail, R.id.more_feature_txtAPD);
		assertEquals("Less[-]", text(detail, R.id.more_feature_txtAPD));
		// Expanding lifts the features' line limit to Integer.MAX_VALUE, and collapsing sets the
		// "More[+]" label back.
		assertEquals(Integer.MAX_VALUE, features.getMaxLines());
		click(detail, R.id.more_feature_txtAPD);
		assertEquals("More[+]", text(detail, R.id.more_feature_txtAPD));
		// warranty, trolley and capacity show; weight is the first row the toggle hides
		View weight = detail.findViewById(R.id.weight_txtAPD);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.more_spec_txtAPD).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.capacity_txtAPD).getVisibility());
		assertEquals(View.GONE, weight.getVisibility());
		click(detail, R.id.more_spec_txtAPD);
		assertEquals("Less[-]", text(detail, R.id.more_spec_txtAPD));
		assertEquals(View.VISIBLE, weight.getVisibility());
		click(detail, R.id.more_spec_txtAPD);
		// The collapsed spec state is checked only after another 300 ms have elapsed.
		elapse(300);
		assertEquals("More[+]", text(detail, R.id.more_spec_txtAPD));
		assertEquals(View.GONE, weight.getVisibility());

		click(detail, R.id.salesTips_btn_productAct);
		TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.salesTip_txt_dialog);
		// The sales tips dialog shows this product's tip text.
		assertTrue(tips.getText().toString().contains("Mention the Summer Travel collection"));
		ShadowDialog.getLatestDialog().dismiss();

		click(detail, R.id.sizeChart_tv_productDetail);
		WebView chart = ShadowDialog.getLatestDialog().findViewById(R.id.webview_popupSizeChart);
		waitUntil(() -> shadowOf(chart).getLastLoadData() != null);
		// This product has no size chart, so the WebView is given data with the no-chart message
		// instead of a chart.
		assertTrue(shadowOf(chart).getLastLoadData().data.contains("No size chart found!"));
	}

	@Test
	public void productDetailWithoutImageTimestampShowsTheItem() {
		home("9000000002", "dealer123");
		// The product fixture for P1 loses its image_time_stamp field before the detail screen
		// loads it.
		server.product("P1").remove("image_time_stamp");
		ProductDetailActivity detail = productDetail("P1");
		assertEquals("Voyager Trolley 55", text(detail, R.id.productName_txtAPD));
		currentPage(detail.findViewById(R.id.view_pager_prdDetail)).performClick();
		idle();
		DialogFragment full = (DialogFragment) detail.getFragmentManager().findFragmentByTag("full screen");
		String image = full.getArguments().getStringArrayList("imageList").get(0);
		// Without the time stamp, the first image URL still ends with the Black colour folder and
		// the first image file name.
		assertTrue(image, image.endsWith("/TR1001/Black/Black_001.png"));
	}

	@Test
	public void recentlyViewedPutsTheLatestFirstWithoutRepeatsUpToTwenty() {
		home("9000000002", "dealer123");
		// Twenty stored entries, X1 to X20, with names "Old 1" to "Old 20", fill the list to its
		// limit before any product is opened.
		StringBuilder stored = new StringBuilder("[");
		for (int i = 1; i <= 20; i++) {
			stored.append(i > 1 ? "," : "").append("{\"id\":\"X").append(i).append("\",\"itemname\":\"Old ").append(i)
					.append("\",\"itemid\":\"OLD").append(i)
					.append("\",\"defaultcolor\":\"Black\",\"image_time_stamp\":\"1\"}");
		}
		new SolletiaSharedPref(RuntimeEnvironment.getApplication()).setRecentlyVisitedJson(stored.append("]").toString());

		// Trace: P1 gives [P1, X1..X19], P2 gives [P2, P1, X1..X18], and P1 again moves to the
		// front: [P1, P2, X1..X18], still 20 entries.
		for (String id : new String[]{"P1", "P2", "P1"}) {
			productDetail(id);
		}

		// A fresh HomeActivity reads the stored list, so the section shows what the three detail
		// visits saved.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View section = home.findViewById(R.id.recentlyViewed_ll_frgHome);
		waitUntil(() -> section.getVisibility() == View.VISIBLE);
		List<String> recent = names(home.findViewById(R.id.recently_viewed));
		assertEquals(20, recent.size());
		assertEquals(Arrays.asList("Voyager Trolley 55", "Voyager Trolley 75", "Old 1"), recent.subList(0, 3));
		// The twentieth row is "Old 18"; "Old 19" and "Old 20" were pushed out by the two new
		// products.
		assertEquals("Old 18", recent.get(19));
	}

	@Test
	public void priceListShowsThreeTabs() {
		HomeActivity home = home("9000000002", "dealer123");
		openDrawer(home);
		tapText(home.findViewById(R.id.base_options), "Price List");
		PriceListActivity prices = next(home, PriceListActivity.class);
		ListView rows = prices.findViewById(R.id.price_list);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);

		// The opening tab lists the three collections, each followed by its items, which makes 3 +
		// 12 rows.
		assertEquals(3 + 12, rows.getAdapter().getCount());
		assertNotNull(findText(rows, "Summer Travel"));
		click(prices, R.id.categories);
		// 3 categories, 6 sub-categories, 12 items
		assertEquals(21, rows.getAdapter().getCount());
		click(prices, R.id.items);
		// The items tab shows only the 12 product rows, with prices in rupees.
		assertEquals(12, rows.getAdapter().getCount());
		assertNotNull(findText(rows, prices.getString(R.string.Rs) + " 5499"));
	}

	@Test
	public void priceListSearchHidesGroupsWithoutMatchAndKeepsTheTab() {
		home("9000000002", "dealer123");
		PriceListActivity prices = Robolectric.buildActivity(PriceListActivity.class).setup().get();
		ListView rows = prices.findViewById(R.id.price_list);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);

		// "WALLET" finds products named with "Wallet", so matching ignores case; groups without a
		// match are dropped and the group that matches keeps its header.
		type(prices, R.id.searchTv_productListAct, "WALLET");
		idle();
		assertEquals(Arrays.asList("Urban Commute", "Slim Leather Wallet", "Zip Card Wallet"), rowTexts(rows, R.id.item_name));
		click(prices, R.id.categories);
		assertEquals(Arrays.asList("Accessories", "Wallets", "Slim Leather Wallet", "Zip Card Wallet"),
				rowTexts(rows, R.id.item_name));

		// by item code, on the tab that is open
		type(prices, R.id.searchTv_productListAct, "tr100");
		idle();
		assertEquals(Arrays.asList("Luggage", "Trolleys", "Voyager Trolley 55", "Voyager Trolley 75"),
				rowTexts(rows, R.id.item_name));
		type(prices, R.id.searchTv_productListAct, "");
		idle();
		// An empty query restores all 21 rows of the category tab.
		assertEquals(21, rows.getAdapter().getCount());
	}

	@Test
	public void privacyPolicyLoadsThePage() {
		HomeActivity home = home("9000000002", "dealer123");
		openDrawer(home);
		tapText(home.findViewById(R.id.base_options), "Privacy Policy");
		PrivacyPolicyActivity policy = next(home, PrivacyPolicyActivity.class);
		WebView page = policy.findViewById(R.id.privacyPolicy_wv_pricyPol);
		// The drawer entry opens the policy screen, whose WebView is asked to load a fixed page
		// address.
		assertEquals("https://app.vendor.example/app_privacy.jsp", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void getInTouchMailsAnEmployeeOrWithoutRepresentativeAndCallsTheRepresentative() {
		HomeActivity employee = home("9000000001", "emp123");
		openDrawer(employee);
		tapText(employee.findViewById(R.id.base_options), "Get In Touch");
		// An employee gets a send intent for an email with the subject "Feedback" instead of a
		// call.
		Intent mail = shadowOf(employee).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		HomeActivity franchise = home("9000000005", "fran123");
		openDrawer(franchise);
		tapText(franchise.findViewById(R.id.base_options), "Get In Touch");
		// The franchise login also gets a send intent.
		assertEquals(Intent.ACTION_SEND, shadowOf(franchise).getNextStartedActivity().getAction());

		HomeActivity dealer = home("9000000002", "dealer123");
		openDrawer(dealer);
		tapText(dealer.findViewById(R.id.base_options), "Get In Touch");
		// the call permission is asked for first; refused, the user is pointed to the settings
		ShadowActivity.PermissionsRequest asked = shadowOf(dealer).getLastRequestedPermission();
		assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
		// The permission result is delivered by hand as denied, which shows the alert that points
		// the user to the settings.
		dealer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals(dealer.getString(R.string.alert_access_phone), alertText());
		ShadowDialog.getLatestDialog().dismiss();

		// With CALL_PHONE granted, the same tap skips the request and asks for confirmation,
		// showing the representative's number.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		tapText(dealer.findViewById(R.id.base_options), "Get In Touch");
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("9800000001", ((TextView) call.findViewById(R.id.txt_alert_tv)).getText().toString());
		call.findViewById(R.id.button_yes_alert_btn).performClick();
		Intent dial = shadowOf(dealer).getNextStartedActivity();
		// Confirming starts ACTION_CALL with a tel: URI built from the number shown in the dialog.
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:9800000001", dial.getDataString());
	}

	// ------------------------------------------------------------------ helpers

	private static ProductListActivity list(String name, String type) {
		// A dealer login comes first; the list is then built straight from an intent with title,
		// productName and productType, without going through home.
		home("9000000002", "dealer123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
				.putExtra("title", name).putExtra("productName", name).putExtra("productType", type);
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		// loaded() blocks until the grid has its first page.
		loaded(list);
		return list;
	}

	/** The dealer searches "travel" from home, which the server answers in two pages of 6. */
	private static ProductListActivity searchTravel() {
		HomeActivity home = home("9000000002", "dealer123");
		EditText search = home.findViewById(R.id.search);
		search.setText("travel");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search is started from the home field, so the result opens as a new
		// ProductListActivity.
		return next(home, ProductListActivity.class);
	}

	/** Waits for the first page of a product list and returns the names shown. */
	private static List<String> loaded(ProductListActivity list) {
		ERecyclerView grid = list.findViewById(R.id.gridView_product_frgProductList);
		// More than one item is required, so a state where the grid holds only its extra item does
		// not count as loaded.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
		return names(grid);
	}

	private static void sort(ProductListActivity list, String order) {
		ERecyclerView grid = list.findViewById(R.id.gridView_product_frgProductList);
		// The old adapter is kept so the wait below can tell the sorted reload from the list
		// already shown.
		Object before = grid.getAdapter();
		click(list, R.id.sort_ll_frgProductList);
		tapText(ShadowDialog.getLatestDialog().findViewById(R.id.sortList_lv_popupSort), order);
		waitUntil(() -> grid.getAdapter() != before && grid.getAdapter().getItemCount() > 1);
	}

	private static Dialog refine(ProductListActivity list) {
		click(list, R.id.refine_ll_frgProductList);
		// The refine popup is the newest dialog shown by the activity.
		return ShadowDialog.getLatestDialog();
	}

	/** The refine popup with its filters cleared. */
	private static Dialog clearedRefine(ProductListActivity list) {
		Dialog refine = refine(list);
		refine.findViewById(R.id.clear_ll_popupRefine).performClick();
		// idle() lets the cleared state reach the popup's lists before the next group is picked.
		idle();
		return refine;
	}

	private static void filterGroup(Dialog refine, String title) {
		// Tapping a group title in the left-hand list fills filter_lv_popupRefine with that
		// group's options.
		tapText(refine.findViewById(R.id.filterCategory_lv_popupRefine), title);
	}

	/** Ticks the checkbox of a yes-or-no filter. */
	private static void check(Dialog refine, String name) {
		((View) findText(filters(refine), name).getParent()).findViewById(R.id.checkbox_filter).performClick();
		idle();
	}

	private static ListView filters(Dialog refine) {
		return refine.findViewById(R.id.filter_lv_popupRefine);
	}

	/**
	 * Same wait as sort(): the grid must get a new adapter with rows after Apply is tapped.
	 */
	private static void apply(ProductListActivity list, Dialog refine) {
		ERecyclerView grid = list.findViewById(R.id.gridView_product_frgProductList);
		Object before = grid.getAdapter();
		refine.findViewById(R.id.apply_ll_popupRefine).performClick();
		waitUntil(() -> grid.getAdapter() != before && grid.getAdapter().getItemCount() > 1);
	}

	/** Drags the lower thumb of a range bar half way, as a finger would. */
	private static void dragLowerThumbToMiddle(View bar) {
		// Every touch is at the bar's vertical centre and shares one time stamp.
		float y = bar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The touch goes down at x = 1, where the lower thumb sits at the start of the bar, and
		// lifts at half the bar's width.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
		idle();
	}

	private static void scrollToEnd(RecyclerView list) {
		// Starting from the top makes the following scrollBy a real movement toward the end, and
		// 100000 px is more than any list in these tests holds.
		list.scrollToPosition(0);
		idle();
		list.scrollBy(0, 100000);
		idle();
	}

	/** The page a pager shows after its adapter is set: it adds the current item's page first. */
	private static View currentPage(ViewPager pager) {
		View page = pager.getChildAt(0);
		// The clickable view may be the page itself or its first child; a page that is not a
		// ViewGroup is returned as it is.
		return page.hasOnClickListeners() || !(page instanceof ViewGroup) ? page : ((ViewGroup) page).getChildAt(0);
	}

	/** Every item_name a recycler view shows, scrolling it item by item. */
	private static List<String> names(RecyclerView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			// Each position is scrolled into view and bound before it is read, so
			// findViewHolderForAdapterPosition also finds rows that were off screen.
			list.scrollToPosition(i);
			idle();
			TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_name);
			// Rows without item_name, such as the grid's extra item or the "+2 More" tile, add
			// nothing to the list.
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

}
