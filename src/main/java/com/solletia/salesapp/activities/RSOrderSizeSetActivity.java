/*
 * Loads the size sets for a road show's new order, lets the user pick a category, and submits an
 * order for it. onCreate copies the road show context from intent extras into fields, then
 * LoadDataAsync fetches the size-set JSON off the UI thread. On success, showData fills a category
 * dropdown and a map keyed by category name, and shows the first category in the expandable list
 * through an RSCategorySizeSetAdapter. Save serializes the context, the category label and the
 * current adapter's size set into a QRSNewOrder and posts it through RSNewOrderAsyncTask. The
 * reply in onOrderCreated opens either the catalogue screen or a dialog offering the existing
 * order's summary, and both paths finish with result 2001.
 */
package com.solletia.salesapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.RSCategorySizeSetAdapter;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.RSNewOrderAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.RSCategoryModel;
import com.solletia.salesapp.models.RequestModels.QRSNewOrder;
import com.solletia.salesapp.models.ResponseModels.RRSNewOrder;
import com.solletia.salesapp.models.ResponseModels.RRSOrderSizeSet;
import com.solletia.salesapp.views.dropdown.DropdownItem;
import com.solletia.salesapp.views.dropdown.DropdownUtils;
import com.solletia.salesapp.views.dropdown.IOnDropDownItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the order-create listener so RSNewOrderAsyncTask can hand its parsed reply back to
 * onOrderCreated.
 */
public class RSOrderSizeSetActivity extends BaseActivity implements RSNewOrderAsyncTask.IOnOrderCreateListener {

    TextView tvCategory;

    ExpandableListView rvSizeset;
    Button btnSave;

    /**
     * Road show context read from intent extras in onCreate; each stays null when its extra is
     * absent, and all eight go into the order header on save.
     */
    String mRoadShowId, mZone, mBranch, mChannel, mCustId1, mCustId2, mSalesId1, mSalesId2;

    /**
     * Replaced on every category change, so save reads the size set of whichever category is
     * currently shown.
     */
    RSCategorySizeSetAdapter mAdapter;
    /**
     * Request code for the order summary screen, though this activity finishes right after
     * starting it.
     */
    private static final int REQ_ORDER_SUMMERY_ACTIVITY = 1002;

