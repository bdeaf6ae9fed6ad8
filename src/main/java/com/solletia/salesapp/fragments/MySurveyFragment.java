/*
 * Runs a survey as a full-screen dialog that shows one question screen at a time. On first
 * creation it reads the survey id, name and on-behalf user id from its arguments. LoadDataAsync
 * with FLAG_LOAD then fetches the survey over HTTP, parses it with Gson and builds a
 * MySurveyPagerAdapter for a pager that cannot be swiped. Each tap on next checks the current
 * page, and LoadDataAsync with FLAG_SAVE posts that page's answer; on success, showNext moves on,
 * or dismisses the dialog after the last page. isLoadPending, isResumeSurvey and the parsed
 * response are saved, so a recreated dialog rebuilds its pages from the stored response instead of
 * loading again.
 */
package com.solletia.salesapp.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.MySurveyPagerAdapter;
import com.solletia.salesapp.enums.QuestionType;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.SurveyDetailItemModel;
import com.solletia.salesapp.models.DataModels.SurveySaveAnswerModel;
import com.solletia.salesapp.models.RequestModels.SurveyDetailRequestModel;
import com.solletia.salesapp.models.ResponseModels.ProfileResponseModel;
import com.solletia.salesapp.models.ResponseModels.ResetPasswordResponseModel;
import com.solletia.salesapp.models.ResponseModels.SurveyQuestionResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;
import com.solletia.salesapp.views.NonSwipeableViewPager;

public class MySurveyFragment extends DialogFragment implements View.OnClickListener {

    private TextView toolbarTitle;
    private ImageView close, next, previous;
    /**
     * Shows the mandatory label while the current page is a mandatory question.
     */
    private TextView mendatory;

    private View mView;
    private CustomProgressDialog mCustomProgressDialog;
    private NonSwipeableViewPager viewPager;
    private MySurveyPagerAdapter adapter;

    private String mSurveyId;
    /**
     * newInstance sets this flag on each instance; it is also put in the saved state, so a
     * recreated dialog resumes the same way.
     */
    private boolean isResumeSurvey;
    private String onBehalfUserId;
    /**
     * Mirrors whether the current page is mandatory. showMendatoryText sets it after each page
     * change, and onClick reads it to choose between canGoNext and the text-only check.
     */
    private boolean isMendatory = false;

    /**
     * Both flags pass through checkNetworkConnection into LoadDataAsync, which branches on them in
     * each phase: FLAG_LOAD fetches the survey and FLAG_SAVE posts the current page's answer.
     */
    private final int FLAG_SAVE = 2;
    private final int FLAG_LOAD = 1;
    private Toolbar mToolbar;
    private LinearLayout settingBtn;

    private SolletiaSharedPref sharedPref;

    /**
     * Starts true so a new dialog loads once; onActivityCreated clears it before it starts the
     * request.
     */
    private boolean isLoadPending = true;
    /**
     * Holds the reply to the latest save; on success its d value becomes the current page's result
     * id.
     */
    private ResetPasswordResponseModel mResetPasswordResponseModel;
    /**
     * The last parsed survey load. It stays null until the first load replies, and it is put into
     * the saved state so a recreated dialog can rebuild its adapter without a new request.
     */
    private SurveyQuestionResponseModel questionResponseModel;


    public MySurveyFragment() {
    }


    /**
     * Copies the survey id, name and on-behalf user id into the arguments, which onActivityCreated
     * reads on first creation; dataModel must be non-null because its getters are called at once.
     */
    public static MySurveyFragment newInstance(FragmentManager fm, SurveyDetailItemModel dataModel, boolean isResumeSurve) {

        SolletiaLog.e("=== new Instance : ","my survey fragment");
        MySurveyFragment fragment = new MySurveyFragment();
        Bundle extras = new Bundle();
        extras.putString("survey_id", dataModel.getId());
        extras.putString("survey_name", dataModel.getName());
        extras.putString("on_behalf_user_id", dataModel.getOn_behalf_user_id());

        fragment.setArguments(extras);
        // This writes the new fragment's field rather than the arguments; onSaveInstanceState
        // keeps it when the dialog is recreated.
        fragment.isResumeSurvey = isResumeSurve;
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen theme with no action bar; the layout's own toolbar carries the title and the
        // close button.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_NoActionBar);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_survey, container, false);
        return mView;
    }


