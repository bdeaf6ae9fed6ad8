/*
 * Collects the header fields of a new road-show order and hands them, with the road-show id, to
 * the size-set screen. The Next button runs validate, which stops at the first required field that
 * is blank after trimming and shows its alert; customer id 2 and sales id 2 are optional. A cancel
 * is passed back along the chain of screens. Back or Cancel here returns RESULT_CANCELLED to the
 * launcher, and a RESULT_CANCELLED from the size-set screen closes this screen with the same
 * result.
 */
package com.solletia.salesapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;

/**
 * Activity class for holding new order creation layout of RoadShow Order functionality it has
 * zone, branch, Channel, Customer id 1, Customer id 2, sales id 1, sales id 2
 * edittexts, Cancel and next button.
 */
public class RSNewOrderActivity extends BaseActivity {

    // region constants
    private static final int REQ_SIZE_SET_ACTIVITY = 1001;
    /**
     * Custom result codes, distinct from the platform's RESULT_OK (-1) and RESULT_CANCELED (0);
     * onActivityResult here compares only against RESULT_CANCELLED.
     */
    public static final int RESULT_CANCELLED = 2001;
    public static final int RESULT_BACK_PRESSED = 2002;
    // endregion

    // region widget declaration
    EditText edtZone, edtBranch, edtChannel, edtCustIdOne, edtCustIdTwo, edtSaleIdOne, edtSalesIdTwo;
    Button btnCancel, btnNext;
    // endregion

    // region other declaration
    String mRoadShowId;
    // endregion

    /* Activity life cycle start */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_rs_new_order);

        toolbarTitle.setText(R.string.rs_label_title_new_order);
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);

        if (getIntent().hasExtra("bundleIdOfRoadShow")) {
            mRoadShowId = getIntent().getStringExtra("bundleIdOfRoadShow");
        }

        edtZone = (EditText) findViewById(R.id.edt_zone);
        edtBranch = (EditText) findViewById(R.id.edt_branch);
        edtChannel = (EditText) findViewById(R.id.edt_channel);
        edtCustIdOne = (EditText) findViewById(R.id.edt_cust_id_one);
        edtCustIdTwo = (EditText) findViewById(R.id.edt_cust_id_two);
        edtSaleIdOne = (EditText) findViewById(R.id.edt_sales_id_one);
        edtSalesIdTwo = (EditText) findViewById(R.id.edt_sales_id_two);

        btnCancel = (Button) findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel goes through onBackPressed, so it sets the same RESULT_CANCELLED as the
                // system back key.
                onBackPressed();
            }
        });

        btnNext = (Button) findViewById(R.id.button_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless every required field passes. Values are trimmed before
                // they go into the bundle, so spaces typed around them are dropped.
                if (validate()) {
                    Intent intent = new Intent(RSNewOrderActivity.this, RSOrderSizeSetActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bundleIdOfRoadShow", mRoadShowId);
                    bundle.putString("bundleRoadShowZone", edtZone.getText().toString().trim());
                    bundle.putString("bundleRoadShowBranch", edtBranch.getText().toString().trim());
                    bundle.putString("bundleRoadShowChannel", edtChannel.getText().toString().trim());
                    bundle.putString("bundleRoadShowCustId1", edtCustIdOne.getText().toString().trim());
                    bundle.putString("bundleRoadShowCustId2", edtCustIdTwo.getText().toString().trim());
                    bundle.putString("bundleRoadShowSalesId1", edtSaleIdOne.getText().toString().trim());
                    bundle.putString("bundleRoadShowSalesId2", edtSalesIdTwo.getText().toString().trim());
                    intent.putExtras(bundle);
                    // Started for result so that a cancel from the size-set screen reaches
                    // onActivityResult below.
                    RSNewOrderActivity.this.startActivityForResult(intent, REQ_SIZE_SET_ACTIVITY);
                    RSNewOrderActivity.this.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                }
            }
        });
    }

    /* Activity life cycle end */

    /**
     * method to do validation
     */
    private boolean validate() {
        // isValid is never changed; each failing check returns its negation, false, right after
        // one alert. Example: if zone and branch are both blank, only the zone alert appears.
        boolean isValid = true;

        // zone
        if (edtZone.getText().toString().trim().isEmpty()) {

            Utils.validationAlert(RSNewOrderActivity.this, getResources().getString(R.string.error_empty_zone));
            return !isValid;
        }

        // branch
        if (edtBranch.getText().toString().trim().isEmpty()) {

            Utils.validationAlert(RSNewOrderActivity.this, getResources().getString(R.string.error_empty_branch));
            return !isValid;
        }

        // channel
        if (edtChannel.getText().toString().trim().isEmpty()) {

            Utils.validationAlert(RSNewOrderActivity.this, getResources().getString(R.string.error_empty_channel));
            return !isValid;
        }

        // customer id 1
        if (edtCustIdOne.getText().toString().trim().isEmpty()) {

            Utils.validationAlert(RSNewOrderActivity.this, getResources().getString(R.string.error_empty_customer_one_id));
            return !isValid;
        }

        // sales id 1
        if (edtSaleIdOne.getText().toString().trim().isEmpty()) {

            Utils.validationAlert(RSNewOrderActivity.this, getResources().getString(R.string.error_empty_sale_one_id));
            return !isValid;
        }
        // Customer id 2 and sales id 2 are not checked, so they can reach the next screen as empty
        // strings.
        return isValid;
    }

    @Override
    public void onBackPressed() {

        // The result is delivered to the launcher when this activity finishes, so it is set before
        // super.onBackPressed finishes it.
        setResult(RESULT_CANCELLED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_SIZE_SET_ACTIVITY) {

            // Any other result code from the size-set screen leaves this screen open.
            if (resultCode == RESULT_CANCELLED) {
                RSNewOrderActivity.this.setResult(RESULT_CANCELLED);
                RSNewOrderActivity.this.finish();
                // Uses the reverse of the animation pair used when opening the next screen.
                RSNewOrderActivity.this.overridePendingTransition(R.animator.left_in, R.animator.right_out);
            }
        }
    }
}
