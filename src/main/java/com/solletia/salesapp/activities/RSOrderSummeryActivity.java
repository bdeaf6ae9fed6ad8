/*
 * Shows one roadshow order as a paged, sticky-headed list with grand total and piece count, and
 * lets the user filter, refresh, page, submit or delete the order, or delete single items. Every
 * list request goes through checkNetworkConnection, which serialises a QOrderSummery to JSON and
 * runs LoadDataAsync. The task picks its branch from the shared ACTION field and page from
 * pageNumber, read when it runs rather than when it is created. Refresh, filter changes and item
 * deletion all reset to page 1 with ACTION set to LOAD_LIST before requesting, while scrolling to
 * the end raises pageNumber and switches to LOAD_MORE. Submit and delete requests run in helper
 * tasks that receive this activity as their listener.
 */
package com.solletia.salesapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.RSOrderSummeryAdapter;
import com.solletia.salesapp.enums.RSOrderFilter;
import com.solletia.salesapp.enums.RSOrderStatus;
import com.solletia.salesapp.fragments.SubCatalogueFilterBottomSheet;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.RSOrderDeleteAsyncTask;
import com.solletia.salesapp.helper.RSOrderItemDeleteAsyncTask;
import com.solletia.salesapp.helper.RSSubmitOrderAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.interfaces.OnSortSelectListener;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.DRSDeleteOrderItem;
import com.solletia.salesapp.models.DataModels.RSOrderHeaderSummery;
import com.solletia.salesapp.models.DataModels.RSOrderSummery;
import com.solletia.salesapp.models.RequestModels.QOrderSummery;
import com.solletia.salesapp.models.RequestModels.QRsDeleteOrder;
import com.solletia.salesapp.models.RequestModels.QRsDeleteOrderItem;
import com.solletia.salesapp.models.RequestModels.QRsSubmitOrder;
import com.solletia.salesapp.models.ResponseModels.ProfileResponseModel;
import com.solletia.salesapp.models.ResponseModels.RRSOrderSummery;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;
import com.solletia.salesapp.views.erecyclerview.ERecyclerView;
import com.solletia.salesapp.views.erecyclerview.loadmore.DefaultLoadMoreFooter;
import com.solletia.salesapp.views.erecyclerview.loadmore.OnLoadMoreListener;

import java.util.HashMap;
import java.util.List;

