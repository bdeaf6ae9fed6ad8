/*
 * Shows the employees returned by a passport employee search for one survey, filters them as the
 * user types, and opens the survey dialog on behalf of the chosen employee. The survey model and
 * the search request arrive as parcelables in the launching intent. LoadDataAsync posts the
 * request JSON with the survey id and, on success, replaces mEmployeeListModels and the adapter.
 * The text watcher and the item click listener both read that shared list and adapter, so each
 * reload also changes what filtering and selection act on. Picking an employee writes their id
 * into the survey model before the dialog opens, and a dismissal reported to this listener starts
 * another load.
 */
package com.solletia.salesapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.PassportEmployeeListAdapter;
import com.solletia.salesapp.fragments.MySurveyFragment;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.PassportEmployeeListModel;
import com.solletia.salesapp.models.DataModels.SurveyDetailItemModel;
import com.solletia.salesapp.models.RequestModels.PassportSearchEmployeeRequestModel;
import com.solletia.salesapp.models.ResponseModels.PassportEmployeeListResponseModel;

import java.util.ArrayList;

/**
 * Lists the employees found for a survey and lets the user pick one.
 */
public class EmployeeListActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    private EditText searchEdittext;
    private ListView mListView;
    private SurveyDetailItemModel mSurveyDetailItemModel;
    private PassportEmployeeListAdapter mPassportEmployeeListAdapter;
    private PassportEmployeeListResponseModel mPassportEmployeeListResponseModel;
    /**
     * Starts as an empty list rather than null, so typing before the first load filters nothing
     * instead of throwing.
     */
    ArrayList<PassportEmployeeListModel> mEmployeeListModels = new ArrayList<>();
    PassportSearchEmployeeRequestModel mPassportSearchEmployeeRequestModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_employee_list);
        toolbarTitle.setText(getResources().getString(R.string.select_employee));
        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);
        init();
    }

    /**
     * Method to initialize the view
     */
    private void init() {
        // Precondition: the intent must carry both parcelables. The "survey_id" key holds the
        // whole SurveyDetailItemModel, whose getId() is later sent with the search.
        mSurveyDetailItemModel = getIntent().getExtras().getParcelable("survey_id");
        mPassportSearchEmployeeRequestModel = getIntent().getExtras().getParcelable("search_model");
        mListView = (ListView) findViewById(R.id.employee_list);
        mListView.setTextFilterEnabled(true);
        searchEdittext = (EditText) findViewById(R.id.search_text);
        searchEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                ArrayList<PassportEmployeeListModel> filteredList = new ArrayList<PassportEmployeeListModel>();
                // Lowercasing both the query and the fields makes the match case-insensitive:
                // typing "e10" matches an employee id "E1042".
                String text = s.toString().toLowerCase();
                // Clearing the box rebuilds the adapter over the full loaded list, so every
                // employee shows again.
                if (s.length() == 0) {
                    mPassportEmployeeListAdapter = new PassportEmployeeListAdapter(EmployeeListActivity.this, mEmployeeListModels);
                    mListView.setAdapter(mPassportEmployeeListAdapter);
                }else {
                // This runs against mEmployeeListModels, which stays empty until the first
                // successful load.
                for (PassportEmployeeListModel passportEmployeeListModel : mEmployeeListModels) {
                    // An employee matches when the query is a substring of either the name or the
                    // employee id.
                    if (passportEmployeeListModel.getName().toLowerCase().contains(text)||passportEmployeeListModel.getEmployeeid().toLowerCase().contains(text)) {
                        filteredList.add(passportEmployeeListModel);
                    }
                    mPassportEmployeeListAdapter = new PassportEmployeeListAdapter(EmployeeListActivity.this, filteredList);
                    mListView.setAdapter(mPassportEmployeeListAdapter);

                }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FlurryAgent.logEvent("SELECT EMPLOYEE : Employee selected");
                // The item comes from the current adapter, so position refers to the filtered
                // list when a search is active.
                mSurveyDetailItemModel.setOn_behalf_user_id(mPassportEmployeeListAdapter.getItem(position).getId());
                // The dialog receives the survey model, which now carries the selected employee's
                // id as on_behalf_user_id, and is shown under the tag survey_fragment.
                MySurveyFragment surveyDialog = MySurveyFragment.newInstance(getSupportFragmentManager(),mSurveyDetailItemModel,false);
                surveyDialog.show(getSupportFragmentManager(), "survey_fragment");

            }
        });
        // The first load starts only after both listeners are attached, so they are in place
        // before any data arrives.
        checkNetworkConnection();
    }

    /**
     * With no connection, only an alert is shown and the current list and adapter stay as they
     * were.
     */
    private void checkNetworkConnection() {
        try {
            if (Utils.isConnectingToInternet(EmployeeListActivity.this)) {
                new LoadDataAsync().execute();
            } else {
                Utils.validationAlert(EmployeeListActivity.this, getResources().getString(R.string.error_check_network));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each dismissal reported to this listener fetches the employee list again from the
        // server.
        checkNetworkConnection();
    }

    /**
     * Load Data Asynctask
     */
    class LoadDataAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();

        }

        @Override
        protected String doInBackground(String... params) {
            Gson gson = new Gson();
            // Passing the class explicitly makes Gson serialize by
            // PassportSearchEmployeeRequestModel's declared type.
            String jsonString = gson.toJson(mPassportSearchEmployeeRequestModel, PassportSearchEmployeeRequestModel.class);
            // Runs off the main thread and returns the raw response string; all parsing happens in
            // onPostExecute.
            return new HTTPRequestDAO(EmployeeListActivity.this).getPassportSearchEmployee(jsonString, mSurveyDetailItemModel.getId());
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The progress bar is hidden before parsing, so it goes away even when parsing
                // fails.
                hideProgressBar();
            } catch (Exception e) {
            }
            try {
                Gson gson = new Gson();
                mPassportEmployeeListResponseModel = gson.fromJson(result, PassportEmployeeListResponseModel.class);

                // When isS() is true, the users from getD() become the new source list; otherwise
                // the getE() value is passed to Utils.showAlert.
                if (mPassportEmployeeListResponseModel.isS()) {
                    // Replacing the reference makes later filtering run over this result instead
                    // of the previous one.
                    mEmployeeListModels = mPassportEmployeeListResponseModel.getD().getUsers();
                    mPassportEmployeeListAdapter = new PassportEmployeeListAdapter(EmployeeListActivity.this, mEmployeeListModels);
                    mListView.setAdapter(mPassportEmployeeListAdapter);

                    // An empty result still installs an empty adapter, which clears stale rows,
                    // and then warns that no employee was found.
                    if(mEmployeeListModels.isEmpty()){
                        Utils.validationAlert(EmployeeListActivity.this, getResources().
                                getString(R.string.error_msg_no_employee));
                    }
                } else {
                    Utils.showAlert(EmployeeListActivity.this, mPassportEmployeeListResponseModel.getE());
                }
            } catch (Exception e) {
                // A null or malformed response makes fromJson, or the calls on its result, throw,
                // and that ends here with alert code 4.
                Utils.showAlert(EmployeeListActivity.this, 4);
                e.printStackTrace();
            }
        }
    }

}