    /**
     * Keyed by category name, the same string used as the dropdown option value, so a selection
     * finds its model directly.
     */
    HashMap<String, RSCategoryModel> mMapSizeSet;
    /**
     * Dropdown options, one per loaded category, with label and value both set to the category
     * name.
     */
    ArrayList<DropdownItem> mCategoryDropDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_rs_order_size_set);
        toolbarTitle.setText("Size Set");
        navigationBackButton();

        profileLayout.setVisibility(View.GONE);

        if (getIntent().hasExtra("bundleIdOfRoadShow"))
            mRoadShowId = getIntent().getStringExtra("bundleIdOfRoadShow");

        if (getIntent().hasExtra("bundleRoadShowZone"))
            mZone = getIntent().getStringExtra("bundleRoadShowZone");

        if (getIntent().hasExtra("bundleRoadShowBranch"))
            mBranch = getIntent().getStringExtra("bundleRoadShowBranch");

        if (getIntent().hasExtra("bundleRoadShowChannel"))
            mChannel = getIntent().getStringExtra("bundleRoadShowChannel");

        if (getIntent().hasExtra("bundleRoadShowCustId1"))
            mCustId1 = getIntent().getStringExtra("bundleRoadShowCustId1");

        if (getIntent().hasExtra("bundleRoadShowCustId2"))
            mCustId2 = getIntent().getStringExtra("bundleRoadShowCustId2");

        if (getIntent().hasExtra("bundleRoadShowSalesId1"))
            mSalesId1 = getIntent().getStringExtra("bundleRoadShowSalesId1");

        if (getIntent().hasExtra("bundleRoadShowSalesId2"))
            mSalesId2 = getIntent().getStringExtra("bundleRoadShowSalesId2");


        mMapSizeSet = new HashMap<>();
        mCategoryDropDown = new ArrayList<>();

        tvCategory = findViewById(R.id.tv_category);
        tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen option value is the category name, which is looked up in the map to
                // rebuild the list for that category.
                DropdownUtils.DropDownSpinner(RSOrderSizeSetActivity.this, mCategoryDropDown, tvCategory, new IOnDropDownItemClick() {
                    @Override
                    public void onItemClick(String optionLabel, String optionValue) {
                        if (mMapSizeSet != null) {
                            RSCategoryModel model = mMapSizeSet.get(optionValue);
                            setCategorySizeSet(model);
                        }
                    }
                });
            }
        });

        rvSizeset = findViewById(R.id.simpleExpandableListView);
        rvSizeset.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true; // This way the expander cannot be collapsed
            }
        });

        btnSave = findViewById(R.id.button_save_set);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndCreateNewOrder();
            }
        });

        // Loading starts at once; until it succeeds the dropdown is empty and mAdapter is unset.
        checkNetworkAndCallGetSizeSetApi();
    }

    @Override
    public void onBackPressed() {
        // The 2002 result code tells the caller the user backed out. The order paths use 2001
        // instead. It is set before super.onBackPressed(), which finishes with the result.
        setResult(RSNewOrderActivity.RESULT_BACK_PRESSED);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkNetworkAndCreateNewOrder() {
        if (Utils.isConnectingToInternet(this)) {

            QRSNewOrder reqOrder = new QRSNewOrder();

            // The category name comes from the label text, so it is whatever showData or the
            // dropdown last wrote there.
            reqOrder.setRsOrderMst(new QRSNewOrder.RsOrderMst(mRoadShowId, tvCategory.getText().toString().trim(), mZone, mBranch, mChannel, mCustId1, mCustId2, mSalesId1, mSalesId2, new QRSNewOrder.Category(mAdapter.getCategory().getSizeset())));

            Gson gson = new Gson();
            String jSon = gson.toJson(reqOrder);

            // Gets this activity as its listener; the server reply is delivered to onOrderCreated.
            RSNewOrderAsyncTask asyncTask = new RSNewOrderAsyncTask(this, jSon);
            asyncTask.execute();
        } else {
            Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
        }
    }

    private void checkNetworkAndCallGetSizeSetApi() {
        if (Utils.isConnectingToInternet(this)) {
            // The road show id is the task's single argument, read back as args[0] in
            // doInBackground.
            LoadDataAsync loadDataAsync = new LoadDataAsync();
            loadDataAsync.execute(mRoadShowId);
        } else {
            Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
        }
    }

    /**
     * Builds a new adapter for the model and attaches it, which redraws the list; mAdapter keeps
     * the reference the save path reads.
     */
    private void setCategorySizeSet(RSCategoryModel model) {
        mAdapter = new RSCategorySizeSetAdapter(this, model);
        rvSizeset.setAdapter(mAdapter);
    }

    /**
     * Hides the category selector and the footer bar when no usable size set arrived.
     */
    private void handleError() {
        tvCategory.setVisibility(View.GONE);
        findViewById(R.id.footerbar).setVisibility(View.GONE);
    }

    /**
     * Expects a non-empty list, which onPostExecute ensures by checking its size first. Example:
     * with categories A and B, the label shows A, the list shows A's size set, and the dropdown
     * and map each gain A and B.
     */
    private void showData(List<RSCategoryModel> mSizeSetList) {
        tvCategory.setVisibility(View.VISIBLE);
        findViewById(R.id.footerbar).setVisibility(View.VISIBLE);

        if (mMapSizeSet == null)
            mMapSizeSet = new HashMap<>();

        if (mCategoryDropDown == null)
            mMapSizeSet = new HashMap<>();

        tvCategory.setText(mSizeSetList.get(0).getCat());
        setCategorySizeSet(mSizeSetList.get(0));

        // Adds to the existing dropdown and map rather than clearing them first.
        for (RSCategoryModel category : mSizeSetList) {
            mCategoryDropDown.add(new DropdownItem(category.getCat(), category.getCat()));
            mMapSizeSet.put(category.getCat(), category);
        }
    }

    /**
     * Shown when the reply says an order already exists; cancel only closes the dialog and leaves
     * the user on this screen.
     */
    private void showConfirmDialog(final String orderId, final int orderStatus) {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.popup_conirmation);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        // Applies the app typeface to the dialog's views under base_layout.
        Utils.applyTypeFace(this, (RelativeLayout) alertDialog.findViewById(R.id.base_layout));

        TextView textView = (TextView) alertDialog.findViewById(R.id.txt_alert_tv);
        textView.setText(R.string.rs_msg_confirm_order_already_exist);

        Button btnCancel = (Button) alertDialog.findViewById(R.id.button_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button btnConfirm = (Button) alertDialog.findViewById(R.id.button_confirm);

        // Relabels the confirm button so it leads to the order summary.
        btnConfirm.setText(getString(R.string.title_order_summary));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RSOrderSizeSetActivity.this, RSOrderSummeryActivity.class);
                Bundle extras = new Bundle();
                extras.putString("bundleIdOfRoadShow", mRoadShowId);
                extras.putString("bundleRoadShowOrderId", orderId);
                extras.putString("bundleRoadShowCategry", tvCategory.getText().toString().trim());
                // Passes the existing order's status ordinal from the reply.
                extras.putInt("bundleRSOrderId", orderStatus);

                intent.putExtras(extras);
                // The summary screen starts, then this activity sets 2001 and finishes, so the
                // caller learns an order path was taken.
                startActivityForResult(intent, REQ_ORDER_SUMMERY_ACTIVITY);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
                setResult(2001);
                finish();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onOrderCreated(RRSNewOrder response) {
        // isOrderNew on the reply payload picks between starting a fresh order and offering the
        // existing one.
        if (response.getD().isOrderNew()) {
            Intent intent = new Intent(RSOrderSizeSetActivity.this, RSCatalogueListActivity.class);
            Bundle extras = new Bundle();
            extras.putString("bundleIdOfRoadShow", mRoadShowId);
            extras.putString("bundleRoadShowOrderId", response.getD().getOrderId());
            // The category goes under the key catName here, but under bundleRoadShowCategry to the
            // summary screen.
            extras.putString("catName", tvCategory.getText().toString().trim());

            intent.putExtras(extras);
            startActivity(intent);
            overridePendingTransition(R.animator.right_in, R.animator.left_out);
            setResult(2001);
            finish();
        } else {
            showConfirmDialog(response.getD().getOrderId(), response.getD().getStatus());
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, so they may touch views; doInBackground
     * runs off it.
     */
    class LoadDataAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            SolletiaLog.e("=== on pre execute : ", "RSOrderSizeSetActivity");
        }

        @Override
        protected String doInBackground(String... args) {
            HTTPRequestDAO rDAO = new HTTPRequestDAO(RSOrderSizeSetActivity.this);
            // Returns the raw response body as a string; parsing waits for onPostExecute.
            return rDAO.getRSSizeSetForNewOrder(args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            hideProgressBar();

            Gson gson = new Gson();
            // Gson gives null for null input, which reaches the final else branch.
            RRSOrderSizeSet rSizeSetResponse = gson.fromJson(result, RRSOrderSizeSet.class);
            // Four failure outcomes: no parsed reply or no payload shows a generic alert, a false
            // success flag shows the server's error field, and an empty size-set list shows a
            // toast; each hides the selector through handleError.
            if (rSizeSetResponse != null) {
                if (rSizeSetResponse.isS()) {
                    if (rSizeSetResponse.getD() != null) {
                        if (rSizeSetResponse.getD().getSizeSet() != null && rSizeSetResponse.getD().getSizeSet().size() > 0) {
                            showData(rSizeSetResponse.getD().getSizeSet());
                        } else {
                            showToast(getString(R.string.rs_error_msg_no_category_found));
                            handleError();
                        }
                    } else {
                        handleError();
                        Utils.showAlert(RSOrderSizeSetActivity.this, 4);
                    }
                } else {
                    handleError();
                    Utils.showAlert(RSOrderSizeSetActivity.this, rSizeSetResponse.getE());
                }
            } else {
                handleError();
                Utils.showAlert(RSOrderSizeSetActivity.this, 4);
            }
        }
    }
}
