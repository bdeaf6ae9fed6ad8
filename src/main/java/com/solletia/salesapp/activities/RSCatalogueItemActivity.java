/*
 * Shows a paged grid of catalogue items for one road show, filtered by the category, subcategory
 * and search term passed in the launching intent, and opens the product detail screen when an item
 * is tapped. Each load goes through checkNetworkConnection, which serialises the filters with Gson
 * and starts a LoadDataAsync that fetches page mPageNumber. The ACTION field tells that task
 * whether to replace the list (first page, refresh, new search) or append to it (scroll to the
 * end). Pull-to-refresh, the search box and load-more all reset or advance the shared paging
 * fields before starting a request, and onPostExecute updates the grid and footer from the
 * response.
 */
package com.solletia.salesapp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.RSCatalogueItemAdapter;
import com.solletia.salesapp.enums.RSOrderStatus;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.DRSCatalogueItemList;
import com.solletia.salesapp.models.RequestModels.QCatalogueItems;
import com.solletia.salesapp.models.ResponseModels.RRSCatalogueItemList;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;
import com.solletia.salesapp.views.erecyclerview.ERecyclerView;
import com.solletia.salesapp.views.erecyclerview.GridSpacingItemDecoration;
import com.solletia.salesapp.views.erecyclerview.loadmore.DefaultLoadMoreFooter;
import com.solletia.salesapp.views.erecyclerview.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RSCatalogueItemActivity extends BaseActivity implements RSCatalogueItemAdapter.IOnSubCatItemClickListener{

    /**
     * Each of the following intent-derived fields stays null when its extra is absent, and is then
     * passed as null into the request body.
     */
    private String mRoadShowId;

    private String mOrderId;

    /**
     * Ordinal of RSOrderStatus, defaulting to PENDING; it is not used here except to be forwarded
     * to the detail screen.
     */
    private int mOrderStatus;

    private String mCategory;

    private String mSubCat;

    /**
     * Starts from the intent, is replaced by the trimmed text on a search action, and becomes an
     * empty string when the box is cleared.
     */
    private String mSearchTerm;

    SolletiaPullToRefreshView pullToRefresh;

    EditText searchTv;

    /**
     * Set on an item tap and cleared 600 ms later, so repeated taps in that window open only one
     * detail screen.
     */
    private boolean clicked;

    /**
     * Total item count reported by the server; load-more compares the loaded list size against it
     * to decide whether another page exists.
     */
    private int mTotalProductCount;

    private int mItemSpace;

    ERecyclerView mRecyclerView;

    RSCatalogueItemAdapter mAdapter;

    List<DRSCatalogueItemList.Items> mList;

    /**
     * Selects the request kind for the next LoadDataAsync; it is read both in doInBackground and
     * in onPostExecute, so it must be set before checkNetworkConnection is called.
     */
    private int ACTION = 0;

    private static final int LOAD_LIST = 1;

    private static final int LOAD_MORE = 2;

    /**
     * One-based page index sent with each request; it moves forward before a load-more and back
     * again when that load fails.
     */
    private int mPageNumber = 1;

    /**
     * When true, the next request shows the progress bar; onPostExecute sets it back to true, so
     * callers that want a silent load set it false just before each request.
     */
    private boolean isShowProgressBar = true;

    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_rs_catalogue_item);

        if (getIntent().hasExtra("bundleIdOfRoadShow")) {
            mRoadShowId = getIntent().getStringExtra("bundleIdOfRoadShow");
        }

        if (getIntent().hasExtra("bundleRoadShowOrderId")) {
            mOrderId = getIntent().getStringExtra("bundleRoadShowOrderId");
        }

        if (getIntent().hasExtra("catName")) {
            mCategory = getIntent().getStringExtra("catName");
        }

        if (getIntent().hasExtra("subCatName")) {
            mSubCat = getIntent().getStringExtra("subCatName");
        }

        if (getIntent().hasExtra("rsItemSearchTerm")) {
            mSearchTerm = getIntent().getStringExtra("rsItemSearchTerm");
        }

        mOrderStatus = RSOrderStatus.PENDING.ordinal();
        // The order status travels under the key "bundleRSOrderId" as an int, unlike the order id
        // itself.
        if (getIntent().hasExtra("bundleRSOrderId")) {
            mOrderStatus = getIntent().getIntExtra("bundleRSOrderId", RSOrderStatus.PENDING.ordinal());
        }

        // The subcategory name takes precedence for the title; the search term is used only when
        // no non-empty subcategory was given.
        if (getIntent().hasExtra("subCatName") && !mSubCat.equals("")) {
            toolbarTitle.setText(mSubCat);
        } else if (getIntent().hasExtra("rsItemSearchTerm")) {
            toolbarTitle.setText(mSearchTerm);
        }

        navigationBackButton();

        profileLayout.setVisibility(View.GONE);

        // init must run before setListener, because setListener uses pullToRefresh and
        // mRecyclerView, which init looks up.
        init();
        setListener();

        // Starts the first page load; ACTION is already LOAD_LIST from init, and isShowProgressBar
        // starts true, so this load shows the progress bar.
        checkNetworkConnection();
    }

    private void init() {

        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));

        mItemSpace = getResources().getInteger(R.integer.item_space);

        searchTv = (EditText) findViewById(R.id.search);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == searchTv.getId()) {
                    searchTv.setCursorVisible(true);
                }
            }
        });

        // Shows a search action on the soft keyboard; the listener below reacts to any editor
        // action, not only this one.
        searchTv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action reloads the list with the current search term
                mSearchTerm = searchTv.getText().toString().trim();
                if(ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
                    ACTION = LOAD_LIST;
                }
                // Resets paging so the new search starts from page 1 with an empty list and
                // without the progress bar.
                mList = new ArrayList<>();
                mPageNumber = 1;
                isRefresh = true;
                isShowProgressBar = false;
                checkNetworkConnection();
                mRecyclerView.setIsLoadingMore(true);
                mRecyclerView.loadMoreComplete(false);
                // Only the search action is reported as handled, so other actions still reload but
                // are passed on to default handling.
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });

        searchTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only clearing the field triggers a reload, which brings back the list without a
                // search term; typing alone does not search until the editor action fires.
                if (s.toString().equals("")) {
                    mSearchTerm = s.toString().trim();
                    if(ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
                        ACTION = LOAD_LIST;
                    }
                    mList = new ArrayList<>();
                    mPageNumber = 1;
                    isRefresh = true;
                    isShowProgressBar = false;
                    checkNetworkConnection();
                    mRecyclerView.setIsLoadingMore(true);
                    mRecyclerView.loadMoreComplete(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pullToRefresh = (SolletiaPullToRefreshView) findViewById(R.id.pull_to_refresh);

        mRecyclerView = (ERecyclerView) findViewById(R.id.recyclerview);
        // The column count comes from a resource and the same value is used for the spacing
        // decoration below, so the two stay in step.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.rs_catalogue_column_count)));
        mRecyclerView.setItemViewCacheSize(50);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setMotionEventSplittingEnabled(false);
        mRecyclerView.setLoadMoreView(DefaultLoadMoreFooter.getResource(), null);
        // Load-more starts enabled; it is turned off only when the first page already holds the
        // whole result.
        mRecyclerView.setIsLoadingMore(true);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getInteger(R.integer.rs_catalogue_column_count), mItemSpace, true));

        mList = new ArrayList<>();

        ACTION = LOAD_LIST;
    }

    private void setListener() {
        pullToRefresh.setOnRefreshListener(new SolletiaPullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh runs after 1800 ms; if a load-more is then in progress, the refresh
                // spinner is dismissed instead of starting a second request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView.isLoadingMore()) {
                            pullToRefresh.setRefreshing(false);
                            mRecyclerView.setIsLoadingMore(true);
                            mRecyclerView.loadMoreComplete(false);
                        } else {
                            if(ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
                                ACTION = LOAD_LIST;
                            }
                            // Same reset as a new search: page 1, empty list, no progress bar,
                            // then a LOAD_LIST request.
                            mList = new ArrayList<>();
                            mPageNumber = 1;
                            isRefresh = true;
                            isShowProgressBar = false;
                            checkNetworkConnection();
                            mRecyclerView.setIsLoadingMore(true);
                            mRecyclerView.loadMoreComplete(false);
                        }
                    }
                }, 1800);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scrolling to the end during a pull-to-refresh ends the load-more at once so the
                // two requests do not overlap.
                if (pullToRefresh.isRefreshing()) {
                    mRecyclerView.loadMoreComplete(false);
                    return;
                }
                if(ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
                    // Example: with 45 items on the server and 20 loaded, page 2 is requested
                    // after 500 ms; once the list holds all 45, the footer is closed with
                    // loadMoreComplete(true), the same call used when the first page holds every
                    // item.
                    if(mList.size() != mTotalProductCount) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The page is advanced here, inside the delayed runnable, and
                                // rolled back in onPostExecute if that request fails.
                                mPageNumber++;
                                ACTION = LOAD_MORE;
                                isShowProgressBar = false;
                                checkNetworkConnection();
                            }
                        }, 500);
                    }else {
                        mRecyclerView.loadMoreComplete(true);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard that may still be open from the search box.
        Utils.hideSoftkeyboard(this);
    }

    @Override
    public void onItemClick(String itemId, String itemMrp) {
        if (clicked) {
            return;
        }
        clicked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 600);

        // Passes the road show, order, category and status on unchanged, together with the tapped
        // item's id and MRP.
        Intent intent = new Intent(this, RSProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundleIdOfRoadShow", mRoadShowId);
        bundle.putString("bundleRoadShowOrderId", mOrderId);
        bundle.putString("catName", mCategory);
        bundle.putString("bundleRoadShowItemId", itemId);
        bundle.putString("bundleRoadShowItemMrp", itemMrp);
        bundle.putInt("bundleRSOrderId", mOrderStatus);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.animator.right_in, R.animator.left_out);
    }

    private void checkNetworkConnection() {
        if (Utils.isConnectingToInternet(RSCatalogueItemActivity.this)) {
            // The body carries only the filters; the page number is passed separately to the
            // request helper.
            QCatalogueItems items = new QCatalogueItems(mRoadShowId, mCategory, mSubCat, mSearchTerm);
            String apiParam = new Gson().toJson(items);
            new LoadDataAsync().execute(apiParam);
        } else {
            pullToRefresh.setRefreshing(false);
            mRecyclerView.setIsLoadingMore(false);
            // Without a connection, both the refresh spinner and load-more are stopped so neither
            // stays stuck waiting.
            Utils.validationAlert(this, this, getResources().getString(R.string.error_check_network));
        }
    }

    /**
     * Replaces the grid with an empty adapter using a page size of 20, so an error or empty result
     * clears stale items.
     */
    private void noDatafoundSet() {
        mList = new ArrayList<>();

        mAdapter = new RSCatalogueItemAdapter(RSCatalogueItemActivity.this, mList);
        mRecyclerView.setPageSize(20);
        mRecyclerView.setAdapter(mAdapter);
    }

    class LoadDataAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isShowProgressBar) {
                showProgressBar();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = "";

            // Both request kinds make the same call; only mPageNumber differs between a first load
            // and a later page.
            switch (ACTION) {

                case LOAD_LIST:
                    response = new HTTPRequestDAO(RSCatalogueItemActivity.this).getSubCatItemList(mPageNumber, strings[0]);
                    break;

                case LOAD_MORE:
                    response = new HTTPRequestDAO(RSCatalogueItemActivity.this).getSubCatItemList(mPageNumber, strings[0]);
                    break;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // When the activity is finishing, no views are touched; only the progress flag and
            // refresh spinner are reset.
            if (!isFinishing()) {

                if (isShowProgressBar) {
                    hideProgressBar();
                    isShowProgressBar = false;
                }
                SolletiaLog.e("=== RSCatalogueItemActivity : ", "isfinishing : " + isFinishing());
                // Restores the default so a later request shows the progress bar unless its caller
                // turns it off again.
                isShowProgressBar = true;

                switch (ACTION) {

                    case LOAD_LIST:

                        RRSCatalogueItemList response = new Gson().fromJson(result, RRSCatalogueItemList.class);

                        if (response != null) {
                            if (response.isS()) {
                                // A zero count is treated as no data: an alert is shown and the
                                // grid is emptied.
                                if (response.getD().getCount() != 0) {

                                    mTotalProductCount = response.getD().getCount();
                                    mList = response.getD().getItems();
                                    // A fresh adapter is built over the returned list, which also
                                    // drops any items from an earlier search or refresh.
                                    mAdapter = new RSCatalogueItemAdapter(RSCatalogueItemActivity.this, mList);
                                    mRecyclerView.setPageSize(response.getD().getPsize());
                                    mRecyclerView.setAdapter(mAdapter);

                                    // Example: a count of 12 with a page size of 20 fits on one
                                    // page, so load-more is switched off and the footer marked
                                    // complete.
                                    if (response.getD().getCount() <= response.getD().getPsize()) {
                                        mRecyclerView.setIsLoadingMore(false);
                                        mRecyclerView.loadMoreComplete(true);
                                    }

                                } else {
                                    Utils.validationAlert(RSCatalogueItemActivity.this, RSCatalogueItemActivity.this.getResources().getString(R.string.error_code_forty_five));
                                    noDatafoundSet();
                                }
                            } else {
                                Utils.showAlert(RSCatalogueItemActivity.this, response.getE());
                                noDatafoundSet();
                            }
                        } else {
                            // A response that does not parse leaves the current grid as it is and
                            // only shows an alert.
                            Utils.showAlert(RSCatalogueItemActivity.this, 4);
                        }

                        // The refresh spinner is stopped after every first-page load, whether it
                        // succeeded or not.
                        pullToRefresh.setRefreshing(false);
                        if (isRefresh) {
                            isRefresh = false;
                        }
                        break;

                    case LOAD_MORE:

                        response = new Gson().fromJson(result, RRSCatalogueItemList.class);

                        if (response != null) {
                            if (response.isS()) {
                                if (response.getD().getCount() != 0) {
                                    mTotalProductCount = response.getD().getCount();
                                    // New items are appended to mList, the list handed to the
                                    // adapter on the first page, and the adapter is then told to
                                    // redraw.
                                    mList.addAll(response.getD().getItems());
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    Utils.validationAlert(RSCatalogueItemActivity.this, RSCatalogueItemActivity.this.getResources().getString(R.string.error_code_forty_five));
                                }

                            } else {
                                // Rolls back the page advanced in onLoadMore, so the next scroll
                                // to the end asks for the same page again.
                                mPageNumber--;
                                Utils.showAlert(RSCatalogueItemActivity.this, response.getE());
                            }
                        } else {
                            mPageNumber--;
                            Utils.showAlert(RSCatalogueItemActivity.this, 4);
                        }

                        // Every load-more result, successful or not, ends the footer's loading
                        // state without marking the list complete.
                        mRecyclerView.loadMoreComplete(false);
                        break;
                }

            } else {
                isShowProgressBar = true;
                pullToRefresh.setRefreshing(false);
            }
        }
    }

}
