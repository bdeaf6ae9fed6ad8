/*
 * Loads a set of feedback pages from the server, shows them as tabs, lets the user rate items, and
 * posts all ratings in one request. On start, LoadDataAsync fetches the list, caches the whole
 * response as JSON in shared preferences, and builds the pager adapter. Submit gathers ratings
 * from every page fragment into mFeedbackSubmitModels, and SaveFeedbackDetails sends that list as
 * JSON. Clear-all and a successful submit rebuild the pages from the cached JSON without going
 * back to the network. The adapter stays null until a load succeeds, so before then clear-all does
 * nothing and submit only shows the no-feedback alert.
 */
package com.solletia.salesapp.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.CollectionFeedbackPagerAdapter;
import com.solletia.salesapp.fragments.CollectionFeedbackItemFragment;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.FeedbackSubmitModel;
import com.solletia.salesapp.models.ResponseModels.FeedbackResponseModel;
import com.solletia.salesapp.models.ResponseModels.FeedbackSubmitResponseModel;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CollectionFeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private SolletiaSharedPref sharedPref;
	private CollectionFeedbackPagerAdapter adapter;

	/**
	 * Filled by the submit click on the UI thread and read by SaveFeedbackDetails, including from
	 * its background thread; each submit press replaces it with a new list.
	 */
	List<FeedbackSubmitModel> mFeedbackSubmitModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_collection_feedback);
		Utils.applyTypeFace(CollectionFeedbackActivity.this, (LinearLayout) findViewById(R.id.basic_layout));
		toolbarTitle.setText(getResources().getString(R.string.title_collection_feedback));
		navigationBackButton();
		profileLayout.setVisibility(View.GONE);
		// Created before init() because the load started there writes the response cache here, and
		// clearAll() later reads it back.
		sharedPref = new SolletiaSharedPref(CollectionFeedbackActivity.this);
		init();
	}

	private void init() {

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);

		Button button_clear_all = (Button) findViewById(R.id.button_clear_all);
		Button button_submit = (Button) findViewById(R.id.button_submit);

		button_clear_all.setOnClickListener(this);
		button_submit.setOnClickListener(this);

		checkNetworkConnection(1);
	}

	/**
	 * Type 1 loads the feedback list and type 2 submits the ratings; any other value does nothing.
	 * When offline, a network alert is shown instead, and exceptions are swallowed.
	 */
	private void checkNetworkConnection(int type) {

		try {
			if (Utils.isConnectingToInternet(CollectionFeedbackActivity.this)) {
				if (type == 1) {
					new LoadDataAsync().execute();
				} else if (type == 2) {
					new SaveFeedbackDetails().execute();
				}
			} else {
				Utils.validationAlert(
						CollectionFeedbackActivity.this,
						getResources().getString(R.string.error_check_network));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {

		try {

			switch (view.getId()) {

			case R.id.button_clear_all:

				clearAll();
				FlurryAgent.logEvent("COLLECTION FEEDBACK SCREEN : "+"Clear all");
				break;

			case R.id.button_submit:

				// A new list on every press, so ratings gathered by an earlier submit are not sent
				// again.
				mFeedbackSubmitModels = new ArrayList<FeedbackSubmitModel>();

				if (adapter != null) {
					FlurryAgent.logEvent("COLLECTION FEEDBACK SCREEN : "+"Submit");
					for (int i = 0; i < adapter.getCount(); i++) {
						// Each page receives an empty list and returns it filled with its own
						// ratings; the cast requires every page to be a
						// CollectionFeedbackItemFragment.
						List<FeedbackSubmitModel> list = new ArrayList<FeedbackSubmitModel>();
						list = ((CollectionFeedbackItemFragment) (adapter
								.getItem(i))).getFeedbackRatings(list);
						mFeedbackSubmitModels.addAll(list);
					}
				}

				// Example: three tabs where only the second has two rated items gives a list of
				// size 2, so the request is sent; with no ratings on any page, only the alert is
				// shown.
				if (mFeedbackSubmitModels.size() > 0) {
					checkNetworkConnection(2);
				} else {
					Utils.validationAlert(
							CollectionFeedbackActivity.this,
							getResources().getString(R.string.error_no_feedback));
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets every page to the last data the server sent, by re-parsing the JSON cached in
	 * LoadDataAsync rather than fetching again.
	 */
	public void clearAll() {

		if (adapter != null) {
			Gson gson = new Gson();
			FeedbackResponseModel responseModel = gson.fromJson(
					sharedPref.getFeedbackCollections(),
					FeedbackResponseModel.class);

			adapter.reload(responseModel.getD());
			pager.setCurrentItem(0);
			adapter.notifyDataSetChanged();
			// Setting the limit to the page count keeps every page's fragment alive while the user
			// swipes, so no page is dropped and recreated.
			pager.setOffscreenPageLimit(adapter.getCount());
		}
	}

	// async task
	class SaveFeedbackDetails extends
			AsyncTask<String, String, FeedbackSubmitResponseModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
			Gson gson = new Gson();
			// Logs the exact JSON body that doInBackground will send.
			SolletiaLog.e("submit model : ", gson.toJson(mFeedbackSubmitModels));
		}

		@Override
		protected FeedbackSubmitResponseModel doInBackground(String... params) {

			HTTPRequestDAO dao;

			dao = new HTTPRequestDAO(CollectionFeedbackActivity.this);

			Gson gson = new Gson();
			return dao.saveFeedbackDetails(gson.toJson(mFeedbackSubmitModels));
		}

		@Override
		protected void onPostExecute(FeedbackSubmitResponseModel responseModel) {
			hideProgressBar();
			try {
				// A null response throws here and is caught below, which shows the error_code_four
				// alert.
				if (responseModel.isS()) {

					Utils.validationAlert(
							CollectionFeedbackActivity.this,
							getResources().getString(R.string.error_success_feedback));
					// On success the entered ratings are wiped by rebuilding the pages from the
					// cache.
					clearAll();
				} else {
					Utils.showAlert(CollectionFeedbackActivity.this, responseModel.getE());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.validationAlert(
						CollectionFeedbackActivity.this,
						getResources().getString(R.string.error_code_four));
			}
		}
	}

	// async task
	class LoadDataAsync extends
			AsyncTask<String, String, FeedbackResponseModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}

		@Override
		protected FeedbackResponseModel doInBackground(String... params) {

			HTTPRequestDAO dao;

			dao = new HTTPRequestDAO(CollectionFeedbackActivity.this);

			return dao.getFeedbackCollectionList();
		}

		@Override
		protected void onPostExecute(FeedbackResponseModel responseModel) {

			try {
				hideProgressBar();
				try {
					// A null response lands in the inner catch, so the user sees the
					// error_code_four alert, and no adapter is set.
					if (responseModel.isS()) {

						Gson gson = new Gson();
						// The whole response is cached so that clearAll() can rebuild the pages
						// later without network access.
						sharedPref.setFeedbackCollections(gson
								.toJson(responseModel));

						adapter = new CollectionFeedbackPagerAdapter(
								getSupportFragmentManager(),
								responseModel.getD());

						pager.setAdapter(adapter);
						// The tab strip is bound only after the pager has its adapter, because it
						// reads the pages from it.
						tabs.setViewPager(pager);
						pager.setOffscreenPageLimit(adapter.getCount());

					} else {
						Utils.showAlert(CollectionFeedbackActivity.this, responseModel.getE());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.validationAlert(
							CollectionFeedbackActivity.this,
							getResources().getString(R.string.error_code_four));
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SolletiaLog.e("saved instance " , "feedback activity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	SolletiaLog.e("saved instance " , "feedback activity");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
