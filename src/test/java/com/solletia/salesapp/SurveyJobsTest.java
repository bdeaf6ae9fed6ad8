/*
 * Drives the survey list, the survey dialog and the passport team search end to end under
 * Robolectric, against the server inherited from JobTestBase. Each test logs in with logIn and
 * opens SurveyListActivity with a tab number in the isSurveyorPassport extra. From then on it acts
 * only through views: tapping rows, typing, and pressing next, previous and close. It waits with
 * settle, idle or waitUntil for replies to arrive. The survey is found through the fragment tagged
 * survey_fragment and its ViewPager, whose current index is checked after every move. Some tests
 * recreate or stop the list during a load, to check that saved state and reloads still give one
 * list and one alert.
 */
package com.solletia.salesapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solletia.salesapp.activities.EmployeeListActivity;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.PassportSearchOptionActivity;
import com.solletia.salesapp.activities.PassportSelectDetailsActivity;
import com.solletia.salesapp.activities.ProfileActivity;
import com.solletia.salesapp.activities.SurveyListActivity;
import com.solletia.salesapp.adapter.MySurveyPagerAdapter;
import com.solletia.salesapp.fragments.MySurveyFragment;
import com.solletia.salesapp.fragments.SurveyDetailsFragment;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.models.DataModels.SurveyQuestionDataModel;
import com.solletia.salesapp.models.DataModels.SurveySaveAnswerModel;
import com.solletia.salesapp.views.ActionSheet;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Surveys, drafts and passports: the list and its tabs, filling a survey screen by screen,
 * resuming a draft, and passports filled for team members found by search.
 */
public class SurveyJobsTest extends JobTestBase {

	/**
	 * The survey row titles that these tests expect. S1 is listed under the surveys tab and S2
	 * under passports, as the first test checks.
	 */
	private static final String S1 = "Store visit survey";
	private static final String S2 = "Product knowledge passport";

