/*
 * Collects the user's corporation name and designation during sign-up and sends the full profile
 * to the server. The designation is picked from a dialog list built from the application's
 * designation list; the chosen name is shown in designationTV, and its id is kept in
 * designationId. The Done button trims and validates both fields and logs whether each was filled.
 * When the device is online, it writes both values into the shared profile model held by the
 * application object, serializes that model with Gson and hands the JSON to SignupAsyncTask. The
 * designation label and its id survive recreation through the saved instance state.
 */
package com.solletia.salesapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.DesignationAdapter;
import com.solletia.salesapp.helper.SignupAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaApplicationClass;
import com.solletia.salesapp.models.DataModels.DesignationDataModel;

import java.util.HashMap;
import java.util.Map;

public class CorporationDetailActivity extends Activity implements View.OnClickListener{

    private EditText corporationNameET;

    private TextView designationTV;

    private SolletiaApplicationClass wcApplication;

    /**
     * Empty until an item is picked in the dialog; validation checks only designationTV's text,
     * not this id.
     */
    private String designationId = "";

    /**
     * Kept as a field so the item click listener can dismiss it.
     */
    private Dialog dialogWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_corporation_detail);
        Utils.applyTypeFace(this,(LinearLayout)findViewById(R.id.base_layout));
        // The application object holds the designation list and the profile model that this screen
        // shares with the rest of sign-up.
        wcApplication = (SolletiaApplicationClass)getApplication();

        corporationNameET = (EditText)findViewById(R.id.corporationName_etv_corporationDetail);

        designationTV = (TextView)findViewById(R.id.designation_tv_corporationDetail);
        designationTV.setOnClickListener(this);

        Button doneBtn = (Button)findViewById(R.id.done_btn_corporationDetail);
        doneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.designation_tv_corporationDetail:
                FlurryAgent.logEvent("CORPORATE DETAILS SCREEN : Select designation");
                // With an empty designation list, tapping the field does nothing.
                if(!wcApplication.getListDesignation().isEmpty()){
                    designationPopup();
                }
                break;
            case R.id.done_btn_corporationDetail:
                // The trimmed values are written back so the fields show exactly what is validated
                // and sent.
                corporationNameET.setText(corporationNameET.getText().toString().trim());
                designationTV.setText(designationTV.getText().toString().trim());

                Map<String, String> eventParam = new HashMap<String, String>();
                // Only "true" or "false" is logged for each field, never the entered text.
                eventParam.put("is Corporate name entered : ",TextUtils.isEmpty(corporationNameET.getText().toString().trim())?"false":"true");
                eventParam.put("is Designation selected : ",TextUtils.isEmpty(designationTV.getText().toString().trim())?"false":"true");
                FlurryAgent.logEvent("CORPORATE DETAILS SCREEN : Done",eventParam);

                // The name is checked first, so when both fields are blank only the name error is
                // shown.
                if (TextUtils.isEmpty(corporationNameET.getText().toString().trim())) {
                    Utils.validationAlert(this,getResources().getString(R.string.error_corporate_name));
                } else if (TextUtils.isEmpty(designationTV.getText().toString().trim())) {
                    Utils.validationAlert(this,getResources().getString(R.string.error_designation));
                } else {
                    checkNetworkConnection();
                }
                break;
            default:
                break;
        }
    }

    private void checkNetworkConnection() {
        // Any exception while building the JSON or starting the task shows alert 4.
        try {
            if (Utils.isConnectingToInternet(this)) {
                // The name and designationId are written into the shared model just before it is
                // serialized.
                wcApplication.getSendProfileDataModel().setCo(corporationNameET.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setDe(designationId);
                Gson gson = new Gson();
                String json = gson.toJson(wcApplication.getSendProfileDataModel());
                SignupAsyncTask signUpAsyncTask = new SignupAsyncTask(this,json);
                signUpAsyncTask.execute();
            } else {
                Utils.validationAlert(this,getResources().getString(R.string.error_check_network));
            }
        } catch (Exception e) {
            Utils.showAlert(this, 4);
        }
    }

    private void designationPopup() {
        dialogWindow = new Dialog(this);
        dialogWindow.getWindow();

        dialogWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the popup_login_type layout; only its ListView is used here.
        dialogWindow.setContentView(R.layout.popup_login_type);

        final ListView listView = (ListView) dialogWindow.findViewById(R.id.listView_popup_LoginType);

        DesignationAdapter designationAdapter = new DesignationAdapter(this, wcApplication.getListDesignation());
        listView.setAdapter(designationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlurryAgent.logEvent("CORPORATE DETAILS SCREEN : Designation selected");
                // Takes the item from the adapter at the tapped position, so the label and id come
                // from the same model.
                DesignationDataModel dataModel = (DesignationDataModel)parent.getAdapter().getItem(position);
                designationTV.setText(dataModel.getName());
                designationId = dataModel.getId();
                dialogWindow.dismiss();
            }
        });
        dialogWindow.show();
    }

    //overriding device back button action
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.left_in, R.animator.right_out);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The designation label and its id are restored together.
        designationTV.setText(savedInstanceState.getString("designation"));
        designationId = savedInstanceState.getString("designation_id");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both keys are written before the call to super, and onRestoreInstanceState reads them
        // back as a pair.
        outState.putString("designation",designationTV.getText().toString());
        outState.putString("designation_id", designationId);
        super.onSaveInstanceState(outState);
    }
}