public class RSOrderSummeryActivity extends BaseActivity implements
        OnSortSelectListener, RSSubmitOrderAsyncTask.IOnSubmitOrderListener, RSOrderSummeryAdapter.OnItemClickListener, RSOrderDeleteAsyncTask.IOnOrderDeleteListener, RSOrderItemDeleteAsyncTask.IOnOrderItemDeleteListener{

    /**
     * Selects which branch LoadDataAsync takes in both doInBackground and onPostExecute; it starts
     * at 0 and is set to LOAD_LIST in init before the first request.
     */
    private int ACTION = 0;
    private final static int LOAD_LIST = 1;
    private final static int LOAD_MORE = 2;
    SolletiaPullToRefreshView pullToRefresh;
    ERecyclerView rvOrderSummery;
    RSOrderSummeryAdapter mSummeryAdapter;
    /**
     * One-based page index sent with every list request; a full reload sets it back to 1.
     */
    private int pageNumber = 1;
    /**
     * Taken from the launch intent and forwarded unchanged to every request and to the screens
     * this activity opens.
     */
    private String mOrderId, mCategory, mRoadshowId;
    /**
     * Compared against RSOrderStatus ordinals; it changes to SUBMITTED after a successful submit
     * and is returned to the caller on exit.
     */
    private int mOrderStatus;
    TextView tvGrandTotal, tvTotalPcs;
    Button btnContinue;
    Button btnSubmit;
    LinearLayout llFooter;
    /**
     * mMinSelected and mMaxSelected hold the filter range currently applied, overwritten by the
     * server's selected range on every full load; mSelectedPos is the filter choice last picked in
     * the bottom sheet.
     */
    private int mSelectedPos, mMinSelected, mMaxSelected;
    /**
     * Full range reported by the server for the active filter, used as the default selection when
     * a filter is chosen without a range.
     */
    private int mMinVal, mMaxVal;
    /**
     * Total row count from the last successful response, compared with the adapter's item count to
     * decide whether another page exists.
     */
    private int mMaxItemCount;
    private String mSelectedFilter;
    /**
     * Read by LoadDataAsync to decide on the blocking progress bar; it goes back to true after
     * each response, so any caller wanting a spinner-free load must clear it just before
     * requesting.
     */
    private boolean isShowProgressBar = true;
    private boolean isRefresh = false;
    ProfileResponseModel profileModel;
    private String mGrandTotal, mTotalPcs;
    /**
     * Held so the next full load can remove it before adding a fresh decoration bound to the new
     * adapter.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Debounce flag for onItemClick, cleared 600 ms after a click.
     */
    boolean clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_rs_order_summery);

        if (getIntent().hasExtra("bundleIdOfRoadShow")) {
            mRoadshowId = getIntent().getStringExtra("bundleIdOfRoadShow");
        }

        if (getIntent().hasExtra("bundleRoadShowOrderId")) {
            mOrderId = getIntent().getStringExtra("bundleRoadShowOrderId");
        }

        if (getIntent().hasExtra("bundleRoadShowCategry")) {
            mCategory = getIntent().getStringExtra("bundleRoadShowCategry");
        }

        if (getIntent().hasExtra("bundleRSOrderId")) {
            // If the extra is present but stored under another type, the PENDING ordinal is used;
            // if the extra is absent the field keeps its int default.
            mOrderStatus = getIntent().getIntExtra("bundleRSOrderId", RSOrderStatus.PENDING.ordinal());
        }

        toolbarTitle.setText(getResources().getString(R.string.title_order_summary));
        navigationBackButton();
        init();
        setListener();
    }

    private void init() {

        profileModel = new Gson().fromJson(new SolletiaSharedPref(this).getUserProfile(), ProfileResponseModel.class);
        // The delete icon is hidden only for a submitted order whose loaded profile lacks the
        // edit-roadshow-order permission; with no stored profile, or any other status, it stays
        // visible.
        if (mOrderStatus == RSOrderStatus.SUBMITTED.ordinal()) {
            if(profileModel == null){
                ivDelete.setVisibility(View.VISIBLE);
            }else{
                if(profileModel.getD().getPermissions().contains(getResources().getString(R.string.permission_edit_roadshow_order))){
                    ivDelete.setVisibility(View.VISIBLE);
                }else{
                    ivDelete.setVisibility(View.GONE);
                }
            }
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }

        profileLayout.setVisibility(View.GONE);
        mImgFilter.setVisibility(View.VISIBLE);

        Utils.applyTypeFace(RSOrderSummeryActivity.this, (LinearLayout) findViewById(R.id.base_layout));

        btnContinue = (Button) findViewById(R.id.button_continues_browsing);
        // Three labels: submitted with no profile or with the edit permission gets the
        // browse-and-edit label, submitted without the permission gets plain browsing, and every
        // other status gets continue ordering. The second test reaches profileModel only when the
        // first failed, which for a submitted order means the profile is non-null.
        btnContinue.setText(
                getString(
                        mOrderStatus == RSOrderStatus.SUBMITTED.ordinal() && (
                                profileModel == null || profileModel.getD().getPermissions().contains(getResources().getString(R.string.permission_edit_roadshow_order))
                        ) ? R.string.button_rs_contiune_browse_edit
                                : mOrderStatus == RSOrderStatus.SUBMITTED.ordinal() && !profileModel.getD().getPermissions().contains(getResources().getString(R.string.permission_edit_roadshow_order))  ? R.string.button_rs_continue_browsing
                                : R.string.button_rs_continue_ordering
                ));

        llFooter = (LinearLayout) findViewById(R.id.ll_footer);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // A submitted order cannot be submitted again, so the button is hidden from the start.
        btnSubmit.setVisibility(mOrderStatus == RSOrderStatus.SUBMITTED.ordinal() ? View.GONE : View.VISIBLE);
        tvGrandTotal = (TextView) findViewById(R.id.txt_grand_total);
        tvTotalPcs = (TextView) findViewById(R.id.txt_total_pcs);
        pullToRefresh = (SolletiaPullToRefreshView) findViewById(R.id.pull_to_refresh);
        rvOrderSummery = (ERecyclerView) findViewById(R.id.recyclerview);
        rvOrderSummery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvOrderSummery.setMotionEventSplittingEnabled(false);
        rvOrderSummery.setLoadMoreView(DefaultLoadMoreFooter.getResource(), null);
        rvOrderSummery.setIsLoadingMore(true);

        // The range starts at -1 until the first full load copies in the server's selected range.
        mSelectedPos = 0;
        mMinSelected = -1;
        mMaxSelected = -1;
        mSelectedFilter = RSOrderFilter.SUB_CATEGORY.getType();
        ACTION = LOAD_LIST;
        // The first request uses the sub-category filter and the constructor without a range.
        QOrderSummery qOrderSummery = new QOrderSummery(mOrderId, mCategory, RSOrderFilter.SUB_CATEGORY.getType());
        checkNetworkConnection(qOrderSummery, false);

    }

    private void setListener() {

        // The catalogue screen gets the same roadshow, order, category and status values this
        // screen was launched with.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent catalogueIntent = new Intent(RSOrderSummeryActivity.this, RSCatalogueListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleIdOfRoadShow", mRoadshowId);
                bundle.putString("bundleRoadShowOrderId", mOrderId);
                bundle.putString("catName", mCategory);
                bundle.putInt("bundleRSOrderId", mOrderStatus);
                catalogueIntent.putExtras(bundle);
                startActivity(catalogueIntent);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission happens only after the user confirms; cancelling just closes the
                // dialog.
                Utils.showConfirmation(RSOrderSummeryActivity.this, getString(R.string.rs_msg_confirm_submit_order), getString(R.string.ok), getString(R.string.button_cancel), new Utils.IDialogClickListener() {
                    @Override
                    public void onClickPositive(Dialog dialog, View v) {
                        dialog.dismiss();
                        checkNetworkAndSubmitOrder();
                    }

                    @Override
                    public void onClickNegative(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        pullToRefresh.setOnRefreshListener(new SolletiaPullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The reload starts 1800 ms after the pull; by then any pending page load may have
                // changed ACTION, so it is forced back below.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                // Both paging modes collapse into LOAD_LIST so the response
                                // replaces the whole list instead of being appended.
                                if (ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
                                    ACTION = LOAD_LIST;
                                }
                                if (mSummeryAdapter != null) {
                                    mSummeryAdapter.clear();
                                }

                                pageNumber = 1;
                                isRefresh = true;
                                isShowProgressBar = false;

                                // The current filter and selected range are kept, so a refresh
                                // reloads the same view from page 1.
                                QOrderSummery qOrderSummery = new QOrderSummery(mOrderId, mCategory, mSelectedFilter, mMinSelected, mMaxSelected);
                                checkNetworkConnection(qOrderSummery, false);

                                // Resets the load-more footer so paging can resume on the reloaded
                                // list; false here, as elsewhere in this class, means more pages
                                // may follow, and true that none remain.
                                rvOrderSummery.setIsLoadingMore(true);
                                rvOrderSummery.loadMoreComplete(false);
                            }
                        },
                        1800);
            }
        });

        rvOrderSummery.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if ((ACTION == LOAD_LIST || ACTION == LOAD_MORE)) {
                    // Another page is requested only while fewer rows are shown than the server's
                    // total count. Once they match, or more show because the total shrank between
                    // pages, the footer is marked complete.
                    if (mSummeryAdapter.getItemCount() < mMaxItemCount) {
                        // Paging waits 500 ms before the request; the request itself keeps the
                        // current filter and range.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        // pageNumber is raised before the request and rolled back
                                        // when the request fails or cannot be sent, so the next
                                        // scroll asks for the same page again.
                                        pageNumber++;
                                        ACTION = LOAD_MORE;
                                        isShowProgressBar = false;

                                        QOrderSummery qOrderSummery = new QOrderSummery(mOrderId, mCategory, mSelectedFilter, mMinSelected, mMaxSelected);
                                        checkNetworkConnection(qOrderSummery, true);
                                    }
                                },
                                500);

                    } else {
                        rvOrderSummery.loadMoreComplete(true);
                    }
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whole-order deletion ignores the position and the three item fields, so zero and
                // nulls are passed.
                showDeleteOrderConfirmation(0, false, null, null, null);
            }
        });

        mImgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubCatalogueFilterBottomSheet subCatalogueFilterBottomSheet = new SubCatalogueFilterBottomSheet();
                Bundle bundle = new Bundle();
                // Hands the current filter state to the bottom sheet; a new choice comes back
                // through the two onSelectedType overloads of OnSortSelectListener this activity
                // implements.
                bundle.putInt("selectedpos", mSelectedPos);
                bundle.putInt("rsFilterOrderMinVal", mMinVal);
                bundle.putInt("rsFilterOrderMaxVal", mMaxVal);
                bundle.putInt("rsFilterOrderSelectedMinVal", mMinSelected);
                bundle.putInt("rsFilterOrderSelectedMaxVal", mMaxSelected);
                subCatalogueFilterBottomSheet.setArguments(bundle);
                subCatalogueFilterBottomSheet.show(getSupportFragmentManager(), subCatalogueFilterBottomSheet.getTag());
            }
        });
    }

    /**
     * isItem selects both the confirmation message and which request is sent after Yes; the
     * remaining arguments are used only for item deletion.
     */
    private void showDeleteOrderConfirmation(final int pos, final boolean isItem, final String orderId, final String mrpTotal, final String itemId) {
        Utils.showConfirmation(this, getString(isItem ? R.string.rs_msg_delete_order_item : R.string.rs_msg_delete_order), getString(R.string.button_yes), getString(R.string.button_no), new Utils.IDialogClickListener() {
            @Override
            public void onClickPositive(Dialog dialog, View v) {
                dialog.dismiss();
                if (!isItem) {
                    checkNetworkAndDeleteOrder();
                } else {
                    checkNetworkAndDeleteOrderItem(pos, orderId, mrpTotal, itemId);
                }
            }

            @Override
            public void onClickNegative(Dialog dialog, View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks before leaving; on Yes the current order status is written into the launch intent's
     * extras and returned with RESULT_OK, so the caller sees a status that changed to SUBMITTED
     * here.
     */
    private void showConfiramtionDialog() {
        Utils.showConfirmation(this, getString(R.string.rs_msg_exit_from_order_summery), getString(R.string.button_yes), getString(R.string.button_no), new Utils.IDialogClickListener() {
            @Override
            public void onClickPositive(Dialog dialog, View v) {
                dialog.dismiss();
                Intent data = getIntent();
                Bundle extras = data.getExtras();
                extras.putInt("bundleRSOrderId", mOrderStatus);
                data.putExtras(extras);
                setResult(RESULT_OK, data);
                // Calls the superclass directly because this class's onBackPressed would only open
                // this dialog again.
                RSOrderSummeryActivity.super.onBackPressed();
            }

            @Override
            public void onClickNegative(Dialog dialog, View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through the exit confirmation instead of closing at once.
        showConfiramtionDialog();
    }

    /**
     * Sends the delete-order request with only the order id; the activity is passed to the task
     * and implements its listener, whose onOrderDelete method is below.
     */
    private void checkNetworkAndDeleteOrder() {
        if (Utils.isConnectingToInternet(this)) {
            QRsDeleteOrder qRsDeleteOrder = new QRsDeleteOrder(mOrderId);
            String orderDeleteRequest = new Gson().toJson(qRsDeleteOrder);
            new RSOrderDeleteAsyncTask(RSOrderSummeryActivity.this, orderDeleteRequest).execute();
        } else {
            Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
        }
    }

    /**
     * The order id, the item's price total and the item id form the request; pos is handed to the
     * task along with the activity.
     */
    private void checkNetworkAndDeleteOrderItem(final int pos, final String orderId, final String mrpTotal, final String itemId) {
        if (Utils.isConnectingToInternet(this)) {
            QRsDeleteOrderItem qRsDeleteOrderItem = new QRsDeleteOrderItem(orderId, mrpTotal, itemId);
            String orderDeleteRequest = new Gson().toJson(qRsDeleteOrderItem);
            new RSOrderItemDeleteAsyncTask(RSOrderSummeryActivity.this, orderDeleteRequest, pos).execute();
        } else {
            Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
        }
    }

    /**
     * Submits with only the order id; onOrderSubmitted below is this activity's submit listener
     * method.
     */
    private void checkNetworkAndSubmitOrder() {
        if (Utils.isConnectingToInternet(RSOrderSummeryActivity.this)) {
            QRsSubmitOrder qRsSubmitOrder = new QRsSubmitOrder(mOrderId);
            String submitOrderRequest = new Gson().toJson(qRsSubmitOrder);
            new RSSubmitOrderAsyncTask(RSOrderSummeryActivity.this, submitOrderRequest).execute();
        } else {
            Utils.validationAlert(RSOrderSummeryActivity.this, getResources().getString(R.string.error_check_network));
        }
    }

    // Purpose : Checking the network connection and fetching data
    private void checkNetworkConnection(QOrderSummery qOrderSummery, boolean isLoadMore) {
        // Without a connection, the refresh spinner is stopped so the pull view does not stay
        // stuck, a load-more round is ended with its page number rolled back, and an alert is
        // shown. No request is sent.
        if (Utils.isConnectingToInternet(RSOrderSummeryActivity.this)) {
            // The query object is sent as a JSON string, with pageNumber added separately inside
            // the task.
            String qRsOrderSummeryRequest = new Gson().toJson(qOrderSummery);
            new LoadDataAsync(isLoadMore).execute(qRsOrderSummeryRequest);

        } else {
            pullToRefresh.setRefreshing(false);
            if (isLoadMore) {
                pageNumber--;
                rvOrderSummery.loadMoreComplete(false);
            }
            Utils.validationAlert(RSOrderSummeryActivity.this, RSOrderSummeryActivity.this, getResources().getString(R.string.error_check_network));
        }
    }


    /**
     * Runs one list request in the background and applies its response to the list, footer and
     * totals on the main thread.
     */
    class LoadDataAsync extends AsyncTask<String, String, String> {

        boolean isLoadMore;

        public LoadDataAsync(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Refresh, paging and filter changes clear the flag beforehand, so only the initial
            // load and item-deletion reloads show the blocking progress bar.
            if (isShowProgressBar) {
                showProgressBar();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            // Both branches make the same call; ACTION only changes how onPostExecute applies the
            // result. Any other ACTION value leaves the response empty.
            switch (ACTION) {
                case LOAD_LIST:
                    response = new HTTPRequestDAO(RSOrderSummeryActivity.this).getRsOrderSummery(pageNumber, params[0]);
                    break;
                case LOAD_MORE:
                    response = new HTTPRequestDAO(RSOrderSummeryActivity.this).getRsOrderSummery(pageNumber, params[0]);
                    break;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            // Once the activity is finishing, no views are touched; only the progress flag and the
            // refresh spinner are reset.
            if (!isFinishing()) {
                if (isShowProgressBar) {
                    hideProgressBar();
                    isShowProgressBar = false;
                }
                SolletiaLog.e("=== RSOrderSummeryActivity : ", "isfinishing : " + isFinishing());

                // Restores the default so the next request shows the progress bar unless its
                // caller clears the flag again.
                isShowProgressBar = true;

                RRSOrderSummery rRSOrderSummery;
                switch (ACTION) {
                    case LOAD_LIST:
                        rRSOrderSummery = new Gson().fromJson(response, RRSOrderSummery.class);
                        // Failures are tried in order: unparseable response, server failure flag
                        // with its own error code, missing data block, and zero rows. Each one
                        // hides the footer.
                        if (rRSOrderSummery != null) {
                            if (rRSOrderSummery.isS()) {
                                if (rRSOrderSummery.getD() != null) {

                                    if (rRSOrderSummery.getD().getCount() != 0) {

                                        // The totals footer is shown only when rows exist; every
                                        // error path hides it through handleError.
                                        llFooter.setVisibility(View.VISIBLE);
                                        if (mSummeryAdapter != null) {
                                            mSummeryAdapter.clear();
                                        }

                                        // The server's selected range replaces the local one, so
                                        // after a filter request the range shown in the bottom
                                        // sheet matches what the server applied.
                                        mMaxVal = rRSOrderSummery.getD().getSummery().getMaxVal();
                                        mMinVal = rRSOrderSummery.getD().getSummery().getMinVal();
                                        mMaxSelected = rRSOrderSummery.getD().getSummery().getSelectedMax();
                                        mMinSelected = rRSOrderSummery.getD().getSummery().getSelectedMin();
                                        mMaxItemCount = rRSOrderSummery.getD().getCount();
                                        mGrandTotal = rRSOrderSummery.getD().getSummery().getGrandTotal();
                                        // A null or empty total is shown as 0.
                                        tvGrandTotal.setText(getResources().getString(R.string.label_grand_total, (mGrandTotal != null && !mGrandTotal.equals("") ? mGrandTotal : "0")));
                                        mTotalPcs = rRSOrderSummery.getD().getSummery().getTotalPieces();
                                        tvTotalPcs.setText(getResources().getString(R.string.label_grand_total_pcs, (mTotalPcs != null && !mTotalPcs.equals("") ? mTotalPcs : "0")));
                                        // Each full load builds a new adapter carrying the current
                                        // order status and profile instead of reusing the old one.
                                        mSummeryAdapter = new RSOrderSummeryAdapter(RSOrderSummeryActivity.this, RSOrderSummeryActivity.this, mOrderStatus, profileModel);

                                        List<RSOrderSummery.OrderItem> list = rRSOrderSummery.getD().getSummery().getItems();
                                        List<RSOrderHeaderSummery> headers = rRSOrderSummery.getD().getSummaryHeaders();

                                        // Header summaries are keyed by title, so with duplicate
                                        // titles the later entry wins; with no headers,
                                        // setHeaderData is not called.
                                        HashMap<String, RSOrderHeaderSummery> header = new HashMap<>();
                                        if (headers != null && headers.size() > 0) {
                                            for(RSOrderHeaderSummery summaryHeader: headers){
                                                header.put(summaryHeader.getTitle(), summaryHeader);
                                            }
                                            mSummeryAdapter.setHeaderData(header);
                                        }

                                        mSummeryAdapter.addAll(list);
                                        // The page size from the response goes to the recycler
                                        // view; it is also used below to tell whether a second
                                        // page exists.
                                        rvOrderSummery.setPageSize(rRSOrderSummery.getD().getPsize());
                                        rvOrderSummery.setAdapter(mSummeryAdapter);

                                        // Every full load replaces the last load's sticky-header
                                        // decoration (none before the first) with a new one. The
                                        // invalidate observer keeps the header cache in step with
                                        // notifyDataSetChanged calls from the adapter.
                                        rvOrderSummery.removeItemDecoration(headersDecor);
                                        headersDecor = new StickyRecyclerHeadersDecoration(mSummeryAdapter);
                                        rvOrderSummery.addItemDecoration(headersDecor);
                                        mSummeryAdapter.setHeaderDecoration(headersDecor);
                                        mSummeryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                                            @Override
                                            public void onChanged() {
                                                headersDecor.invalidateHeaders();
                                            }
                                        });

                                        // When all rows fit in the first page the footer is closed
                                        // for good; for example a count of 18 with a page size of
                                        // 20 disables paging, while 45 with 20 leaves it open.
                                        if (rRSOrderSummery.getD().getCount() <= rRSOrderSummery.getD().getPsize()) {
                                            rvOrderSummery.setIsLoadingMore(false);
                                            rvOrderSummery.loadMoreComplete(true);
                                        }

                                    } else {
                                        // Zero rows: the user is told, the list is swapped for an
                                        // empty adapter and the footer is hidden.
                                        Utils.validationAlert(RSOrderSummeryActivity.this, getResources().getString(R.string.error_code_forty_nine));
                                        noDatafoundSet();
                                        handleError();
                                    }
                                } else {
                                    Utils.showAlert(RSOrderSummeryActivity.this, 4);
                                    handleError();
                                }

                            } else {
                                Utils.showAlert(RSOrderSummeryActivity.this, rRSOrderSummery.getE());
                                handleError();
                            }
                        } else {
                            Utils.showAlert(RSOrderSummeryActivity.this, 4);
                            handleError();
                        }
                        // The pull-to-refresh spinner is stopped after every full-load outcome,
                        // success or error.
                        pullToRefresh.setRefreshing(false);
                        if (isRefresh) {
                            isRefresh = false;
                        }

                        break;

                    case LOAD_MORE:

                        rRSOrderSummery = new Gson().fromJson(response, RRSOrderSummery.class);
                        if (rRSOrderSummery != null) {
                            if (rRSOrderSummery.isS()) {
                                if (rRSOrderSummery.getD() != null) {
                                    if (rRSOrderSummery.getD().getCount() != 0) {

                                        // The total is refreshed on each page so onLoadMore
                                        // compares against the latest server count.
                                        mMaxItemCount = rRSOrderSummery.getD().getCount();

                                        // New rows are appended to the existing adapter rather
                                        // than replacing it.
                                        List<RSOrderSummery.OrderItem> list = rRSOrderSummery.getD().getSummery().getItems();
                                        List<RSOrderHeaderSummery> headers = rRSOrderSummery.getD().getSummaryHeaders();

                                        HashMap<String, RSOrderHeaderSummery> header = new HashMap<>();
                                        if (headers != null && headers.size() > 0) {
                                            for(RSOrderHeaderSummery summaryHeader: headers){
                                                header.put(summaryHeader.getTitle(), summaryHeader);
                                            }
                                            // The header map is replaced only when this page
                                            // brings headers of its own.
                                            mSummeryAdapter.setHeaderData(header);
                                        }

                                        mSummeryAdapter.addAll(list);
                                        // This fires the observer registered on the full load,
                                        // which invalidates the sticky-header cache.
                                        mSummeryAdapter.notifyDataSetChanged();

                                    } else {
                                        Utils.showAlert(RSOrderSummeryActivity.this, 4);
                                    }
                                }

                            } else {
                                // The page number is rolled back on a server failure or an
                                // unparseable response, so the next scroll retries the same page.
                                pageNumber--;
                                Utils.showAlert(RSOrderSummeryActivity.this, rRSOrderSummery.getE());
                            }
                        } else {
                            pageNumber--;
                            Utils.showAlert(RSOrderSummeryActivity.this, 4);
                        }

                        // The footer is reopened after every page result; whether a further page
                        // is requested is decided by the count check in onLoadMore.
                        rvOrderSummery.loadMoreComplete(false);
                        break;
                }
            } else {
                isShowProgressBar = true;
                pullToRefresh.setRefreshing(false);
            }
        }
    }

    private void noDatafoundSet() {
        // Shows an empty list; where full loads pass the activity as the adapter's second
        // argument, this passes null.
        mSummeryAdapter = new RSOrderSummeryAdapter(RSOrderSummeryActivity.this, null, mOrderStatus, profileModel);
        rvOrderSummery.setAdapter(mSummeryAdapter);
    }

    /**
     * Used by every full-load error path to hide the totals footer.
     */
    private void handleError() {
        llFooter.setVisibility(View.GONE);
    }

    @Override
    public void onSelectedType(int selectedPos, String type) {
        // A filter picked without a range selects the server's whole range; for example a range of
        // 100 to 5000 becomes the selection, though the request itself carries no range.
        mMinSelected = mMinVal;
        mMaxSelected = mMaxVal;
        mSelectedPos = selectedPos;
        mSelectedFilter = type;
        QOrderSummery qOrderSummery = new QOrderSummery(mOrderId, mCategory, mSelectedFilter);
        callOnSelected(qOrderSummery);
    }

    @Override
    public void onSelectedType(int selectedPos, String type, int min, int max) {
        // A filter picked with a range keeps that range locally and sends it with the request.
        mMinSelected = min;
        mMaxSelected = max;
        mSelectedPos = selectedPos;
        mSelectedFilter = type;
        QOrderSummery qOrderSummery = new QOrderSummery(mOrderId, mCategory, mSelectedFilter, min, max);
        callOnSelected(qOrderSummery);
    }

    /**
     * Applies a new filter at once, without the refresh delay: collapses paging to LOAD_LIST,
     * clears rows, restarts at page 1 without the blocking progress bar, reopens the footer, then
     * requests.
     */
    void callOnSelected(QOrderSummery qOrderSummery){
        if (ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
            ACTION = LOAD_LIST;
        }
        if (mSummeryAdapter != null) {
            mSummeryAdapter.clear();
        }

        pageNumber = 1;
        isRefresh = true;
        isShowProgressBar = false;

        rvOrderSummery.setIsLoadingMore(true);
        rvOrderSummery.loadMoreComplete(false);

        checkNetworkConnection(qOrderSummery, false);
    }

    @Override
    public void onOrderDelete() {
        Utils.validationAlert(this, getString(R.string.rs_msg_success_order_deleted), new Utils.IDialogClickListener() {
            @Override
            public void onClickPositive(Dialog dialog, View v) {
                dialog.dismiss();
                RSOrderSummeryActivity.super.onBackPressed();
            }

            @Override
            public void onClickNegative(Dialog dialog, View v) {

            }
        });
    }

    @Override
    public void onOrderItemDelete(final int pos, DRSDeleteOrderItem item) {
        Utils.validationAlert(this, getString(R.string.rs_msg_success_order_item_deleted), new Utils.IDialogClickListener() {
            @Override
            public void onClickPositive(Dialog dialog, View v) {
                dialog.dismiss();

                if (ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
                    ACTION = LOAD_LIST;
                }
                if (mSummeryAdapter != null) {
                    mSummeryAdapter.clear();
                }

                pageNumber = 1;
                isRefresh = true;
                // Unlike refresh and filter changes, this reload keeps the blocking progress bar.
                isShowProgressBar = true;

                QOrderSummery qOrderSummery = new QOrderSummery(mOrderId, mCategory, mSelectedFilter, mMinSelected, mMaxSelected);
                checkNetworkConnection(qOrderSummery, false);

                rvOrderSummery.setIsLoadingMore(true);
                rvOrderSummery.loadMoreComplete(false);

            }

            @Override
            public void onClickNegative(Dialog dialog, View v) {

            }
        });
    }

    @Override
    public void onOrderSubmitted() {
        Utils.validationAlert(this, getString(R.string.rs_msg_success_order_submitted), new Utils.IDialogClickListener() {
            @Override
            public void onClickPositive(Dialog dialog, View v) {
                dialog.dismiss();
                mOrderStatus = RSOrderStatus.SUBMITTED.ordinal();

                btnContinue.setText(
                        getString(
                                mOrderStatus == RSOrderStatus.SUBMITTED.ordinal() && (
                                        profileModel == null || profileModel.getD().getPermissions().contains(getResources().getString(R.string.permission_edit_roadshow_order))
                                        ) ? R.string.button_rs_contiune_browse_edit
                                        : mOrderStatus == RSOrderStatus.SUBMITTED.ordinal() && !profileModel.getD().getPermissions().contains(getResources().getString(R.string.permission_edit_roadshow_order))  ? R.string.button_rs_continue_browsing
                                        : R.string.button_rs_continue_ordering
                        ));
                btnSubmit.setVisibility(View.GONE);
                if (mOrderStatus == RSOrderStatus.SUBMITTED.ordinal()) {
                    if(profileModel == null){
                        ivDelete.setVisibility(View.VISIBLE);
                    }else{
                        if(profileModel.getD().getPermissions().contains(getResources().getString(R.string.permission_edit_roadshow_order))){
                            ivDelete.setVisibility(View.VISIBLE);
                        }else{
                            ivDelete.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }

                // The adapter gets the new status and redraws; the notification also invalidates
                // the sticky headers through the registered observer.
                if(mSummeryAdapter != null){
                    mSummeryAdapter.setOrderStatus(mOrderStatus);
                    mSummeryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onClickNegative(Dialog dialog, View v) {

            }
        });
    }

    @Override
    public void onDeleteClick(int pos, RSOrderSummery.OrderItem item) {
        showDeleteOrderConfirmation(pos, true, mOrderId, item.getColorSet().getTotalPrice(), item.getItemId());
    }

    @Override
    public void onItemClick(RSOrderSummery.OrderItem item) {
        // Ignores a second tap within 600 ms of the first, so a double tap opens the product
        // screen only once.
        if(clicked){ return; }

        clicked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 600);

        // The product screen receives the same roadshow, order, category and status extras as the
        // catalogue screen, plus the tapped item's id and MRP.
        Intent productIntent = new Intent(RSOrderSummeryActivity.this, RSProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundleIdOfRoadShow", mRoadshowId);
        bundle.putString("bundleRoadShowOrderId", mOrderId);
        bundle.putString("catName", mCategory);
        bundle.putString("bundleRoadShowItemId", item.getItemId());
        bundle.putString("bundleRoadShowItemMrp", item.getMrp());
        bundle.putInt("bundleRSOrderId", mOrderStatus);
        productIntent.putExtras(bundle);
        startActivity(productIntent);
        overridePendingTransition(R.animator.right_in, R.animator.left_out);
    }

}