	/** The device as the survey needs it: storage granted, a viewer type for text, a media store. */
	@Before
	public void setUpDevice() {
		// Granted before each test, so the app's storage permission checks pass without a prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Without this mapping the txt extension has no type, and the view intent checked in the
		// fill test would not carry text/plain.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
		// Registers MediaStoreProvider under the media store authority, so the app's calls to
		// MediaStore reach that class.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** The media store's scan of the camera's output file (targetSdk < 30), keeping the file Uri. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		/**
		 * The remaining operations do nothing: query, getType and insert give null, and delete and
		 * update report 0 rows.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void surveyListOpensFromProfileHubWithTabsAndRefresh() {
		// The surveys row on the profile hub starts the list, and next yields that started
		// SurveyListActivity.
		ProfileActivity profile = profile(logIn("9000000001", "emp123"));
		click(profile, R.id.surveys_row_profile);
		SurveyListActivity list = next(profile, SurveyListActivity.class);
		// settle lets the list's load reply before its rows are read.
		settle();
		assertEquals(Collections.singletonList(S1), surveys(list));
		// The surveys tab starts selected. The passports tab then shows S2, and the drafts tab
		// shows nothing.
		assertTrue(list.findViewById(R.id.surveys).isSelected());
		click(list, R.id.passports);
		assertEquals(Collections.singletonList(S2), surveys(list));
		click(list, R.id.drafts);
		assertEquals(Collections.emptyList(), surveys(list));

		// the first screen is answered on another device; a pull brings the draft in
		new HTTPRequestDAO(list).saveSurveyAnswer(new Gson().toJson(new SurveySaveAnswerModel("S1Q1", "S1", 1)));
		// The pull refreshes the list. Afterwards S1 appears and the drafts tab is the selected
		// one, since S1 now has a saved answer.
		pull(list.findViewById(R.id.pullTorefreh));
		assertEquals(Collections.singletonList(S1), surveys(list));
		assertTrue(list.findViewById(R.id.drafts).isSelected());
	}

	@Test
	public void listMadeAgainFromItsSavedStateAlertsOnce() {
		HomeActivity home = logIn("9000000002", "dealer123");
		// the dealer's two surveys are finished, so the list has none
		new HTTPRequestDAO(home).saveSurveyAnswer(new Gson().toJson(new SurveySaveAnswerModel("S1Q7", "S1", 6)));
		new HTTPRequestDAO(home).saveSurveyAnswer(new Gson().toJson(new SurveySaveAnswerModel("S3Q2", "S3", 0)));
		// listIntent(1) opens the surveys tab directly. setup runs create through resume.
		ActivityController<SurveyListActivity> screen = Robolectric.buildActivity(SurveyListActivity.class, listIntent(1)).setup();
		// With both surveys finished, the list raises its no-surveys alert.
		assertEquals("No surveys found.", alert());
		// recreate rebuilds the list from its saved state. The count below requires exactly one
		// showing dialog that holds txt_alert_tv, so the alert must not be shown a second time.
		screen.recreate();
		settle();
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> dialog.isShowing() && dialog.findViewById(R.id.txt_alert_tv) != null).count());
	}

	@Test
	public void listTurnedWhileItLoadsLoadsAgain() {
		logIn("9000000001", "emp123");
		// the load starts as the list resumes, and the phone is turned before its reply
		ActivityController<SurveyListActivity> screen = Robolectric.buildActivity(SurveyListActivity.class, listIntent(1))
				.create().start().postCreate(null).resume();
		// The list is recreated while the reply to the load started at resume is still pending.
		// After settle, the new instance must still hold S1.
		screen.recreate();
		settle();
		assertEquals(Collections.singletonList(S1), surveys(screen.get()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void surveyIsFilledScreenByScreenUntilItCloses() throws IOException {
		logIn("9000000001", "emp123");
		SurveyListActivity list = openList(1);
		tapRow(list, R.id.survey_list, 0);
		// Tapping row 0 opens S1 as a dialog fragment on top of the list.
		MySurveyFragment survey = surveyDialog(list);
		assertEquals(S1, text(survey.getView(), R.id.toolbar_title_tv));

		// Screen 0 only gives information, so next moves straight to screen 1.
		assertTrue(text(page(survey), R.id.textview_information).startsWith("This survey takes"));
		goNext(survey, 1);

		assertEquals("mandatory", text(survey.getView(), R.id.mendatory));
		assertEquals("min 5 char(s)", text(page(survey), R.id.min_char));
		// 250 x characters are typed, but the field keeps 200 and the remaining count reads 0.
		type(page(survey), R.id.edittext_answere, new String(new char[250]).replace('\0', 'x'));
		assertEquals(200, text(page(survey), R.id.edittext_answere).length());
		assertEquals("0", text(page(survey), R.id.no_of_char));
		// Wide has 4 characters, one below the minimum of 5, so next raises the alert and the
		// pager stays on screen 1.
		type(page(survey), R.id.edittext_answere, "Wide");
		assertEquals("Please enter at least '5' characters to continue.", tapNextForAlert(survey));
		type(page(survey), R.id.edittext_answere, "Wide window");
		goNext(survey, 2);

		// previous goes back with the answer kept
		back(survey, 1);
		assertEquals("Wide window", text(page(survey), R.id.edittext_answere));
		goNext(survey, 2);

		assertEquals("Please answer this question to continue.", tapNextForAlert(survey));
		// Screen 2 takes a single choice. Row 1 is what the server later holds as S1Q3A2.
		tapRow(page(survey), R.id.list_view, 1);
		goNext(survey, 3);

		// Screen 3 takes several rows. Rows 0 and 2 come back from the server as S1Q4A1,S1Q4A3.
		tapRow(page(survey), R.id.list_view, 0);
		tapRow(page(survey), R.id.list_view, 2);
		goNext(survey, 4);

		assertEquals("Please answer this question to continue.", tapNextForAlert(survey));
		((Spinner) page(survey).findViewById(R.id.drop_down)).setSelection(2);
		// Screen 4's drop-down was empty at the alert. Selection 2 is what the server later holds
		// as S1Q5A3.
		goNext(survey, 5);

		// the camera writes its photo where the app asked
		page(survey).findViewById(R.id.camera).performClick();
		// The camera button starts ACTION_IMAGE_CAPTURE on the list. The test plays the camera's
		// part: it writes a JPEG at the EXTRA_OUTPUT path and returns RESULT_OK.
		Intent capture = shadowOf(list).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		writeJpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(list).receiveResult(capture, Activity.RESULT_OK, null);
		// idle lets the result reach the survey page before its image view is checked.
		idle();
		assertNotNull(((ImageView) page(survey).findViewById(R.id.imageview)).getDrawable());
		goNext(survey, 6);

		// Screen 6 holds media. The first click downloads it, and the tag then reads open. The
		// second click starts ACTION_VIEW for the saved file, which is typed text/plain through
		// the mapping from setUpDevice.
		View download = page(survey).findViewById(R.id.download);
		download.performClick();
		settle();
		assertEquals("open", download.getTag());
		download.performClick();
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertTrue(view.getData().getPath().endsWith("/Solletia/S1Q7.txt"));

		// the last screen's save closes the survey and the list reloads without it
		survey.getView().findViewById(R.id.next).performClick();
		// settle covers both the final save and the list's reload. Afterwards no survey_fragment
		// remains and the surveys tab is empty.
		settle();
		assertNull(list.getSupportFragmentManager().findFragmentByTag("survey_fragment"));
		assertEquals(Collections.emptyList(), surveys(list));

		// the server stored each screen's answer: the text, the chosen options and the camera photo
		assertEquals("Wide window", stored("S1Q2", "answer_text"));
		assertEquals("S1Q3A2", stored("S1Q3", "answer_ids"));
		assertEquals("S1Q4A1,S1Q4A3", stored("S1Q4", "answer_ids"));
		assertEquals("S1Q5A3", stored("S1Q5", "answer_ids"));
		// The S1Q6 image field names an upload on the server. server.upload returns its bytes,
		// which decode back to the 40 by 30 image that writeJpeg made.
		BufferedImage photo = ImageIO.read(new ByteArrayInputStream(server.upload(stored("S1Q6", "image"))));
		assertEquals(40, photo.getWidth());
		assertEquals(30, photo.getHeight());
		// The red channel is above 200 at x 5 and below 50 at x 35. This shows the red left half
		// and black right half survived, with room for JPEG loss.
		assertTrue((photo.getRGB(5, 15) >> 16 & 0xff) > 200);
		assertTrue((photo.getRGB(35, 15) >> 16 & 0xff) < 50);
	}

	@Test
	public void surveyTurnedWhileItsScreensLoadShowsThem() {
		logIn("9000000001", "emp123");
		ActivityController<SurveyListActivity> screen = Robolectric.buildActivity(SurveyListActivity.class, listIntent(1)).setup();
		settle();
		// the tap opens the survey and its load starts; the phone is turned before the reply
		listView(screen.get(), R.id.survey_list).performItemClick(null, 0, 0);
		screen.recreate();
		// The rebuilt list must still show the survey dialog with its first screen loaded.
		MySurveyFragment survey = surveyDialog(screen.get());
		assertEquals(S1, text(survey.getView(), R.id.toolbar_title_tv));
		assertTrue(text(page(survey), R.id.textview_information).startsWith("This survey takes"));
	}

	@Test
	public void mediaSentWithoutItsLengthOpens() throws IOException {
		// serveInChunks gives a local HTTP server for the media link. The finally block stops it
		// whatever the outcome.
		HttpServer chunked = serveInChunks(0, false);
		try {
			// The question is built from JSON: type 6, a txt extension, a link to the local
			// server's port, and an empty saved answer.
			SurveyQuestionDataModel media = new Gson().fromJson("{id: 'M1', question_type: 6, media_ext: 'txt', media_link: "
					+ "'http://127.0.0.1:" + chunked.getAddress().getPort() + "/guide.txt', screenSetting: {}, "
					+ "savedAnswer: {answer_ids: ''}}", SurveyQuestionDataModel.class);
			// A bare FragmentActivity hosts a single SurveyDetailsFragment with no survey dialog
			// around it. commitNow attaches it before the download view is looked up.
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			host.getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, SurveyDetailsFragment.newInstance(media, false)).commitNow();
			View download = host.findViewById(R.id.download);
			download.performClick();
			settle();
			// A tag of open after settle means the download finished and the button now opens the
			// file.
			assertEquals("open", download.getTag());
		} finally {
			chunked.stop(0);
		}
	}

	@Test
	public void dropdownTurnedStillHidesItsPlaceholder() {
		logIn("9000000001", "emp123");
		ActivityController<SurveyListActivity> screen = Robolectric.buildActivity(SurveyListActivity.class, listIntent(1)).setup();
		settle();
		tapRow(screen.get(), R.id.survey_list, 0);
		MySurveyFragment survey = surveyDialog(screen.get());
		goNext(survey, 1);
		type(page(survey), R.id.edittext_answere, "Wide window");
		goNext(survey, 2);
		tapRow(page(survey), R.id.list_view, 1);
		goNext(survey, 3);
		goNext(survey, 4);
		// The phone is turned while the drop-down screen is shown, so every page the pager holds
		// is rebuilt.
		screen.recreate();
		ViewPager pager = pager(surveyDialog(screen.get()));
		List<Integer> choices = new ArrayList<>();
		// Checks each page the pager holds and records the option count of each visible drop-down.
		// Exactly one visible drop-down, with 3 entries, is expected.
		for (int i = 0; i < pager.getChildCount(); i++) {
			Spinner dropDown = pager.getChildAt(i).findViewById(R.id.drop_down);
			if (dropDown.getVisibility() == View.VISIBLE) {
				choices.add(dropDown.getAdapter().getCount());
			}
		}
		assertEquals(Collections.singletonList(3), choices);
	}

	@Test
	public void draftResumesAfterItsLastSavedScreenWithAnswersOrStartsOver() throws IOException {
		logIn("9000000001", "emp123");
		SurveyListActivity list = openList(1);
		tapRow(list, R.id.survey_list, 0);
		MySurveyFragment survey = surveyDialog(list);
		goNext(survey, 1);
		type(page(survey), R.id.edittext_answere, "Crowded shelves");
		goNext(survey, 2);
		tapRow(page(survey), R.id.list_view, 2);
		goNext(survey, 3);
		tapRow(page(survey), R.id.list_view, 1);
		goNext(survey, 4);
		((Spinner) page(survey).findViewById(R.id.drop_down)).setSelection(1);
		goNext(survey, 5);
		// This time the gallery button is used. It starts a chooser, and the result carries the
		// file Uri of a JPEG written to the cache dir.
		page(survey).findViewById(R.id.photo).performClick();
		Intent pick = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		writeJpeg(photo);
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		goNext(survey, 6);
		// Closing after the save that moved to screen 6 leaves S1 as a draft.
		close(survey);

		// the draft shows under drafts and under surveys
		assertEquals(Collections.singletonList(S1), surveys(list));
		click(list, R.id.drafts);
		assertEquals(Collections.singletonList(S1), surveys(list));

		// Tapping a draft opens a popup titled with the survey name. Its no button resumes the
		// draft, and the pager opens at screen 6.
		tapRow(list, R.id.survey_list, 0);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals(S1, ((TextView) popup.findViewById(R.id.txtTitle_alertLogout)).getText().toString());
		popup.findViewById(R.id.button_no_alert_btn).performClick();
		survey = surveyDialog(list);
		assertEquals(6, pager(survey).getCurrentItem());
		// Going back screen by screen shows each saved answer: the photo, the drop-down row Urban
		// Commute for selection 1, the multi-select's middle row, the single-select's third row
		// and the typed text.
		back(survey, 5);
		assertNotNull(((ImageView) page(survey).findViewById(R.id.imageview)).getDrawable());
		back(survey, 4);
		assertEquals("Urban Commute", ((TextView) ((Spinner) page(survey).findViewById(R.id.drop_down)).getSelectedView()
				.findViewById(R.id.row_text)).getText().toString());
		back(survey, 3);
		assertEquals(Arrays.asList(false, true, false), checks(page(survey), R.id.checkbox_multiselect));
		back(survey, 2);
		assertEquals(Arrays.asList(false, false, true), checks(page(survey), R.id.row_filter_cb_singleselecct));
		back(survey, 1);
		assertEquals("Crowded shelves", text(page(survey), R.id.edittext_answere));
		close(survey);

		// The yes button starts over: the pager opens at screen 0, and screen 1's text is empty.
		tapRow(list, R.id.survey_list, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes_alert_btn).performClick();
		survey = surveyDialog(list);
		assertEquals(0, pager(survey).getCurrentItem());
		goNext(survey, 1);
		assertEquals("", text(page(survey), R.id.edittext_answere));
	}

	@Test
	public void passportIsFilledForATeamMemberFoundBySearch() {
		logIn("9000000001", "emp123");
		SurveyListActivity list = openList(3);
		assertEquals(Collections.singletonList(S2), surveys(list));
		tapRow(list, R.id.survey_list, 0);
		// The passport row opens an ActionSheet dialog, read through its static dialog field. Row
		// 1 leads to the team search options.
		assertEquals(Arrays.asList("For myself", "For my team members"), rows(ActionSheet.dialog, R.id.action_sheet_list, android.R.id.text1));
		tapRow(ActionSheet.dialog, R.id.action_sheet_list, 1);
		PassportSearchOptionActivity options = next(list, PassportSearchOptionActivity.class);
		settle();

		// pick returns the department picker's rows before filtering, then filters to Sales and
		// taps it, and the field shows that choice.
		assertEquals(Arrays.asList("Marketing", "Retail", "Sales"), pick(options, R.id.text_view_department, "Sales"));
		assertEquals("Sales", text(options, R.id.text_view_department));
		click(options, R.id.button_search);
		EmployeeListActivity employees = next(options, EmployeeListActivity.class);
		settle();
		assertEquals(Arrays.asList("Ravi Kumar", "Priya Nair"), rows(employees, R.id.employee_list, R.id.name));
		// The employee list filters as search_text changes, and lowercase ravi still matches Ravi
		// Kumar.
		type(employees, R.id.search_text, "ravi");
		assertEquals(Collections.singletonList("Ravi Kumar"), rows(employees, R.id.employee_list, R.id.name));

		tapRow(employees, R.id.employee_list, 0);
		MySurveyFragment survey = surveyDialog(employees);
		assertEquals(S2, text(survey.getView(), R.id.toolbar_title_tv));
		// The passport has three screens: a single choice, a multi-select with rows 0 and 2, and a
		// text answer. The text screen's next click is the final save.
		tapRow(page(survey), R.id.list_view, 0);
		goNext(survey, 1);
		tapRow(page(survey), R.id.list_view, 0);
		tapRow(page(survey), R.id.list_view, 2);
		goNext(survey, 2);
		type(page(survey), R.id.edittext_answere, "Two years, parts and labour");
		survey.getView().findViewById(R.id.next).performClick();
		settle();

		// Ravi's passport is done, so the reloaded list leaves him out
		assertNull(employees.getSupportFragmentManager().findFragmentByTag("survey_fragment"));
		// Clearing the search shows the reloaded list, where only Priya Nair is left.
		type(employees, R.id.search_text, "");
		assertEquals(Collections.singletonList("Priya Nair"), rows(employees, R.id.employee_list, R.id.name));
	}

	@Test
	public void passportDraftsAreKeptPerPersonAndListedOnReturn() {
		logIn("9000000001", "emp123");
		ActivityController<SurveyListActivity> screen = Robolectric.buildActivity(SurveyListActivity.class, listIntent(3)).setup();
		settle();
		// the phone is turned: the list is made again from its saved state
		screen.recreate();
		SurveyListActivity list = screen.get();
		settle();

		tapRow(list, R.id.survey_list, 0);
		// Row 0 of the action sheet fills the passport for oneself. Saving one screen and closing
		// makes a draft, so the list then shows the passport row and its draft, both titled S2.
		tapRow(ActionSheet.dialog, R.id.action_sheet_list, 0);
		MySurveyFragment survey = surveyDialog(list);
		tapRow(page(survey), R.id.list_view, 0);
		goNext(survey, 1);
		close(survey);
		assertEquals(Arrays.asList(S2, S2), surveys(list));

		// the passport's own row still leads to the team
		tapRow(list, R.id.survey_list, 0);
		tapRow(ActionSheet.dialog, R.id.action_sheet_list, 1);
		PassportSearchOptionActivity options = next(list, PassportSearchOptionActivity.class);
		// The list is stopped as if left behind for the search screens, so its return below goes
		// through restart and resume.
		screen.pause().stop();
		settle();
		// Searching by the name priya finds one member. Filling one screen of her passport and
		// closing leaves a second draft.
		type(options, R.id.employee_name, "priya");
		click(options, R.id.button_search);
		EmployeeListActivity employees = next(options, EmployeeListActivity.class);
		settle();
		tapRow(employees, R.id.employee_list, 0);
		survey = surveyDialog(employees);
		tapRow(page(survey), R.id.list_view, 1);
		goNext(survey, 1);
		close(survey);

		// back on the list, which reloads as it shows again
		screen.restart().resume();
		settle();
		click(list, R.id.drafts);
		// On the drafts tab her draft carries her name in brackets, which keeps the two passport
		// drafts apart.
		assertEquals(Arrays.asList(S2, S2 + " (Priya Nair)"), surveys(list));
		tapRow(list, R.id.survey_list, 1);
		// Resuming her draft opens at screen 1, and going back shows row 1 chosen on screen 0, as
		// it was saved.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no_alert_btn).performClick();
		survey = surveyDialog(list);
		assertEquals(1, pager(survey).getCurrentItem());
		back(survey, 0);
		assertEquals(Arrays.asList(false, true, false), checks(page(survey), R.id.row_filter_cb_singleselecct));
	}

	@Test
	public void teamSearchFiltersByPickersIdAndName() {
		logIn("9000000001", "emp123");
		SurveyListActivity list = openList(3);
		tapRow(list, R.id.survey_list, 0);
		tapRow(ActionSheet.dialog, R.id.action_sheet_list, 1);
		PassportSearchOptionActivity options = next(list, PassportSearchOptionActivity.class);
		settle();

		// the picker filters as the user types; backing out keeps the earlier choice
		assertEquals(Arrays.asList("Bengaluru", "Delhi", "Mumbai"), pick(options, R.id.text_view_city, "mum"));
		assertEquals("Mumbai", text(options, R.id.text_view_city));
		// A null filter backs out of the picker, and its result leaves the city as it was.
		pick(options, R.id.text_view_city, null);
		assertEquals("Mumbai", text(options, R.id.text_view_city));
		pick(options, R.id.text_view_department, "Retail");
		click(options, R.id.button_search);
		EmployeeListActivity employees = next(options, EmployeeListActivity.class);
		settle();
		assertEquals(Collections.singletonList("Fatima Khan"), rows(employees, R.id.employee_list, R.id.name));
		// Retail in Mumbai finds one member, whose id column reads EMP2004.
		assertEquals(Collections.singletonList("EMP2004"), rows(employees, R.id.employee_list, R.id.emp_id));

		// Clear all empties both picker fields.
		click(options, R.id.button_clear_all);
		assertEquals("", text(options, R.id.text_view_city));
		assertEquals("", text(options, R.id.text_view_department));
		// An id in the form EMP-2001 is rejected with the valid-ID alert.
		type(options, R.id.employee_id, "EMP-2001");
		click(options, R.id.button_search);
		assertEquals("Please enter a valid employee ID.", alert());
		// The partial id emp200 is accepted, but with the name nobody the employee list opens and
		// alerts that no one was found.
		type(options, R.id.employee_id, "emp200");
		type(options, R.id.employee_name, "nobody");
		click(options, R.id.button_search);
		employees = next(options, EmployeeListActivity.class);
		assertEquals("No employee found.", alert());
	}

	// ------------------------------------------------------------------ helpers

	/** The list as a push or notification opens it, on the tab of isSurveyorPassport. */
	private static Intent listIntent(int tab) {
		// In these tests tab 1 opens the surveys tab and tab 3 opens the passports tab.
		return new Intent(RuntimeEnvironment.getApplication(), SurveyListActivity.class).putExtra("isSurveyorPassport", tab);
	}

	/** What the server stored for a screen of the store visit survey filled by user 101. */
	private String stored(String screen, String field) {
		// Reads the server's answer for survey S1, user 101 and the given screen id, and returns
		// one field as a string. For example, stored("S1Q2", "answer_text") gives Wide window
		// after the fill test.
		return server.answer("S1", "101", screen).get(field).getAsString();
	}

	/** The rows of the list's current tab. */
	private static List<String> surveys(SurveyListActivity list) {
		return rows(list, R.id.survey_list, R.id.row_list_tv_adapter);
	}

	private static SurveyListActivity openList(int tab) {
		// setup runs create, start and resume, and settle lets the list's load reply before the
		// list is returned.
		SurveyListActivity list = Robolectric.buildActivity(SurveyListActivity.class, listIntent(tab)).setup().get();
		settle();
		return list;
	}

	/**
	 * Sets the text in one step instead of key by key. Text watchers on the field still fire.
	 */
	private static void type(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	/** The texts of the list's rows, as its adapter draws them. */
	private static List<String> rows(Object parent, int listId, int textId) {
		return rowTexts(listView(parent, listId), textId);
	}

	/**
	 * Finds the list inside an Activity, a Dialog or any other View. Any other type fails the cast
	 * to View.
	 */
	private static ListView listView(Object parent, int listId) {
		if (parent instanceof Activity) {
			return ((Activity) parent).findViewById(listId);
		}
		if (parent instanceof Dialog) {
			return ((Dialog) parent).findViewById(listId);
		}
		return ((View) parent).findViewById(listId);
	}

	private static void tapRow(Object parent, int listId, int position) {
		ListView list = listView(parent, listId);
		ListAdapter adapter = list.getAdapter();
		// The adapter makes the row view, so the click listener gets a real row, position and item
		// id. idle then runs whatever the click posted.
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
		idle();
	}

	/**
	 * Builds each row through the adapter rather than reading the ListView's children, so rows not
	 * laid out are still read. Returns each row's checkbox state in order.
	 */
	private static List<Boolean> checks(View page, int checkId) {
		ListView list = page.findViewById(R.id.list_view);
		List<Boolean> checked = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			checked.add(((CheckBox) list.getAdapter().getView(i, null, list).findViewById(checkId)).isChecked());
		}
		return checked;
	}

	/**
	 * Opens a picker from the search options and returns its rows; then types the filter and taps
	 * the first row left, or backs out when filter is null.
	 */
	private static List<String> pick(PassportSearchOptionActivity options, int field, String filter) {
		// The field click starts the picker for a result. The started intent is taken first so the
		// result can be delivered against it later.
		click(options, field);
		ShadowActivity.IntentForResult started = shadowOf(options).getNextStartedActivityForResult();
		PassportSelectDetailsActivity picker = next(options, PassportSelectDetailsActivity.class);
		List<String> shown = rows(picker, R.id.state_list_selectState, R.id.state_row_textView);
		if (filter != null) {
			type(picker, R.id.searchTv_stateAct, filter);
			// After the filter is typed, row 0 is the first row still listed.
			tapRow(picker, R.id.state_list_selectState, 0);
		} else {
			// Back leaves the picker without making a choice.
			picker.onBackPressed();
		}
		// The picker's result code and intent are handed to options with receiveResult, which is
		// how the calling activity gets them here.
		shadowOf(options).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
		return shown;
	}

	private static MySurveyFragment surveyDialog(FragmentActivity host) {
		// Waits for the fragment, its view and the pager's adapter in turn. The survey's screens
		// arrive after the fragment itself appears.
		waitUntil(() -> {
			MySurveyFragment fragment = (MySurveyFragment) host.getSupportFragmentManager().findFragmentByTag("survey_fragment");
			return fragment != null && fragment.getView() != null
					&& ((ViewPager) fragment.getView().findViewById(R.id.view_pager_my_survey)).getAdapter() != null;
		});
		settle();
		return (MySurveyFragment) host.getSupportFragmentManager().findFragmentByTag("survey_fragment");
	}

	private static ViewPager pager(MySurveyFragment survey) {
		return survey.getView().findViewById(R.id.view_pager_my_survey);
	}

	/** The view of the screen the survey shows. */
	private static View page(MySurveyFragment survey) {
		ViewPager pager = pager(survey);
		// Asks the adapter for the fragment at the current index and returns its view. That view
		// is null if the page's view has not been made.
		return ((MySurveyPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	/** Taps next and waits for the save to move to the screen at index. */
	private static void goNext(MySurveyFragment survey, int index) {
		survey.getView().findViewById(R.id.next).performClick();
		settle();
		// settle lets the answer's save reply before the index is checked, so a failed check means
		// the save did not advance the pager.
		assertEquals(index, pager(survey).getCurrentItem());
	}

	/** Closes the survey and waits for the screen below to reload. */
	private static void close(MySurveyFragment survey) {
		survey.getView().findViewById(R.id.close).performClick();
		settle();
	}

	private static void back(MySurveyFragment survey, int index) {
		// Only idle runs here, unlike the settle in goNext.
		survey.getView().findViewById(R.id.previous).performClick();
		idle();
		assertEquals(index, pager(survey).getCurrentItem());
	}

	private static String tapNextForAlert(MySurveyFragment survey) {
		// The index is read before the click. If it is unchanged afterwards, the alert blocked the
		// move.
		int at = pager(survey).getCurrentItem();
		survey.getView().findViewById(R.id.next).performClick();
		String text = alert();
		assertEquals(at, pager(survey).getCurrentItem());
		return text;
	}

	/** A pull down on the list past the refresh threshold; waits for the refresh to end. */
	private static void pull(SolletiaPullToRefreshView pullView) {
		// pullDown drags the list. Refreshing must start at once, and then 1800 ms of clock pass
		// before the wait for the refresh to end.
		pullDown(pullView);
		assertTrue(pullView.isRefreshing());
		elapse(1800);
		waitUntil(() -> !pullView.isRefreshing());
	}

	private static void writeJpeg(File file) throws IOException {
		// Parent folders are made first because the EXTRA_OUTPUT path may not exist yet.
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		// the left half red, the right half black
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 30; y++) {
				image.setRGB(x, y, 0xff0000);
			}
		}
		ImageIO.write(image, "jpg", file);
	}
}