    @Override
    public void show(FragmentManager fm, final String tag) {

        // A second show with the same tag does nothing while a fragment with that tag is in fm, so
        // one survey dialog is never stacked on another.
        if (fm.findFragmentByTag(tag) == null) {

            super.show(fm, tag);
        }


    }

    /**
     * When online, starts LoadDataAsync with the given flag. When offline, a failed load dismisses
     * the dialog because it has no pages to show, while a failed save keeps the dialog on the
     * current page; both cases show the network error. Any exception is swallowed, and nothing is
     * shown then.
     */
    private void checkNetworkConnection(int FLAG) {
        try {
            next.setEnabled(true);
            if (Utils.isConnectingToInternet(getActivity())) {
                new LoadDataAsync(FLAG).execute();
            } else {
                if (FLAG == FLAG_LOAD) {
                    dismiss();
                }
                Utils.validationAlert(getActivity(), getResources().getString(R.string.error_check_network));

            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks up every view from mView, so it must run after onCreateView; onActivityCreated calls
     * it first. previous starts hidden because the pager opens on page 0.
     */
    private void init() {
        SolletiaLog.e("=== init : ","my survey fragment");
        sharedPref = new SolletiaSharedPref(getActivity());
        mToolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title_tv);
        settingBtn = (LinearLayout) mToolbar.findViewById(R.id.setting_btn_toolbar);
        settingBtn.setVisibility(View.GONE);

        close = (ImageView) mView.findViewById(R.id.close);
        close.setOnClickListener(this);

        mendatory = (TextView) mView.findViewById(R.id.mendatory);

        viewPager = (NonSwipeableViewPager) mView.findViewById(R.id.view_pager_my_survey);

        next = (ImageView) mView.findViewById(R.id.next);
        previous = (ImageView) mView.findViewById(R.id.previous);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        previous.setVisibility(View.INVISIBLE);
        // Returning true for every touch stops dragging, so pages change only through the next and
        // previous buttons and showNext.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // One progress dialog is reused for every request: onPreExecute shows it, and
        // onPostExecute and onDismiss close it.
        mCustomProgressDialog = new CustomProgressDialog(getActivity());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Hides the keyboard on each page change, so a text answer's keyboard does not
                // stay over the next page.
                Utils.hideSoftInputKeyboard(getActivity(), getActivity().getCurrentFocus());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.close:
                    FlurryAgent.logEvent("QUESTION DETAILS : close survey/passport");
                    dismiss();
                    break;
                case R.id.previous:
                    // Steps back one page; whether previous shows on the page reached is then
                    // decided by that page's isBackButtonDisable.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);

                    // Stepping back always leaves the last page, so next goes back to the arrow
                    // icon even if it showed the done icon.
                    next.setVisibility(View.VISIBLE);
                    next.setImageResource(R.drawable.next_icon);
                    if (adapter.getItem(viewPager.getCurrentItem()).isBackButtonDisable()) {
                        previous.setVisibility(View.INVISIBLE);
                    } else {
                        previous.setVisibility(View.VISIBLE);
                    }

                    // Refreshes isMendatory for the page reached, which the next tap depends on.
                    showMendatoryText();

                    FlurryAgent.logEvent("QUESTION DETAILS : move to previous question");

                    break;
                case R.id.next:
                    // next is disabled at the start of each tap. It is enabled again by the
                    // branches that fail validation, by checkNetworkConnection, and by the finally
                    // block of onPostExecute.
                    next.setEnabled(false);
                    // A mandatory page must pass its own canGoNext. On an optional page only text
                    // questions are checked, through questionTypeTextValidation; other optional
                    // pages are saved as they are.
                    if (isMendatory) {
                        {


                            if (adapter.getItem(viewPager.getCurrentItem()).canGoNext()) {

                                checkNetworkConnection(FLAG_SAVE);
                            } else {

                                // getQuestionType is used as an ordinal index into
                                // QuestionType.values(). For a text page with getMinChars of 5,
                                // the alert reads: Please enter at least '5' characters to
                                // continue.
                                if (QuestionType.values()[adapter.getItem(viewPager.getCurrentItem()).getQuestionType()] == QuestionType.TEXT) {
                                    Utils.validationAlert(getActivity(), "Please enter at least '" + adapter.getItem(viewPager.getCurrentItem()).getMinChars() +
                                            "' characters to continue.");
                                } else {
                                    Utils.validationAlert(getActivity(), getResources().getString(R.string.alert_survey_answer));

                                }
                                next.setEnabled(true);
                            }

                        }
                    } else {

                        // Optional text pages still enforce their minimum length before saving.
                        if (QuestionType.values()[adapter.getItem(viewPager.getCurrentItem()).getQuestionType()] == QuestionType.TEXT) {


                            if (adapter.getItem(viewPager.getCurrentItem()).questionTypeTextValidation()) {
                                checkNetworkConnection(FLAG_SAVE);
                            } else {
                                Utils.validationAlert(getActivity(), "Please enter at least '" + adapter.getItem(viewPager.getCurrentItem()).getMinChars() +
                                        "' characters to continue.");
                                next.setEnabled(true);
                            }


                        } else {
                            checkNetworkConnection(FLAG_SAVE);
                        }


                    }


                    // Logged for each tap on next that reaches this point, whether or not
                    // validation passed.
                    FlurryAgent.logEvent("QUESTION DETAILS : move to next question");


                    break;

            }
        } catch (Exception e) {

        }
    }

