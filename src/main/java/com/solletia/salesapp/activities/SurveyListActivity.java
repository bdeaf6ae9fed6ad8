/*
 * Loads the user's surveys and passports from the server and shows them in three tabs: surveys,
 * drafts and passports. Each load runs LoadDataAsync, parses the JSON with Gson, splits the items
 * into three lists in filterSurveyList, then clicks the remembered tab so its list is bound to the
 * ListView. Tapping an item opens either a start-over/resume popup, the survey dialog, or the
 * passport options. onResume starts each load, pull-to-refresh and dialog dismissal reload, and
 * the last response is kept in the saved state so a recreated activity rebuilds its tabs without
 * fetching.
 */
package com.solletia.salesapp.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.SurveyListAdapter;
import com.solletia.salesapp.enums.SurveyType;
import com.solletia.salesapp.fragments.MySurveyFragment;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.NotificationUpdateAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.SurveyDetailItemModel;
import com.solletia.salesapp.models.ResponseModels.SurveyDetailsResponseModel;
import com.solletia.salesapp.views.ActionSheet;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SurveyListActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

	private ListView surveyListView = null;
	/**
	 * Tab headers; each one's click, handled in onClick, selects it and binds its list.
	 */
	private TextView surveys, drafts, passports;
	/**
	 * Replaced by a new task on every fetch; onPause cancels whichever task is current.
	 */
	LoadDataAsync loadDataAsync;
	/**
	 * Page sent with every request; nothing in this class changes it from 1.
	 */
	private int pageNumber = 1;

	private SolletiaPullToRefreshView pullToRefreshView;

	/**
	 * False only for a pull-to-refresh load, where the pull view's spinner stands in for the
	 * progress dialog; set back to true after each result and on resume.
	 */
	private boolean isShowProgressBar = true;
	/**
	 * True while setEnable(false) has blocked touches; back presses are ignored meanwhile.
	 */
	private boolean isRefresh = false;
	/**
	 * Selected tab: 1 surveys, 2 drafts, 3 passports; filterSurveyList reopens this tab after each
	 * load.
	 */
	private int FLAG_SELECTOR = 1;
	private SurveyListAdapter surveyListAdapter;

	/**
	 * Last parsed response; onSaveInstanceState writes it, and it is null until a load has parsed
	 * one.
	 */
	private SurveyDetailsResponseModel responseModel;
	/**
	 * A partly answered item goes into the drafts list and also into the surveys or passports list
	 * for its type.
	 */
	private List<SurveyDetailItemModel> dataModelListSurveys;
	private List<SurveyDetailItemModel> dataModelListDrafts;
	private List<SurveyDetailItemModel> dataModelListPassports;

	MySurveyFragment mySurveyFragment;
	/**
	 * Labels for the passport action sheet; index 0 (self) and 1 (on behalf) must match the switch
	 * in passportClick.
	 */
	private List<String> optionList;
	boolean isActivityRunning;
	/**
	 * Bundle from onCreate or onRestoreInstanceState, read once by the next onResume.
	 */
	private Bundle mySavedInstance;
	private final String alert_title = "Attend Passport?";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_survey_list);
		mySavedInstance = savedInstanceState;
		Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));
		toolbarTitle.setText(getResources().getString(R.string.survey_passport_title));
		navigationBackButton();
		profileLayout.setVisibility(View.GONE);

		// Requires the intent to carry extras; a value other than 1, 2 or 3 leaves no tab selected
		// after loading.
		FLAG_SELECTOR = getIntent().getExtras().getInt("isSurveyorPassport");

		// Created here so onPause can cancel a task even before the first fetch starts.
		loadDataAsync = new LoadDataAsync();
		if (getIntent().hasExtra("notification_id"))
			new NotificationUpdateAsyncTask(this, getIntent().getExtras().getString("notification_id")).execute();

		init();
	}

	private void init() {

		pullToRefreshView = (SolletiaPullToRefreshView) findViewById(R.id.pullTorefreh);
		surveyListView = (ListView) findViewById(R.id.survey_list);

		surveys = (TextView) findViewById(R.id.surveys);
		drafts = (TextView) findViewById(R.id.drafts);
		passports = (TextView) findViewById(R.id.passports);

		surveys.setOnClickListener(this);
		drafts.setOnClickListener(this);
		passports.setOnClickListener(this);

		surveyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				FlurryAgent.logEvent("SURVEY/PASSPORT SCREEN : survey item selected");
				// survey_type is used as an index into SurveyType.values(), so it must be a valid
				// ordinal or the lookup throws.
				if (SurveyType.values()[surveyListAdapter.getItem(position).getSurvey_type()] == SurveyType.Survey) {
					// A non-empty last answered screen id marks a partly answered item, which gets
					// the start-over/resume choice.
					if (surveyListAdapter.getItem(position).getLastansweredscreenid() != null && !surveyListAdapter.getItem(position)
							.getLastansweredscreenid().isEmpty()) {
						FlurryAgent.logEvent("Survey/Passportresume survey");
						showResumePopup(surveyListAdapter.getItem(position));
					} else {
						mySurveyFragment = MySurveyFragment.newInstance(getSupportFragmentManager(), surveyListAdapter.getItem(position), false);
						mySurveyFragment.show(getSupportFragmentManager(), "survey_fragment");
					}

				} else {
					// Items of any other type follow the same resume check, then the passport
					// flow.
					if (surveyListAdapter.getItem(position).getLastansweredscreenid() != null && !surveyListAdapter.getItem(position)
							.getLastansweredscreenid().isEmpty()) {
						FlurryAgent.logEvent("Survey/Passportresume passport");
						showResumePopup(surveyListAdapter.getItem(position));
					}
					else
						passportClick(position);
				}
			}
		});
		optionList = new ArrayList<>();
		optionList.add("For myself");
		optionList.add("For my team members");

		// A refresh blocks touches, waits 1800 ms, then reloads without the progress dialog; if
		// the activity has paused meanwhile, the delayed step does nothing and touches stay
		// blocked until the next load ends.
		pullToRefreshView.setOnRefreshListener(new SolletiaPullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				setEnable(false);
				pullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isActivityRunning) {
							initArrayLists();
							isShowProgressBar = false;
							checkNetworkConnection();
						}
					}
				}, 1800);
			}
		});
	}

	/**
	 * Blocks or restores all touches on the window and keeps isRefresh in step. Each load path
	 * ends in setEnable(true): the result handler's finally, the offline branch and the catch in
	 * checkNetworkConnection.
	 */
	private void setEnable(boolean isEnable) {
		isRefresh = !isEnable;
		if (isEnable)
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		else
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	@Override
	public void onBackPressed() {
		if (!isRefresh)
			super.onBackPressed();
	}

	/**
	 * Both flags set shows the action sheet; only on-behalf opens the passport search screen with
	 * the item; only self opens the survey dialog; neither does nothing.
	 */
	private void passportClick(final int position) {
		if (surveyListAdapter.getItem(position).isCan_fill_for_self() && surveyListAdapter.getItem(position).isCan_fill_on_behalf()) {
			ActionSheet.show(this, alert_title, optionList, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
					switch (which) {
						case 0:
							FlurryAgent.logEvent("Survey/Passportselect Passport for self");
							mySurveyFragment = MySurveyFragment.newInstance(getSupportFragmentManager(), surveyListAdapter.getItem(position), false);
							mySurveyFragment.show(getSupportFragmentManager(), "survey_fragment");
							break;
						case 1:
							FlurryAgent.logEvent("Survey/Passportselect Passport on behalf ");
							Intent intent = new Intent(SurveyListActivity.this, PassportSearchOptionActivity.class);
							intent.putExtra("survey_id", surveyListAdapter.getItem(position));
							startActivity(intent);
							overridePendingTransition(R.animator.right_in, R.animator.left_out);
							break;
					}
					// Closes the sheet after either choice.
					ActionSheet.dialog.dismiss();
				}
			});
		} else if (surveyListAdapter.getItem(position).isCan_fill_on_behalf()) {
			FlurryAgent.logEvent("Survey/Passportselect Passport on behalf ");
			Intent intent = new Intent(this, PassportSearchOptionActivity.class);
			intent.putExtra("survey_id", surveyListAdapter.getItem(position));
			startActivity(intent);
			overridePendingTransition(R.animator.right_in, R.animator.left_out);
		} else if (surveyListAdapter.getItem(position).isCan_fill_for_self()) {
			FlurryAgent.logEvent("Survey/Passportselect Passport for self");
			mySurveyFragment = MySurveyFragment.newInstance(getSupportFragmentManager(), surveyListAdapter.getItem(position), false);
			mySurveyFragment.show(getSupportFragmentManager(), "survey_fragment");
		}
	}

	public void initArrayLists() {
		dataModelListSurveys = new ArrayList<>();
		dataModelListDrafts = new ArrayList<>();
		dataModelListPassports = new ArrayList<>();
	}

	/**
	 * Reuses the logout popup layout: the yes button starts over (resume false) and the no button
	 * resumes (resume true).
	 */
	private void showResumePopup(final SurveyDetailItemModel item) {

		final Dialog alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.popup_logout);
		RelativeLayout baseLayout = alertDialog.findViewById(R.id.base_layout);
		Utils.applyTypeFace(this, baseLayout);
		((TextView) alertDialog.findViewById(R.id.txtTitle_alertLogout)).setText(item.getName());
		((TextView) alertDialog.findViewById(R.id.txt_alert_tv)).setText(getResources().getString(R.string.alert_resume));

		Button btn_yes = (Button) alertDialog.findViewById(R.id.button_yes_alert_btn);
		btn_yes.setText(getResources().getString(R.string.btn_start_over));
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("SURVEY/PASSPORT SCREEN : Start over");
				mySurveyFragment = MySurveyFragment.newInstance(getSupportFragmentManager(), item, false);
				mySurveyFragment.show(getSupportFragmentManager(), "survey_fragment");
				alertDialog.dismiss();
			}
		});

		Button btn_no = (Button) alertDialog.findViewById(R.id.button_no_alert_btn);
		btn_no.setText(getResources().getString(R.string.btn_resume));
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("SURVEY/PASSPORT SCREEN : Resume");
				mySurveyFragment = MySurveyFragment.newInstance(getSupportFragmentManager(), item, true);
				mySurveyFragment.show(getSupportFragmentManager(), "survey_fragment");
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
	}

	/**
	 * Offline, it restores touch, stops the pull spinner, warns, and shows an empty surveys tab
	 * instead of fetching.
	 */
	private void checkNetworkConnection() {
		try {
			if (Utils.isConnectingToInternet(this)) {
				loadDataAsync = new LoadDataAsync();
				loadDataAsync.execute();
			} else {
				setEnable(true);
				pullToRefreshView.setRefreshing(false);
				Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
				noDatafoundSet();
			}
		} catch (Exception e) {
			// Restores touch if creating or starting the task throws.
			setEnable(true);
		}
	}

	/**
	 * Empties all three lists and clicks the surveys tab, which also resets FLAG_SELECTOR to 1.
	 */
	private void noDatafoundSet() {
		initArrayLists();
		surveys.performClick();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		initArrayLists();
		checkNetworkConnection();
	}

	@Override
	public void onClick(View v) {

		// Each tab highlights itself, colours the headers, binds its own list and stores its
		// number in FLAG_SELECTOR.
		switch (v.getId()) {
			case R.id.surveys:
				FlurryAgent.logEvent("Survey/Passportsurvey tab selected");
				setSelected(true, false, false);
				setTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.dark_gray), getResources().getColor(R.color.dark_gray));
				setAdapterForList(dataModelListSurveys);
				FLAG_SELECTOR = 1;
				break;

			case R.id.drafts:
				FlurryAgent.logEvent("Survey/Passportdraft tab selected");
				setSelected(false, true, false);
				setTextColor(getResources().getColor(R.color.dark_gray), getResources().getColor(R.color.white), getResources().getColor(R.color.dark_gray));
				setAdapterForList(dataModelListDrafts);
				FLAG_SELECTOR = 2;
				break;

			case R.id.passports:
				FlurryAgent.logEvent("Survey/Passportpassport tab selected");
				setSelected(false, false, true);
				setTextColor(getResources().getColor(R.color.dark_gray), getResources().getColor(R.color.dark_gray), getResources().getColor(R.color.white));
				setAdapterForList(dataModelListPassports);
				FLAG_SELECTOR = 3;
				break;
		}
	}

	private void setTextColor(int surveyColor, int draftColor, int passportColor) {
		surveys.setTextColor(surveyColor);
		drafts.setTextColor(draftColor);
		passports.setTextColor(passportColor);
	}

	private void setSelected(boolean survey, boolean draft, boolean passport) {
		surveys.setSelected(survey);
		drafts.setSelected(draft);
		passports.setSelected(passport);
	}

	private void setAdapterForList(List<SurveyDetailItemModel> dataModelList) {
		// A new adapter per tab switch, built over the list itself.
		surveyListAdapter = new SurveyListAdapter(this, dataModelList);
		surveyListView.setAdapter(surveyListAdapter);
		surveyListAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the three lists from one response. Example: a Passport item with last answered
	 * screen id "s3" lands in drafts and passports; a Survey item with no id lands only in
	 * surveys.
	 */
	private void filterSurveyList(List<SurveyDetailItemModel> surveyDetailItemModelList) {

		initArrayLists();
		for (SurveyDetailItemModel model : surveyDetailItemModelList) {

			if (model.getLastansweredscreenid() != null && !model.getLastansweredscreenid().isEmpty())
				dataModelListDrafts.add(model);

			// An item whose type is neither Survey nor Passport goes into no type tab.
			switch (SurveyType.values()[model.getSurvey_type()]) {
				case Survey:
					dataModelListSurveys.add(model);
					break;
				case Passport:
					dataModelListPassports.add(model);
					break;
			}
		}

		// The click also logs the tab event and rebinds the adapter.
		switch (FLAG_SELECTOR) {
			case 1:
				surveys.performClick();
				break;

			case 2:
				drafts.performClick();
				break;

			case 3:
				passports.performClick();
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityRunning = false;
		Utils.dissmissDialog();

		// Cancelling means the result is not posted, since onCancelled posts only for tasks that
		// are not cancelled.
		loadDataAsync.cancel(true);
		pullToRefreshView.setRefreshing(false);
		// The dialog is hidden only when this load showed it.
		if (isShowProgressBar && pDialog != null)
			hideProgressBar();

		SolletiaLog.e("=== on pause Survey List activity : ", " show progress bar " + isShowProgressBar);
	}


	@Override
	protected void onResume() {
		// Every resume clears the lists and either fetches or rebuilds from the saved response.
		super.onResume();
		SolletiaLog.e("=== on Resume : ", "survey list activity");
		initArrayLists();
		isActivityRunning = true;
		initializeView(mySavedInstance);
		// The saved response serves only the resume that follows a recreation; later resumes fetch.
		mySavedInstance = null;
		isShowProgressBar = true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mySavedInstance = savedInstanceState;
	}

	/**
	 * With no saved response, this loads from the network unless the survey dialog is showing. With
	 * one, it rebuilds the tabs from the saved response instead of fetching again.
	 */
	public void initializeView(Bundle savedInstanceState) {
		// With no saved response, a fresh unshown fragment is not visible, so the fetch goes
		// ahead; a visible survey dialog defers the load to its dismissal.
		if (savedInstanceState == null || savedInstanceState.getParcelable("survey list") == null) {
			if (mySurveyFragment == null)
				mySurveyFragment = new MySurveyFragment();

			if (!mySurveyFragment.isVisible())
				checkNetworkConnection();
		} else {
			try {
				responseModel = savedInstanceState.getParcelable("survey list");
				// isS() is the success flag; a count of 0 warns and shows the empty surveys tab,
				// and a failure shows getE() and empties the lists.
				if (responseModel.isS()) {
					if (responseModel.getD().getCount() != 0)
						filterSurveyList(responseModel.getD().getSurveys());
					else {
						Utils.validationAlert(this, getResources().getString(R.string.error_no_survey_found));
						noDatafoundSet();
					}

					if (isRefresh)
						isRefresh = false;
				} else {
					Utils.showAlert(this, responseModel.getE());
					noDatafoundSet();
				}

			} catch (Exception ex) {
				Utils.showAlert(this, 4);
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// A denied grant for request code 4 opens a dialog pointing to settings with the
		// storage-access message.
		if (requestCode == 4)
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
				Utils.goToSettingsDialog(SurveyListActivity.this, getResources().getString(R.string.alert_access_storage));
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// May store null, which initializeView treats as "fetch again".
		savedInstanceState.putParcelable("survey list", responseModel);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Fetches the page in the background and parses and displays it on the UI thread.
	 */
	class LoadDataAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isShowProgressBar)
				showProgressBar();
		}

		@Override
		protected String doInBackground(String... params) {
			HTTPRequestDAO httpRequestDAO = new HTTPRequestDAO(SurveyListActivity.this);
			// Returns the raw response string, parsed in onPostExecute.
			return httpRequestDAO.getSurveyList(pageNumber);
		}

		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);

			// This checks this task, not the outer loadDataAsync field, so a cancelled task's
			// result is not posted when the field already points to a newer task.
			SolletiaLog.e("=== on cancel", loadDataAsync.isCancelled() + "");
			if (!isCancelled())
				onPostExecute(result);
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				if (isShowProgressBar)
					hideProgressBar();

				try {
					pullToRefreshView.setRefreshing(false);
					// A null result gives a null model and malformed JSON throws; both end in the
					// inner catch and its alert.
					responseModel = new Gson().fromJson(result, SurveyDetailsResponseModel.class);

					if (responseModel.isS()) {
						if (responseModel.getD().getCount() != 0)
							filterSurveyList(responseModel.getD().getSurveys());
						else {
							Utils.validationAlert(SurveyListActivity.this, getResources().getString(R.string.error_no_survey_found));
							noDatafoundSet();
						}

						if (isRefresh)
							isRefresh = false;

					} else {
						Utils.showAlert(SurveyListActivity.this, responseModel.getE());
						noDatafoundSet();
					}

				} catch (Exception e) {
					Utils.showAlert(SurveyListActivity.this, 4);
					e.printStackTrace();

				} finally {
					// Runs after every parse, success or failure, so touches come back and the
					// next load shows the progress dialog by default.
					setEnable(true);
					isShowProgressBar = true;
				}
			} catch (Exception ex) {
			}
		}
	}
}
