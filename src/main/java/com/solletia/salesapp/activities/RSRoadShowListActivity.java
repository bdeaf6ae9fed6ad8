/*
 * Pages through road shows fetched by HTTPRequestDAO.getRoadShowList, keeping the loaded rows in
 * mList and the server's total in mTotalCount. Every request goes through checkNetworkConnection
 * and a LoadDataAsync, whose onPostExecute branches on ACTION: LOAD_LIST replaces the list and
 * adapter, and LOAD_MORE appends to them. mPageNumber, ACTION and isShowProgressBar are set before
 * each request and read while it runs and when it ends, so the refresh and load-more callbacks set
 * them before calling checkNetworkConnection. The first load shows the blocking progress bar;
 * refresh and load-more do not.
 */
package com.solletia.salesapp.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.RSRoadShowListAdapter;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.RSRoadShow;
import com.solletia.salesapp.models.ResponseModels.RRSRoadShow;
import com.solletia.salesapp.views.RecyclerViewDividerItemDecoration;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;
import com.solletia.salesapp.views.erecyclerview.ERecyclerView;
import com.solletia.salesapp.views.erecyclerview.loadmore.DefaultLoadMoreFooter;
import com.solletia.salesapp.views.erecyclerview.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged list of road shows; pull-to-refresh reloads page 1, scrolling to the end appends
 * the next page, and a tap opens the road show's orders.
 */
public class RSRoadShowListActivity extends BaseActivity {

    /**
     * This is the starting page size. A successful LOAD_LIST replaces it with the psize the server
     * returns.
     */
    static final int PAGE_SIZE = 20;

    /**
     * Tells onPostExecute whether a reply replaces the list or is appended to it.
     */
    private static final int LOAD_LIST = 1, LOAD_MORE = 2;

    ERecyclerView mRecyclerView;

    SolletiaPullToRefreshView pullToRefresh;

    List<RSRoadShow> mList;

    RSRoadShowListAdapter mAdapter;

    /**
     * mPageNumber counts from 1. It is reset to 1 on refresh and raised by one for each load-more.
     * mTotalCount is compared with mList.size() to decide whether another page exists.
     */
    private int mTotalCount, mPageNumber = 1, ACTION = 0;