    /**
     * If the pager is already on the last page when this is called, the dialog is dismissed; that
     * is how saving the last answer closes the survey. Example with 3 pages: a save on page 1
     * calls showNext(2), which lands on the last page and sets the done icon; a save on page 2
     * calls showNext(3), which dismisses. It is also used on load to jump to the last saved
     * position.
     */
    public void showNext(int currentItem) {

        if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
            dismiss();
        }
        viewPager.setCurrentItem(currentItem, true);


        if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
            next.setImageResource(R.drawable.ic_done_black);


        }

        // Each page decides whether back is offered from it.
        if (adapter.getItem(viewPager.getCurrentItem()).isBackButtonDisable()) {
            previous.setVisibility(View.INVISIBLE);
        } else {
            previous.setVisibility(View.VISIBLE);
        }

        showMendatoryText();


    }

    /**
     * Must run after every page change, because isMendatory drives the validation in onClick; the
     * previous branch, showNext and both adapter builds call it.
     */
    public void showMendatoryText() {
        if (adapter.getItem(viewPager.getCurrentItem()).isMendatoryQuestion()) {
            mendatory.setVisibility(View.VISIBLE);
            mendatory.setText("mandatory");
            isMendatory = true;
        } else {
            isMendatory = false;
            mendatory.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shown by onPreExecute for each load and save.
     */
    public void showProgressBar() {
        mCustomProgressDialog.show("Loading...");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SolletiaLog.e("=== on Activity result : ","my survey fragment");

        // Forwards the result to the page that is current now, so it reaches a page only while
        // that page is still shown; it requires the adapter to exist.
        adapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closes the progress dialog in case a request is still running when the survey closes.
        if (mCustomProgressDialog.isShowing()) {
            mCustomProgressDialog.dismiss("");
        }
        final FragmentActivity activity = getActivity();
        // Tells the host activity the survey closed, if the activity listens for dismissals.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            init();
            Utils.applyTypeFace(getActivity(), (LinearLayout) mView.findViewById(R.id.basic_layout));



            // A null bundle means first creation, so the survey identity comes from the arguments.
            if (savedInstanceState == null) {
                isLoadPending = true;
                mSurveyId = getArguments().getString("survey_id");
                onBehalfUserId = getArguments().getString("on_behalf_user_id");

                toolbarTitle.setText(getArguments().getString("survey_name"));


            } else {
                // "ifResume" carries the flag that means a load is still pending. It is false once
                // the first load has started, which stops a reload after rotation once it replied.
                isLoadPending = savedInstanceState.getBoolean("ifResume");
                isResumeSurvey = savedInstanceState.getBoolean("isResumeSurvey");
                toolbarTitle.setText(savedInstanceState.getString("survey_name"));
                mSurveyId = savedInstanceState.getString("survey_id");
                onBehalfUserId = savedInstanceState.getString("on_behalf_user_id");
                questionResponseModel = savedInstanceState.getParcelable("question response model");
                // If the state was saved before the first load replied, the bundle holds no
                // response model, and the load is started again below.
                if (questionResponseModel == null) {
                    isLoadPending = true;
                } else if (questionResponseModel.isS()) {

                    if (questionResponseModel.getD().getScreens().size() > 0) {

                        String lastAnsweredScreenId = "";
                        // Only a resumed survey passes the last answered screen id to the adapter;
                        // otherwise lastAnsweredScreenId stays empty.
                        if (isResumeSurvey) {
                            lastAnsweredScreenId = questionResponseModel.getD().getSurvey().getLastansweredscreenid();
                        }

                        adapter = new MySurveyPagerAdapter(getChildFragmentManager(), questionResponseModel.getD(), lastAnsweredScreenId, isResumeSurvey);
                        viewPager.setAdapter(adapter);
                        // An offscreen limit equal to the page count keeps every page's fragment
                        // created, so answers on pages already left stay in their fragments.
                        viewPager.setOffscreenPageLimit(adapter.getCount());

                        // In a one-screen survey the first page is already the last, so next shows
                        // the done icon from the start.
                        if (questionResponseModel.getD().getScreens().size() == 1) {
                            next.setImageResource(R.drawable.ic_done_black);
                        }
                        // The adapter gives -1 when it found no saved position; any other value is
                        // shown through showNext.
                        if (adapter.getLastSavedPosition() != -1) {

                            showNext(adapter.getLastSavedPosition());
                        }

                        SolletiaLog.e("=== last saved item : ", adapter.getLastSavedPosition()+"" );
                        SolletiaLog.e("=== current item : ", viewPager.getCurrentItem()+"" );

                        showMendatoryText();

                    } else {
                        Utils.validationAlert(getActivity(), getResources().getString(R.string.error_no_question_found));
                        dismiss();
                    }
                } else {
                    Utils.showAlert(getActivity(), questionResponseModel.getE());
                }
            }


            // With no on-behalf user id, the signed-in user's id is taken from the profile JSON in
            // shared preferences, so both the load and the save requests send a user id.
            if (onBehalfUserId == null || onBehalfUserId.isEmpty()) {
                ProfileResponseModel user = new Gson().fromJson(new SolletiaSharedPref(getActivity()).getUserProfile(), ProfileResponseModel.class);
                onBehalfUserId = user.getD().getId();
            }

            // The entry animation and the first load run only once per dialog; isLoadPending is cleared
            // before the request starts.
            if (isLoadPending == true) {
                isLoadPending = false;
                // Sets the dialog's window animation only on the path that starts the first load.
                getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                checkNetworkConnection(FLAG_LOAD);
            }


            sharedPref.setHighlightFlag(true);
            SolletiaLog.e("=== on Activity created : ", "my survey fragment : " + isLoadPending );
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        SolletiaLog.e("=== on start : ","My survey fragment "+isLoadPending );
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the title from the toolbar text rather than the arguments, so the same key
        // restores it on any later recreation.
        outState.putBoolean("ifResume", isLoadPending);
        outState.putBoolean("isResumeSurvey", isResumeSurvey);
        outState.putString("survey_name", toolbarTitle.getText().toString());
        outState.putString("survey_id", mSurveyId);
        outState.putString("on_behalf_user_id", onBehalfUserId);
        // The response model must be Parcelable to be stored here; it lets a restore skip the
        // network.
        outState.putParcelable("question response model", questionResponseModel);


        super.onSaveInstanceState(outState);
    }


    /**
     * One task class serves both requests, and flag picks the branch in each phase. onPreExecute
     * reads the page's answer on the UI thread, doInBackground only makes the HTTP call and
     * returns the raw string, and onPostExecute parses it on the UI thread.
     */
    class LoadDataAsync extends AsyncTask<String, String, String> {
        int flag;
        SurveyDetailRequestModel requestModel;
        SurveySaveAnswerModel saveAnswerModel;

        public LoadDataAsync(int flag) {
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            SolletiaLog.e("=== on pre execute : ","my survey fragment");
            if (flag == FLAG_SAVE) {

                // The answer is taken from the current page when the request starts, then stamped
                // with the on-behalf user id.
                saveAnswerModel = adapter.getItem(viewPager.getCurrentItem()).getSaveAnswerModel();
                saveAnswerModel.setOn_behalf_user_id(onBehalfUserId);
            } else {
                requestModel = new SurveyDetailRequestModel(isResumeSurvey, onBehalfUserId);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // An unknown flag makes no request and returns the empty string.
            String result = "";
            SolletiaLog.e("=== on do in background : ","my survey fragment");
            switch (flag) {
                case FLAG_LOAD:
                    result = new HTTPRequestDAO(getActivity()).getSurveyDetails(mSurveyId, new Gson().toJson(requestModel, SurveyDetailRequestModel.class));
                    break;
                case FLAG_SAVE:
                    result = new HTTPRequestDAO(getActivity()).saveSurveyAnswer(new Gson().toJson(saveAnswerModel, SurveySaveAnswerModel.class));
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                mCustomProgressDialog.dismiss("");

                SolletiaLog.e("=== on post execute : ","my survey fragment");
                try {
                    switch (flag) {
                        case FLAG_LOAD:

                            // A reply whose s value is false shows its e value as an alert and
                            // leaves the dialog without pages. Any exception while parsing or
                            // building the pager goes to the catch below.
                            questionResponseModel = new Gson().fromJson(result, SurveyQuestionResponseModel.class);
                            if (questionResponseModel.isS()) {

                                if (questionResponseModel.getD().getScreens().size() > 0) {

                                    String lastAnsweredScreenId = "";
                                    if (isResumeSurvey) {
                                        lastAnsweredScreenId = questionResponseModel.getD().getSurvey().getLastansweredscreenid();
                                    }

                                    adapter = new MySurveyPagerAdapter(getChildFragmentManager(), questionResponseModel.getD(), lastAnsweredScreenId, isResumeSurvey);
                                    viewPager.setAdapter(adapter);
                                    viewPager.setOffscreenPageLimit(adapter.getCount());

                                    if (questionResponseModel.getD().getScreens().size() == 1) {
                                        next.setImageResource(R.drawable.ic_done_black);
                                    }
                                    if (adapter.getLastSavedPosition() != -1) {

                                        showNext(adapter.getLastSavedPosition());
                                    }


                                    showMendatoryText();

                                } else {
                                    Utils.validationAlert(getActivity(), getResources().getString(R.string.error_no_question_found));
                                    dismiss();
                                }
                            } else {
                                Utils.showAlert(getActivity(), questionResponseModel.getE());
                            }

                            break;

                        case FLAG_SAVE:
                            // The save reply is parsed as ResetPasswordResponseModel. On success
                            // its d value is stored on the current page, and the pager moves on by
                            // one, which on the last page dismisses the dialog through showNext.
                            mResetPasswordResponseModel = new Gson().fromJson(result, ResetPasswordResponseModel.class);
                            if (mResetPasswordResponseModel.getS()) {

                                adapter.getItem(viewPager.getCurrentItem()).setResultId(mResetPasswordResponseModel.getD());
                                showNext(viewPager.getCurrentItem() + 1);


                            } else {
                                Utils.showAlert(getActivity(), mResetPasswordResponseModel.getE());
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any failure while handling either reply shows Utils.showAlert with code 4
                    // and prints the trace.
                    Utils.showAlert(getActivity(), 4);
                    e.printStackTrace();
                } finally {
                    // Re-enables next whatever the outcome, so the user can retry after a failed
                    // save.
                    next.setEnabled(true);
                }


            } catch (Exception e) {

            }
        }
    }


}
