/*
 * Collects criteria for an employee search tied to a survey and opens the result list. On creation
 * it fetches department and city lists for the survey's id; tapping department or city opens
 * PassportSelectDetailsActivity with one of those lists, and the chosen value comes back through
 * onActivityResult. The search button checks any typed employee id, packs the four fields into a
 * request model and passes it with the survey to EmployeeListActivity. The fetched
 * passportSearchDetailsResponseModel is the shared state: picker taps need it loaded and start the
 * fetch again while it is missing.
 */
package com.solletia.salesapp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.SurveyDetailItemModel;
import com.solletia.salesapp.models.RequestModels.PassportSearchEmployeeRequestModel;
import com.solletia.salesapp.models.ResponseModels.PassportSearchDetailsResponseModel;

import java.util.HashMap;
import java.util.Map;

public class PassportSearchOptionActivity extends BaseActivity implements View.OnClickListener {
    TextView department, city;
    EditText employee_id, employee_name;
    private Button search, clearAll;
    /**
     * Read from the "survey_id" extra; its id picks which details are fetched, and the whole model
     * is forwarded to the employee list.
     */
    SurveyDetailItemModel mSurveyDetailItemModel;
    /**
     * Null until a details response parses; holds the department and city lists given to the
     * pickers.
     */
    private PassportSearchDetailsResponseModel passportSearchDetailsResponseModel;
    private PassportSearchEmployeeRequestModel mPassportSearchEmployeeRequestModel;
    /**
     * Sent to the picker both as the request code and as its "result_code" extra; the picker
     * returns the extra as its result code.
     */
    private final int RESULT_CODE_DEPARTMENT = 1, RESULT_CODE_CITY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_passport_search_option);
        toolbarTitle.setText(getResources().getString(R.string.search_employee));
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);
        // The activity must be started with extras holding a "survey_id" parcelable, since
        // getExtras() is used without a null check.
        mSurveyDetailItemModel = getIntent().getExtras().getParcelable("survey_id");
        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));
        init();
    }

    private void init() {
        department = (TextView) findViewById(R.id.text_view_department);
        city = (TextView) findViewById(R.id.text_view_city);
        employee_id = (EditText) findViewById(R.id.employee_id);
        employee_name = (EditText) findViewById(R.id.employee_name);
        search = (Button) findViewById(R.id.button_search);
        clearAll = (Button) findViewById(R.id.button_clear_all);

        department.setOnClickListener(this);
        city.setOnClickListener(this);
        search.setOnClickListener(this);
        clearAll.setOnClickListener(this);
        // Fetches the picker lists at once, so they are usually ready before the first tap.
        checkNetworkConnection();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SolletiaLog.e("==== result code", resultCode + "");
        // Switches on resultCode rather than requestCode, because the picker calls setResult with
        // the code it was handed.
        switch (resultCode) {
            case RESULT_CODE_DEPARTMENT:
                // If the picker closes without a choice, "selected_item" is absent and the
                // earlier choice stays.
                if (data.hasExtra("selected_item")) {
                    department.setText(data.getExtras().getString("selected_item"));
                }
                break;

            case RESULT_CODE_CITY:
                if (data.hasExtra("selected_item")) {
                    city.setText(data.getExtras().getString("selected_item"));
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Built for every click but used only by the two picker cases.
        Intent mIntent = new Intent(PassportSearchOptionActivity.this, PassportSelectDetailsActivity.class);
        // The picker lists come from the details response; until it has loaded, a tap on a
        // picker tries the load again.
        if ((v.getId() == R.id.text_view_department || v.getId() == R.id.text_view_city)
                && (passportSearchDetailsResponseModel == null || passportSearchDetailsResponseModel.getD() == null)) {
            checkNetworkConnection();
            return;
        }
        switch (v.getId()) {
            case R.id.text_view_department:
                FlurryAgent.logEvent("PASSPORT SEARCH OPTION : Search department");
                // The title extra becomes the picker's toolbar title, and result_code tells it
                // which code to return.
                mIntent.putExtra("title", getResources().getString(R.string.hint_department));
                mIntent.putExtra("result_code", RESULT_CODE_DEPARTMENT);
                mIntent.putStringArrayListExtra("search_list", passportSearchDetailsResponseModel.getD().getDept());
                startActivityForResult(mIntent, RESULT_CODE_DEPARTMENT);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
                break;

            case R.id.text_view_city:
                FlurryAgent.logEvent("PASSPORT SEARCH OPTION : Search city");
                mIntent.putExtra("title", getResources().getString(R.string.hint_city));
                mIntent.putExtra("result_code", RESULT_CODE_CITY);
                mIntent.putStringArrayListExtra("search_list", passportSearchDetailsResponseModel.getD().getCity());
                startActivityForResult(mIntent, RESULT_CODE_CITY);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
                break;

            // Empties all four inputs; the fetched lists stay loaded.
            case R.id.button_clear_all:
                FlurryAgent.logEvent("PASSPORT SEARCH OPTION : Clear all");
                employee_id.setText("");
                employee_name.setText("");
                department.setText("");
                city.setText("");
                break;

            case R.id.button_search:
                Map<String, String> logs = new HashMap<>();
                logs.put("is EmployeeId entered :", (TextUtils.isEmpty(employee_id.getText().toString().trim())) ? "false" : "true");
                logs.put("is Employee Id valid : ", (Utils.isEmpIdValid(employee_id.getText().toString().trim())) ? "true" : "false");
                logs.put("is City entered : ", (TextUtils.isEmpty(city.getText().toString().trim())) ? "false" : "true");
                logs.put("is department entered : ", (TextUtils.isEmpty(department.getText().toString().trim())) ? "false" : "true");
                logs.put("is employee name entered : ", (TextUtils.isEmpty(employee_name.getText().toString().trim())) ? "false" : "true");

                FlurryAgent.logEvent("PASSPORT SEARCH OPTION : Search employee");
                // An empty employee id is allowed; a typed one must pass isEmpIdValid on its
                // trimmed text, otherwise an alert is shown and no search opens.
                if (!TextUtils.isEmpty(employee_id.getText().toString()) && !Utils.isEmpIdValid(employee_id.getText().toString().trim())) {
                    Utils.validationAlert(this, getResources().getString(R.string.validation_emp_id));
                } else {
                    // All four fields are sent exactly as typed, untrimmed, with empty ones as
                    // empty strings.
                    mPassportSearchEmployeeRequestModel = new PassportSearchEmployeeRequestModel();
                    mPassportSearchEmployeeRequestModel.setCity(city.getText().toString());
                    mPassportSearchEmployeeRequestModel.setDept(department.getText().toString());
                    mPassportSearchEmployeeRequestModel.setEmpid(employee_id.getText().toString());
                    mPassportSearchEmployeeRequestModel.setName(employee_name.getText().toString());
                    Intent mIntentEmployeeList = new Intent(PassportSearchOptionActivity.this, EmployeeListActivity.class);
                    mIntentEmployeeList.putExtra("search_model", mPassportSearchEmployeeRequestModel);
                    mIntentEmployeeList.putExtra("survey_id",mSurveyDetailItemModel);
                    startActivity(mIntentEmployeeList);
                    overridePendingTransition(R.animator.right_in, R.animator.left_out);
                }
                break;
        }
    }

    /**
     * Offline, only an alert is shown and the lists stay unloaded until a picker tap retries; any
     * exception is caught and dropped.
     */
    private void checkNetworkConnection() {
        try {
            if (Utils.isConnectingToInternet(this)) {
                new LoadDataAsync().execute();
            } else {
                Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
            }
        } catch (Exception e) {

        }
    }

    class LoadDataAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the request depends on mSurveyDetailItemModel set in
            // onCreate.
            return new HTTPRequestDAO(PassportSearchOptionActivity.this)
                    .getPassportSearchDetails(mSurveyDetailItemModel.getId());
        }

        @Override
        protected void onPostExecute(String response) {
            // The outer catch drops anything thrown by hideProgressBar or by the alerts
            // themselves.
            try {
                hideProgressBar();
                try {
                    // If parsing throws, the field keeps its earlier value; a null result makes
                    // the isS call throw into the catch below, and a picker tap then fetches
                    // again.
                    passportSearchDetailsResponseModel = new Gson().fromJson(response, PassportSearchDetailsResponseModel.class);
                    if (!passportSearchDetailsResponseModel.isS()) {
                        Utils.showAlert(PassportSearchOptionActivity.this, passportSearchDetailsResponseModel.getE());
                    }
                } catch (Exception e) {
                    Utils.showAlert(PassportSearchOptionActivity.this, 4);
                    e.printStackTrace();
                }
            } catch (Exception e) {

            }
        }
    }

}
