/*
 * Collects a dealer's firm name, designation, address, city, state, pin code, phone and
 * distributor name, then submits them as a signup request. Designation is picked from a list
 * dialog built from the application object's designation list. State comes from
 * StateCodeSelectActivity, and the address can come from SelectLocationActivity once location
 * permissions are held; both results return through onActivityResult. Done trims every field, logs
 * which are filled and alerts on the first empty one. Only when all are filled and the device is
 * online does checkNetworkConnection copy the values into the application's send-profile model,
 * serialize it with Gson and start SignupAsyncTask.
 */
package com.solletia.salesapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/*
 * Dealer detail activity
 */
public class DealerDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Both labels are tapped to open pickers rather than typed into, and TextView text is not kept
     * across recreation by default, so their text is saved by hand in onSaveInstanceState.
     */
    private TextView designationTv, stateTv;

    private EditText firmNameEtv, cityEtv, addressEtv, distributerNameEtv, pinNumberEtv, phoneEtv;

    /**
     * The designation id sent to the server is held here, apart from the visible name. It is set
     * by the popup and kept across recreation with the label.
     */
    private String designationId = "";

    /**
     * Application-wide object that supplies the designation list, receives the picked state code
     * and name, and holds the send-profile model that is serialized on submit.
     */
    private SolletiaApplicationClass wcApplication;

    /**
     * Kept as a field so the list's item listener can dismiss it; each designationPopup call
     * replaces it with a new dialog.
     */
    private Dialog dialogWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Hide header bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is inflated only after the window feature and fullscreen flags are set,
        // because window features must be requested before any content is added.
        setContentView(R.layout.activity_dealer_detail);

        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));

        wcApplication = (SolletiaApplicationClass) getApplication();


        designationTv = (TextView) findViewById(R.id.designation_tv_dealerDetail);
        designationTv.setOnClickListener(this);

        firmNameEtv = (EditText) findViewById(R.id.firmName_etv_dealerDetail);

        cityEtv = (EditText) findViewById(R.id.city_etv_dealerDetail);

        addressEtv = (EditText) findViewById(R.id.address_etv_dealerDetail);

        stateTv = (TextView) findViewById(R.id.state_tv_dealerDetail);
        stateTv.setOnClickListener(this);

        pinNumberEtv = (EditText) findViewById(R.id.pinNumber_etv_dealerDetail);

        phoneEtv = (EditText) findViewById(R.id.phoneNumber_etv_dealerDetail);

        distributerNameEtv = (EditText) findViewById(R.id.distributorName_etv_dealerDetail);


        Button done = (Button) findViewById(R.id.done_btn_dealerDetail);
        done.setOnClickListener(this);

        ImageView googleMap = (ImageView) findViewById(R.id.map_img_dealerDetail);
        googleMap.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view routes here by id: Done submits, the designation label opens the
        // list dialog, the map image leads to the location picker and the state label opens the
        // state picker.
        switch (v.getId()) {
            case R.id.done_btn_dealerDetail:

                // Trimmed text is written back into each view, so the user sees exactly what is
                // checked and sent; "  Pune " becomes "Pune".
                firmNameEtv.setText(firmNameEtv.getText().toString().trim());
                addressEtv.setText(addressEtv.getText().toString().trim());
                cityEtv.setText(cityEtv.getText().toString().trim());
                stateTv.setText(stateTv.getText().toString().trim());
                pinNumberEtv.setText(pinNumberEtv.getText().toString().trim());
                phoneEtv.setText(phoneEtv.getText().toString().trim());
                distributerNameEtv.setText(distributerNameEtv.getText().toString().trim());
                designationTv.setText(designationTv.getText().toString().trim());

                // One analytics parameter per field, "true" when its trimmed text is non-empty.
                // The event is logged before validation, so every Done tap is recorded whether or
                // not it passes.
                Map<String, String> map = new HashMap<>();
                map.put("is Firm name entered : ", (TextUtils.isEmpty(firmNameEtv.getText().toString().trim())) ? "false" : "true");
                map.put("is Designation selected : ", (TextUtils.isEmpty(designationTv.getText().toString().trim())) ? "false" : "true");
                map.put("is Address entered : ", (TextUtils.isEmpty(addressEtv.getText().toString().trim())) ? "false" : "true");
                map.put("is City entered : ", (TextUtils.isEmpty(cityEtv.getText().toString().trim())) ? "false" : "true");
                map.put("is State selected : ", (TextUtils.isEmpty(stateTv.getText().toString().trim())) ? "false" : "true");
                map.put("is Pin-code entered : ", (TextUtils.isEmpty(pinNumberEtv.getText().toString().trim())) ? "false" : "true");
                map.put("is Phone number entered :", (TextUtils.isEmpty(phoneEtv.getText().toString().trim())) ? "false" : "true");
                map.put("is Distributor name entered : ", (TextUtils.isEmpty(distributerNameEtv.getText().toString().trim())) ? "false" : "true");
                FlurryAgent.logEvent("DEALER DETAIL SCREEN : Done", map);

                // Checks run in screen order and stop at the first empty field, so only one alert
                // appears per tap. With a firm name entered but no designation picked, the
                // designation error shows and nothing is sent. The designation check reads the
                // label, not designationId.
                if (TextUtils.isEmpty(firmNameEtv.getText().toString().trim())) {
                    Utils.validationAlert(DealerDetailActivity.this, getResources().getString(R.string.error_firm_name));
                } else if (TextUtils.isEmpty(designationTv.getText().toString().trim())) {
                    Utils.validationAlert(DealerDetailActivity.this, getResources().getString(R.string.error_designation));
                } else if (TextUtils.isEmpty(addressEtv.getText().toString().trim())) {
                    Utils.validationAlert(DealerDetailActivity.this, getResources().getString(R.string.error_address));
                } else if (TextUtils.isEmpty(cityEtv.getText().toString().trim())) {
                    Utils.validationAlert(DealerDetailActivity.this, getResources().getString(R.string.error_city));
                } else if (TextUtils.isEmpty(stateTv.getText().toString().trim())) {
                    Utils.validationAlert(DealerDetailActivity.this, getResources().getString(R.string.error_state));
                } else if (TextUtils.isEmpty(pinNumberEtv.getText().toString().trim())) {
                    Utils.validationAlert(DealerDetailActivity.this, getResources().getString(R.string.error_pin));
                } else if (TextUtils.isEmpty(phoneEtv.getText().toString().trim())) {
                    Utils.validationAlert(DealerDetailActivity.this, getResources().getString(R.string.error_mobile));
                } else if (TextUtils.isEmpty(distributerNameEtv.getText().toString().trim())) {
                    Utils.validationAlert(DealerDetailActivity.this, getResources().getString(R.string.error_distributor_name));
                } else {
                    checkNetworkConnection();
                }
                break;

            case R.id.designation_tv_dealerDetail:
                FlurryAgent.logEvent("DEALER DETAIL SCREEN : Select designation");
                // With an empty designation list the tap does nothing, so no empty dialog appears.
                if (!wcApplication.getListDesignation().isEmpty()) {
                    designationPopup();
                }
                break;

            case R.id.map_img_dealerDetail:

                FlurryAgent.logEvent("DEALER DETAIL SCREEN : Go to google map for address");
                // Coarse location is checked first, and fine location only once coarse is held, so
                // each tap asks for at most one permission. onRequestPermissionsResult reacts only
                // to a denial, so a grant does not open the picker; it opens on a later tap once
                // both are held.
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    //Location permission is not granted already - request permission

                    requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

                } else {
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        //Location permission is not granted already - request permission
                        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    } else {
                        callIntent();
                    }
                }
                break;

            case R.id.state_tv_dealerDetail:
                FlurryAgent.logEvent("DEALER DETAIL SCREEN : Select state");
                Intent stateCodeIntent = new Intent(DealerDetailActivity.this, StateCodeSelectActivity.class);
                // The dealer screen passes "1" here, where the distributor screen passes "2".
                // onActivityResult reads the state values when the result code is 2.
                stateCodeIntent.putExtra("state_call", "1");
                startActivityForResult(stateCodeIntent, 2);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
                break;
        }
    }

    /**
     * The address text chosen in the picker comes back through onActivityResult under result code
     * 1.
     */
    private void callIntent() {
        Intent googleMap = new Intent(DealerDetailActivity.this, SelectLocationActivity.class);
        startActivityForResult(googleMap, 1);
        overridePendingTransition(R.animator.right_in, R.animator.left_out);
    }

    /**
     * @param permission Pass the permission you want to request
     *                   Description Request location given an alert dialog.
     */
    private void requestPermission(String permission) {
        // When the system asks for a rationale, Utils.requestPermissionDialog gets the map-access
        // message and the value 1. Otherwise the system prompt is raised directly with request
        // code 2, the only code onRequestPermissionsResult handles.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
            //Then finally request the permission
            Utils.requestPermissionDialog(this, permission, getResources().getString(R.string.alert_access_map), 1);
        } else {
            //And finally ask for the permission
            ActivityCompat.requestPermissions(this, new String[]{permission}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as when the prompt is dismissed, is skipped by the length
        // check. A denial of the single requested permission leads to the settings dialog.
        switch (requestCode) {
            case 2: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Utils.goToSettingsDialog(DealerDetailActivity.this, getResources().getString(R.string.alert_access_map));
                }
            }

            break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The branch is chosen by resultCode, not requestCode. Code 1 carries an address under
        // "message"; code 2 carries a state code under "message" and its name under "state_name".
        // RESULT_OK (-1) and RESULT_CANCELED (0) match neither branch and leave the fields
        // unchanged.
        if (resultCode == 1) {

            String message = data.getStringExtra("message");

            addressEtv.setText(message);

        } else if (resultCode == 2) {
            String message = data.getStringExtra("message");
            String stateName = data.getStringExtra("state_name");

            // The label shows the code rather than the name, and checkNetworkConnection later
            // sends that label text as the state.
            wcApplication.setStateCode(message);
            wcApplication.setStateName(stateName);
            stateTv.setText(message);
        }

    }

    /**
     * Runs only after validation passes. setDe gets designationId rather than the label, and the
     * whole model is serialized, including any fields not set here. With no connection, an alert
     * is shown and the model is left as it was. Any exception in the block ends in Utils.showAlert
     * with the value 4.
     */
    private void checkNetworkConnection() {
        try {
            if (Utils.isConnectingToInternet(DealerDetailActivity.this)) {

                wcApplication.getSendProfileDataModel().setCo(firmNameEtv.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setDe(designationId);
                wcApplication.getSendProfileDataModel().setAd(addressEtv.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setCt(cityEtv.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setSt(stateTv.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setPin(pinNumberEtv.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setPh(phoneEtv.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setDs(distributerNameEtv.getText().toString().trim());

                Gson gson = new Gson();
                String jsonInString = gson.toJson(wcApplication.getSendProfileDataModel());
                new SignupAsyncTask(DealerDetailActivity.this, jsonInString).execute();


            } else {
                Utils.validationAlert(DealerDetailActivity.this, getResources().getString(R.string.error_check_network));
            }
        } catch (Exception ex) {
            Utils.showAlert(DealerDetailActivity.this, 4);
        }
    }

    /*
     * Shows the designation list in a dialog
     */
    private void designationPopup() {
        // A fresh dialog is built on each tap. requestWindowFeature has to come before
        // setContentView on the dialog too.
        dialogWindow = new Dialog(DealerDetailActivity.this);
        dialogWindow.getWindow();
        dialogWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setContentView(R.layout.popup_login_type);

        ListView typeListView = (ListView) dialogWindow.findViewById(R.id.listView_popup_LoginType);

        typeListView.setAdapter(new DesignationAdapter(this, wcApplication.getListDesignation()));

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlurryAgent.logEvent("DEALER DETAIL SCREEN : Designation selected");
                DesignationDataModel item = (DesignationDataModel) parent.getAdapter().getItem(position);
                // The name fills the label that validation checks, while the id is what
                // checkNetworkConnection sends.
                designationTv.setText(item.getName());
                designationId = item.getId();
                dialogWindow.dismiss();
            }
        });

        dialogWindow.show();
    }

    /*
     * Called on back press
     * */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, which finishes the activity, so this animation replaces the default
        // exit transition.
        overridePendingTransition(R.animator.left_in, R.animator.right_out);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the views looked up there already exist.
        super.onRestoreInstanceState(savedInstanceState);
        // The two picker labels and the designation id are restored.
        designationTv.setText(savedInstanceState.getString("designation"));
        designationId = savedInstanceState.getString("designation_id");
        stateTv.setText(savedInstanceState.getString("state_code"));
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match the ones read in onRestoreInstanceState. The EditTexts are left to
        // the framework's own view-state saving.
        savedInstanceState.putString("designation", designationTv.getText().toString());
        savedInstanceState.putString("designation_id", designationId);
        savedInstanceState.putString("state_code", stateTv.getText().toString());
        super.onSaveInstanceState(savedInstanceState);
    }
}
