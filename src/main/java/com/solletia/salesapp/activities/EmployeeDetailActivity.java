/*
 * Collects an employee ID on a full-screen page and, once it checks out, sends the signup profile.
 * Tapping done trims the entry and logs an analytics event recording whether the ID was entered
 * and whether it passed Utils.isEmpIdValid. An empty or rejected ID shows the same alert. A
 * passing ID is written into the profile model held by the application object, serialized with
 * Gson and handed to SignupAsyncTask, but only when Utils reports a connection.
 */
package com.solletia.salesapp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.SignupAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaApplicationClass;

import java.util.HashMap;
import java.util.Map;

public class EmployeeDetailActivity extends Activity implements View.OnClickListener {

    private EditText empIDEtv;
    private Button doneBtn;
    private SolletiaApplicationClass wcApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this must stay ahead of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_employee_detail);
        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));
        // Kept so checkNetworkConnection can reach the profile model that the application object
        // holds.
        wcApplication = (SolletiaApplicationClass) getApplication();
        empIDEtv = (EditText) findViewById(R.id.employeeID_etv_empDetail);
        doneBtn = (Button) findViewById(R.id.done_btn_empDetail);
        doneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done_btn_empDetail:

                // Writing the trimmed text back shows the user exactly what gets validated: " 1234
                // " becomes "1234".
                empIDEtv.setText(empIDEtv.getText().toString().trim());
                Map<String, String> eventParam = new HashMap<String, String>();
                // These key strings go to Flurry as-is as event parameters, so editing them
                // changes what gets recorded.
                eventParam.put("is EmployeeId entered :", ((TextUtils.isEmpty(empIDEtv.getText().toString().trim())) ?
                        "false" : "true"));
                eventParam.put("is Employee Id valid : ", ((Utils.isEmpIdValid(empIDEtv.getText().toString().trim())) ? "true" : "false"));
                FlurryAgent.logEvent("EMPLOYEE DETAILS SCREEN : Done", eventParam);
                // The empty check runs first, so an empty entry never reaches isEmpIdValid; both
                // failures show the same error_emp_id message.
                if (TextUtils.isEmpty(empIDEtv.getText().toString().trim())) {
                    Utils.validationAlert(EmployeeDetailActivity.this, getResources().getString(R.string.error_emp_id));
                } else if (!Utils.isEmpIdValid(empIDEtv.getText().toString().trim())) {
                    Utils.validationAlert(EmployeeDetailActivity.this, getResources().getString(R.string.error_emp_id));
                } else {
                    checkNetworkConnection();
                }
                break;
        }
    }

    private void checkNetworkConnection() {
        try {
            if (Utils.isConnectingToInternet(EmployeeDetailActivity.this)) {
                // Only ei is set here; every other field in the JSON comes from whatever the
                // shared model already holds.
                wcApplication.getSendProfileDataModel().setEi(empIDEtv.getText().toString().trim());
                Gson gson = new Gson();
                String json = gson.toJson(wcApplication.getSendProfileDataModel());
                SignupAsyncTask signupAsyncTask = new SignupAsyncTask(EmployeeDetailActivity.this, json);
                // execute() returns at once; the result is handled inside SignupAsyncTask, which
                // is given this activity.
                signupAsyncTask.execute();
            } else {
                Utils.validationAlert(EmployeeDetailActivity.this, getResources().getString(R.string.error_check_network));
            }
        } catch (Exception e) {
            // Any exception from the connection check, serialization or task start ends in the
            // generic alert code 4 instead of a crash.
            Utils.showAlert(EmployeeDetailActivity.this, 4);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so that leaving by back uses the left_in/right_out
        // animations.
        overridePendingTransition(R.animator.left_in, R.animator.right_out);
    }
}
