/*
 * Collects a distributor or franchise's firm name, designation, address, city, state, pin code and
 * phone, then submits them as a signup request. Designation comes from a list dialog over the
 * application's designation list. State comes from StateCodeSelectActivity, and the address from
 * SelectLocationActivity once location permissions are held; their results arrive in
 * onActivityResult. Done trims and validates the seven fields in order, and checkNetworkConnection
 * then fills the application's send-profile model, serializes it with Gson and starts
 * SignupAsyncTask. The state sent is the code stored on the application object, not the label
 * text.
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
 * Distributor detail activity
 */
public class DistributorDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Both labels open pickers instead of taking typed input, and their text is saved by hand in
     * onSaveInstanceState because TextView text is not restored by default.
     */
    private TextView designationTv, stateTv;

    /**
     * There is no distributor-name field here, so setDs is never called from this screen and the
     * model keeps whatever value it already holds.
     */
    private EditText firmNameEtv, cityEtv, addressEtv, pinEtv, phoneEtv;

    /**
     * The designation id is set by the popup and is sent instead of the label text. It is saved
     * across recreation.
     */
    private String designationId = "";

    /**
     * Application-wide object read for the designation list and the stored state code, and written
     * with the picked state and the outgoing send-profile model.
     */
    private SolletiaApplicationClass wcApplication;

    /**
     * Held in a field so the item listener can dismiss it; each popup replaces it with a new
     * dialog.
     */
    private Dialog dialogWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Hide header bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content view is set after the window feature and fullscreen flags, since window
        // features cannot be requested once content is added.
        setContentView(R.layout.activity_distributor_detail);

        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));

        wcApplication = (SolletiaApplicationClass) getApplication();

        firmNameEtv = (EditText) findViewById(R.id.firmName_etv_distributorDetail);

        designationTv = (TextView) findViewById(R.id.designation_tv_distributorDetail);
        designationTv.setOnClickListener(this);

        addressEtv = (EditText) findViewById(R.id.address_etv_distributorDetail);

        cityEtv = (EditText) findViewById(R.id.city_etv_distributorDetail);

        stateTv = (TextView) findViewById(R.id.state_tv_distributorDetail);
        stateTv.setOnClickListener(this);

        pinEtv = (EditText) findViewById(R.id.pin_etv_distributorDetail);

        phoneEtv = (EditText) findViewById(R.id.phoneNumber_etv_distributorDetail);

        Button done = (Button) findViewById(R.id.done_btn_distributorDetail);
        done.setOnClickListener(this);


        ImageView googleMap = (ImageView) findViewById(R.id.map_img_distributorDetail);
        googleMap.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each clickable view is dispatched by id: Done submits, the designation label opens the
        // list dialog, the map image checks permissions, and the state label opens the state
        // picker.
        switch (v.getId()) {
            case R.id.done_btn_distributorDetail:

                // The trimmed values are written back into the views so what the user sees matches
                // what is validated and sent; "  Goa " becomes "Goa".
                firmNameEtv.setText(firmNameEtv.getText().toString().trim());
                addressEtv.setText(addressEtv.getText().toString().trim());
                cityEtv.setText(cityEtv.getText().toString().trim());
                stateTv.setText(stateTv.getText().toString().trim());
                pinEtv.setText(pinEtv.getText().toString().trim());
                phoneEtv.setText(phoneEtv.getText().toString().trim());
                designationTv.setText(designationTv.getText().toString().trim());

                // Seven analytics parameters, one per required field, each "true" when the trimmed
                // text is non-empty. They are logged before validation, so failed taps are
                // recorded too.
                Map<String, String> map = new HashMap<>();
                map.put("is Firm name entered : ", (TextUtils.isEmpty(firmNameEtv.getText().toString().trim())) ? "false" : "true");
                map.put("is Designation selected : ", (TextUtils.isEmpty(designationTv.getText().toString().trim())) ? "false" : "true");
                map.put("is Address entered : ", (TextUtils.isEmpty(addressEtv.getText().toString().trim())) ? "false" : "true");
                map.put("is City entered : ", (TextUtils.isEmpty(cityEtv.getText().toString().trim())) ? "false" : "true");
                map.put("is State selected : ", (TextUtils.isEmpty(stateTv.getText().toString().trim())) ? "false" : "true");
                map.put("is Pin-code entered : ", (TextUtils.isEmpty(pinEtv.getText().toString().trim())) ? "false" : "true");
                map.put("is Phone number entered :", (TextUtils.isEmpty(phoneEtv.getText().toString().trim())) ? "false" : "true");
                FlurryAgent.logEvent("DISTRIBUTOR/FRANCHISE DETAILS SCREEN : Done", map);

                // Only the first empty field in screen order raises an alert; with everything
                // filled except the phone number, error_mobile is shown and nothing is submitted.
                // Designation is judged by its label text.
                if (TextUtils.isEmpty(firmNameEtv.getText().toString().trim())) {
                    Utils.validationAlert(DistributorDetailActivity.this, getResources().getString(R.string.error_firm_name));
                } else if (TextUtils.isEmpty(designationTv.getText().toString().trim())) {
                    Utils.validationAlert(DistributorDetailActivity.this, getResources().getString(R.string.error_designation));
                } else if (TextUtils.isEmpty(addressEtv.getText().toString().trim())) {
                    Utils.validationAlert(DistributorDetailActivity.this, getResources().getString(R.string.error_address));
                } else if (TextUtils.isEmpty(cityEtv.getText().toString().trim())) {
                    Utils.validationAlert(DistributorDetailActivity.this, getResources().getString(R.string.error_city));
                } else if (TextUtils.isEmpty(stateTv.getText().toString().trim())) {
                    Utils.validationAlert(DistributorDetailActivity.this, getResources().getString(R.string.error_state));
                } else if (TextUtils.isEmpty(pinEtv.getText().toString().trim())) {
                    Utils.validationAlert(DistributorDetailActivity.this, getResources().getString(R.string.error_pin));
                } else if (TextUtils.isEmpty(phoneEtv.getText().toString().trim())) {
                    Utils.validationAlert(DistributorDetailActivity.this, getResources().getString(R.string.error_mobile));
                } else {
                    checkNetworkConnection();
                }
                break;

            case R.id.designation_tv_distributorDetail:

                FlurryAgent.logEvent("DISTRIBUTOR/FRANCHISE DETAILS SCREEN : Select designation");
                // Nothing happens when the designation list is empty.
                if (!wcApplication.getListDesignation().isEmpty()) {
                    designationPopup();
                }
                break;

            case R.id.map_img_distributorDetail:
                // No analytics event is logged on this tap itself; callIntent logs one only when
                // the picker actually opens. Coarse permission is requested before fine is even
                // checked, so reaching the picker can take more than one tap.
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

            case R.id.state_tv_distributorDetail:
                FlurryAgent.logEvent("DISTRIBUTOR/FRANCHISE DETAILS SCREEN : Select state");
                Intent stateCodeIntent = new Intent(DistributorDetailActivity.this, StateCodeSelectActivity.class);
                // "2" is passed here, where the dealer screen passes "1". The state code and name
                // come back when the result code is 2.
                stateCodeIntent.putExtra("state_call", "2");
                startActivityForResult(stateCodeIntent, 2);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
                break;
        }
    }

    private void callIntent() {
        // Reached only when both coarse and fine location are already granted. The picked address
        // returns with result code 1.
        FlurryAgent.logEvent("DISTRIBUTOR/FRANCHISE DETAILS SCREEN : Go to google map for address");
        Intent googleMap = new Intent(DistributorDetailActivity.this, SelectLocationActivity.class);
        startActivityForResult(googleMap, 1);
        overridePendingTransition(R.animator.right_in, R.animator.left_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 2, the code used for the direct prompt, is handled. The length check
        // skips an empty result array, and a denial opens the settings dialog.
        switch (requestCode) {
            case 2: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Utils.goToSettingsDialog(DistributorDetailActivity.this, getResources().getString(R.string.alert_access_map));
                }
            }
            break;
        }
    }

    /**
     * @param permission Pass the permission you want to request
     *                   Description Request location given an alert dialog.
     */
    private void requestPermission(String permission) {
        // If a rationale should be shown, Utils.requestPermissionDialog is passed the map-access
        // message and the value 1; otherwise the system prompt is raised with request code 2.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code, not the request code, selects the branch: 1 puts the "message" text
        // into the address field, 2 handles a picked state. Standard results such as
        // RESULT_CANCELED (0) change nothing.
        if (resultCode == 1) {

            String message = data.getStringExtra("message");

            addressEtv.setText(message);

        } else if (resultCode == 2) {
            String message = data.getStringExtra("message");
            String stateName = data.getStringExtra("state_name");

            // The stored code is what checkNetworkConnection later sends, so it must be set here
            // before a submit; the label only displays it.
            wcApplication.setStateCode(message);
            wcApplication.setStateName(stateName);
            stateTv.setText(message);
        }

    }

    /**
     * Runs after all seven fields pass validation. It copies trimmed values into the send-profile
     * model, with designationId for setDe and the application's stored state code for setSt. The
     * full model is then serialized and handed to SignupAsyncTask. Offline, an alert appears and
     * the model is untouched. Any exception raised in the block, including one from
     * getStateCode(), shows Utils.showAlert with the value 4.
     */
    private void checkNetworkConnection() {
        try {
            if (Utils.isConnectingToInternet(DistributorDetailActivity.this)) {

                wcApplication.getSendProfileDataModel().setCo(firmNameEtv.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setDe(designationId);
                wcApplication.getSendProfileDataModel().setAd(addressEtv.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setCt(cityEtv.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setSt(wcApplication.getStateCode().trim());
                wcApplication.getSendProfileDataModel().setPin(pinEtv.getText().toString().trim());
                wcApplication.getSendProfileDataModel().setPh(phoneEtv.getText().toString().trim());

                Gson gson = new Gson();
                String jsonInString = gson.toJson(wcApplication.getSendProfileDataModel());
                new SignupAsyncTask(DistributorDetailActivity.this, jsonInString).execute();

            } else {
                Utils.validationAlert(DistributorDetailActivity.this, getResources().getString(R.string.error_check_network));
            }
        } catch (Exception ex) {
            Utils.showAlert(DistributorDetailActivity.this, 4);
        }
    }

    /*
     * Shows the designation list in a dialog
     */
    private void designationPopup() {
        // A new dialog is built per tap, and its no-title feature is requested before its content
        // view is set.
        dialogWindow = new Dialog(DistributorDetailActivity.this);
        dialogWindow.getWindow();
        dialogWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setContentView(R.layout.popup_login_type);

        ListView typeListView = (ListView) dialogWindow.findViewById(R.id.listView_popup_LoginType);

        typeListView.setAdapter(new DesignationAdapter(this, wcApplication.getListDesignation()));

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlurryAgent.logEvent("DISTRIBUTOR/FRANCHISE DETAILS SCREEN : Designation selected");
                DesignationDataModel item = (DesignationDataModel) parent.getAdapter().getItem(position);
                // The visible name is what validation checks; the id stored alongside is what gets
                // submitted.
                designationTv.setText(item.getName());
                designationId = item.getId();
                dialogWindow.dismiss();
            }
        });

        dialogWindow.show();
    }

    /*Called on back press */
    @Override
    public void onBackPressed() {
        // overridePendingTransition is called after super finishes the activity, so the custom
        // animation replaces the default exit one.
        super.onBackPressed();
        overridePendingTransition(R.animator.left_in, R.animator.right_out);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the views are already bound. Only the bundle values are restored
        // here; the state code on the application object is not touched.
        super.onRestoreInstanceState(savedInstanceState);
        // designationId is restored with the label.
        designationTv.setText(savedInstanceState.getString("designation"));
        designationId = savedInstanceState.getString("designation_id");
        stateTv.setText(savedInstanceState.getString("state_code"));
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The keys must match onRestoreInstanceState. The EditTexts rely on the framework's own
        // view-state saving instead.
        savedInstanceState.putString("designation", designationTv.getText().toString());
        savedInstanceState.putString("designation_id", designationId);
        savedInstanceState.putString("state_code", stateTv.getText().toString());
        super.onSaveInstanceState(savedInstanceState);
    }

}