    /**
     * Callbacks clear this before their request, and onPostExecute sets it back to true after each
     * reply, so only requests not started by a callback show the blocking progress bar.
     */
    private boolean isShowProgressBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_rs_road_show_list);

        toolbarTitle.setText(getResources().getString(R.string.label_acc_road_shows));
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);

        init();
        setListener();

        checkNetworkConnection();
    }

    private void init() {

        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));

        pullToRefresh = (SolletiaPullToRefreshView) findViewById(R.id.pull_to_refresh);
        mRecyclerView = (ERecyclerView) findViewById(R.id.recyclerview_road_show_list);
        mRecyclerView.setPageSize(PAGE_SIZE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Stops touches from being split across child rows, so two rows cannot be tapped at the
        // same time.
        mRecyclerView.setMotionEventSplittingEnabled(false);
        mRecyclerView.setLoadMoreView(DefaultLoadMoreFooter.getResource(), null);
        mRecyclerView.addItemDecoration(new RecyclerViewDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 0));

        mList = new ArrayList<>();
        ACTION = LOAD_LIST;
    }

    private void setListener() {
        pullToRefresh.setOnRefreshListener(new SolletiaPullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 1.8 seconds after the pull, on the thread that created the
                // Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ACTION = LOAD_LIST;
                        mPageNumber = 1;
                        isShowProgressBar = false;
                        checkNetworkConnection();
                        mRecyclerView.setIsLoadingMore(true);
                        mRecyclerView.loadMoreComplete(false);
                    }
                }, 1800);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more during a refresh would overwrite the shared ACTION and mPageNumber
                // and append to a list that is about to be replaced, so it is ended at once.
                if (pullToRefresh.isRefreshing()) {
                    mRecyclerView.loadMoreComplete(false);
                    return;
                }
                // Example: with mTotalCount 45 and 40 rows loaded, page 3 is requested next. Once
                // 45 rows are loaded, the else branch ends paging with true.
                if (mList.size() < mTotalCount) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The page number is raised before checkNetworkConnection starts the
                            // task that reads it.
                            mPageNumber++;
                            ACTION = LOAD_MORE;
                            isShowProgressBar = false;
                            checkNetworkConnection();
                        }
                    }, 500);
                } else {
                    mRecyclerView.loadMoreComplete(true);
                }
            }
        });
    }

    /*
     * Requests a page of road shows if an Internet connection is available, otherwise shows an
     * alert
     * */
    private void checkNetworkConnection() {
        if (Utils.isConnectingToInternet(this)) {
            new LoadDataAsync().execute();
        } else {
            // No onPostExecute runs without a request, so the refresh spinner and the load-more
            // state are cleared here.
            pullToRefresh.setRefreshing(false);
            mRecyclerView.setIsLoadingMore(false);
            Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
        }
    }

    /**
     * Binds a new adapter over an empty list, so rows from earlier loads disappear when the server
     * reports zero road shows.
     */
    private void noDatafoundSet() {
        mList = new ArrayList<>();
        mAdapter = new RSRoadShowListAdapter(this, mList);
        mRecyclerView.setPageSize(PAGE_SIZE);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Reads mPageNumber on the background thread and ACTION in onPostExecute, so neither may
     * change while a request is in flight.
     */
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
            return new HTTPRequestDAO(RSRoadShowListActivity.this).getRoadShowList(mPageNumber);
        }

        @Override
        protected void onPostExecute(String result) {

            // When the screen is finishing, only the flag and the refresh spinner are reset, and
            // the reply is ignored.
            if (isFinishing()) {
                isShowProgressBar = true;
                pullToRefresh.setRefreshing(false);
                return;
            }

            if (isShowProgressBar) {
                hideProgressBar();
            }
            // Reset so that the next request shows the blocking progress bar unless a callback
            // clears the flag again.
            isShowProgressBar = true;

            // Gson returns null for a null result, and the response != null checks below route
            // that to alert code 4.
            RRSRoadShow response = new Gson().fromJson(result, RRSRoadShow.class);

            switch (ACTION) {

                case LOAD_LIST:
                    if (response != null) {
                        if (response.isS()) {
                            if (response.getD() != null) {
                                // A count of zero means there are no road shows. After the alert,
                                // noDatafoundSet empties the list.
                                if (response.getD().getCount() != 0) {
                                    mTotalCount = response.getD().getCount();
                                    mList = response.getD().getRoadshows();
                                    mAdapter = new RSRoadShowListAdapter(RSRoadShowListActivity.this, mList);
                                    mRecyclerView.setPageSize(response.getD().getPsize());
                                    mRecyclerView.setAdapter(mAdapter);

                                    // Paging is closed when everything fits on one page. Example:
                                    // count 12 with psize 20 closes it at once, while count 45
                                    // leaves it open.
                                    if (response.getD().getCount() <= response.getD().getPsize()) {
                                        mRecyclerView.setIsLoadingMore(false);
                                        mRecyclerView.loadMoreComplete(true);
                                    }
                                } else {
                                    Utils.validationAlert(RSRoadShowListActivity.this,
                                            getResources().getString(R.string.error_no_road_show));
                                    noDatafoundSet();
                                }
                            } else {
                                Utils.showAlert(RSRoadShowListActivity.this, 4);
                            }
                        } else {
                            Utils.showAlert(RSRoadShowListActivity.this, response.getE());
                        }
                    } else {
                        Utils.showAlert(RSRoadShowListActivity.this, 4);
                    }
                    // The refresh spinner stops on every LOAD_LIST outcome, errors included.
                    pullToRefresh.setRefreshing(false);
                    break;

                case LOAD_MORE:
                    if (response != null) {
                        if (response.isS()) {
                            if (response.getD() != null) {
                                if (response.getD().getCount() != 0) {
                                    // The total is taken again from each page, so the size check
                                    // in onLoadMore follows the latest count.
                                    mTotalCount = response.getD().getCount();
                                    mList.addAll(response.getD().getRoadshows());
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Utils.showAlert(RSRoadShowListActivity.this, 4);
                            }
                        } else {
                            Utils.showAlert(RSRoadShowListActivity.this, response.getE());
                        }
                    } else {
                        Utils.showAlert(RSRoadShowListActivity.this, 4);
                    }
                    // Passing false, as onLoadMore does when more rows may remain, ends this load
                    // without closing paging, whatever the outcome.
                    mRecyclerView.loadMoreComplete(false);
                    break;
            }
        }
    }
}
