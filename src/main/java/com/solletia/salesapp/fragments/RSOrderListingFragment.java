/*
 * Shows a paged list of road show orders for one road show and category, with pull to refresh and
 * load more. onCreateView reads the ids from the arguments before onViewCreated sets up the list,
 * so the first request already has them. Every request goes through checkNetworkConnection, which
 * sends the ids as JSON to LoadDataAsync. The shared fields ACTION, pageNumber, isShowProgressBar
 * and maxOrderCount carry the state: the refresh listener sets ACTION to LOAD_LIST and page 1, and
 * the load-more listener sets LOAD_MORE and the next page. onPostExecute then either replaces the
 * adapter or appends to its list, based on ACTION.
 */
package com.solletia.salesapp.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.BaseActivity;
import com.solletia.salesapp.adapter.RSOrderListAdapter;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.DRSOrderList;
import com.solletia.salesapp.models.RequestModels.QRSOrderList;
import com.solletia.salesapp.models.ResponseModels.RRSOrderList;
import com.solletia.salesapp.views.RecyclerViewDividerItemDecoration;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;
import com.solletia.salesapp.views.erecyclerview.ERecyclerView;
import com.solletia.salesapp.views.erecyclerview.loadmore.DefaultLoadMoreFooter;
import com.solletia.salesapp.views.erecyclerview.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RSOrderListingFragment extends Fragment {

    /**
     * Used as the list view's page size and as the threshold in onPostExecute: a total count at or
     * below it turns load more off after the first page.
     */
    static final int PAGE_SIZE = 20;
    /*
 * define Action constants
 * */
    static final int LOAD_LIST = 1, LOAD_MORE = 2;
    ERecyclerView mRecyclerView;
    SolletiaPullToRefreshView pullToRefresh;
    /*
        * Category id and road show id passed in the arguments
        * */
    String mCategoryId, mRoadShowId;
    /**
     * After a LOAD_LIST response this is the same list the adapter was built on, so LOAD_MORE can
     * add to it and only notify the adapter.
     */
    List<DRSOrderList.Order> mList;
    RSOrderListAdapter mOrderListAdapter;
    /**
     * maxOrderCount holds the total order count from the last response; 160 only applies before
     * any response arrives. ACTION tells LoadDataAsync whether to replace the list or add to it.
     */
    int productCount = 0, maxOrderCount = 160, pageNumber = 1, ACTION = 0;
    /**
     * isShowProgressBar is true only for the first load: refresh and load more clear it before
     * their requests, and onPostExecute sets it back to true. isRefresh is set by a refresh and
     * cleared once the LOAD_LIST response is handled.
     */
    boolean isShowProgressBar = true, isRefresh = false;

    /**
     * Stores pId as the road show id and catID as the category id, under the keys that bundleData
     * reads back.
     */
    public static RSOrderListingFragment newInstance(String pId, String catID) {
        RSOrderListingFragment myFragment = new RSOrderListingFragment();

        Bundle args = new Bundle();
        args.putString("bundleIdOfRoadShow", pId);
        args.putString("bundleOrderCategoryId", catID);
        myFragment.setArguments(args);

        return myFragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_rs_order_list, container, false);
        // Reads the arguments here, before onViewCreated calls init, because init already sends
        // the first request with these ids.
        bundleData();
        return convertView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /*
     * Here initialize all the view objects
     * */
    private void init(View view) {

        /*
        * This method is used to set font-family to all text views and Layout
        * */
        Utils.applyTypeFace(getActivity(), (LinearLayout) view
                .findViewById(R.id.base_layout));

        pullToRefresh = (SolletiaPullToRefreshView) view.findViewById(R.id.pull_to_refresh);
        mRecyclerView = (ERecyclerView) view.findViewById(R.id.recyclerview_order_list);
        mRecyclerView.setPageSize(PAGE_SIZE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setMotionEventSplittingEnabled(false);
        // Attaches the footer that ERecyclerView shows while a load-more request is running.
        mRecyclerView.setLoadMoreView(DefaultLoadMoreFooter.getResource(), null);
        mRecyclerView.addItemDecoration(new RecyclerViewDividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, 0));
        mList = new ArrayList<>();
        // The first request replaces the list rather than appending to it.
        ACTION = LOAD_LIST;

        setListener();
        checkNetworkConnection();
    }

    /*
     * Get the passed bundle data
     * */
    private void bundleData() {

        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("bundleIdOfRoadShow")) {
                mRoadShowId = bundle.getString("bundleIdOfRoadShow");
            }
            if (bundle.containsKey("bundleOrderCategoryId")) {
                mCategoryId = bundle.getString("bundleOrderCategoryId");
            }
        }
    }

    /*
     * Set listeners for refresh and load more events
     * */
    private void setListener() {
        pullToRefresh.setOnRefreshListener(new SolletiaPullToRefreshView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Waits 1800 ms, then restarts from page 1 as a full list load and clears the old
                // rows, so the response fills an empty list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ACTION == LOAD_LIST || ACTION == LOAD_MORE)
                            ACTION = LOAD_LIST;

                        if (mOrderListAdapter != null) {
                            mOrderListAdapter.clear();
                        }
                        pageNumber = 1;
                        isRefresh = true;
                        isShowProgressBar = false;
                        checkNetworkConnection();
                        // Turns load more back on and ends any load-more round that was running,
                        // because the new list starts at page 1 again.
                        mRecyclerView.setIsLoadingMore(true);
                        mRecyclerView.loadMoreComplete(false);
                    }
                }, 1800);
            }

        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
                    // Stops paging once the list holds the server total, or more when the total
                    // shrank between pages.
                    if (mList.size() < maxOrderCount) {
                        // Requests the next page after 500 ms. Example: the total is 45; the list
                        // goes from 20 rows to 40 at page 2 and to 45 at page 3, and the next
                        // scroll lands in the else branch with no request.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNumber++;
                                ACTION = LOAD_MORE;
                                isShowProgressBar = false;
                                checkNetworkConnection();
                            }
                        }, 500);
                    } else {
                        // This branch is reached once mList.size() is at least maxOrderCount; no
                        // page is requested.
                        mRecyclerView.loadMoreComplete(true);
                    }
                }
            }
        });
    }

    /*
     * Requests the road show order list from the server
     * if an Internet connection is available, otherwise shows an alert
     * */
    private void checkNetworkConnection() {
        if (getActivity() != null) {
            if (Utils.isConnectingToInternet(getActivity())) {
                // The body holds only the two ids; the page number is passed separately in
                // doInBackground.
                QRSOrderList rsOrderListParam = new QRSOrderList(mRoadShowId, mCategoryId);
                Gson gson = new Gson();
                String jsonString = gson.toJson(rsOrderListParam);
                new LoadDataAsync().execute(jsonString);
            } else {
                pullToRefresh.setRefreshing(false);
                // A load-more round is ended and its page number rolled back, so the next
                // scroll asks for the same page again.
                if (ACTION == LOAD_MORE) {
                    // Example: page 3 is requested while offline, so pageNumber goes back to 2,
                    // and the next scroll raises it to 3 again.
                    pageNumber--;
                    mRecyclerView.loadMoreComplete(false);
                }
                Utils.validationAlert(getActivity(),
                        getResources().getString(R.string.error_check_network));
            }
        }
    }

    /**
     * Puts an empty list behind a new adapter so that the screen shows no rows. Any later
     * LOAD_MORE appends to this new list.
     */
    private void noDatafoundSet() {

        mList = new ArrayList<>();
        mOrderListAdapter = new RSOrderListAdapter(getActivity(), mList);

        mRecyclerView.setPageSize(PAGE_SIZE);
        mRecyclerView.setAdapter(mOrderListAdapter);
    }


    /*
    Fetches a page of the order list in the background using the JSON request parameters,
    then fills or extends the list in onPostExecute depending on ACTION
     */
    class LoadDataAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress bar only on the first load; the cast needs the host activity to
            // be a BaseActivity.
            if (isShowProgressBar) {
                ((BaseActivity) getActivity()).showProgressBar();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = "";
            // If the fragment is detached, no request is made and an empty string is returned for
            // onPostExecute to parse.
            if (isAdded()) {
                // Both actions make the same call with the current pageNumber; they differ only in
                // how onPostExecute uses the result.
                switch (ACTION) {
                    case LOAD_LIST:
                        response = new HTTPRequestDAO(getActivity()).getRsOrderList(pageNumber, strings[0]);
                        break;
                    case LOAD_MORE:
                        response = new HTTPRequestDAO(getActivity()).getRsOrderList(pageNumber, strings[0]);
                        break;
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            // The host is gone, so the response is dropped; only the progress flag and the refresh
            // spinner are reset.
            if (getActivity() == null || getActivity().isFinishing()) {
                isShowProgressBar = true;
                pullToRefresh.setRefreshing(false);
                return;
            }

            if (isShowProgressBar) {
                ((BaseActivity) getActivity()).hideProgressBar();
                isShowProgressBar = false;
            }

            SolletiaLog.e("=== RSOrderListingFragment : ", "isfinishing : " + getActivity().isFinishing());

            // Resets the flag so that the next request shows the progress bar unless a listener
            // clears it first.
            isShowProgressBar = true;

            switch (ACTION) {
                case LOAD_LIST:
                    RRSOrderList orderListResponse = new Gson().fromJson(response,
                            RRSOrderList.class);

                    if (orderListResponse != null) {
                        if (orderListResponse.isS()) {
                            if (orderListResponse.getD() != null) {
                                // A total count of zero counts as no orders: an alert is shown and
                                // the list is emptied.
                                if (orderListResponse.getD().getCount() != 0) {
                                    // count is the server total across all pages, and onLoadMore
                                    // compares the list size against it.
                                    maxOrderCount = orderListResponse.getD().getCount();
                                    mList = orderListResponse.getD().getOrders();
                                    mOrderListAdapter = new RSOrderListAdapter(getActivity(), mList);

                                    // Takes the page size from the response, overriding PAGE_SIZE.
                                    mRecyclerView.setPageSize(orderListResponse.getD().getPsize());
                                    mRecyclerView.setAdapter(mOrderListAdapter);


                                    // Example: a count of 12 fits in the first page, so load more
                                    // is turned off.
                                    if (orderListResponse.getD().getCount() <= PAGE_SIZE) {
                                        mRecyclerView.setIsLoadingMore(false);
                                    }
                                } else {
                                    Utils.validationAlert(getActivity(), getResources().
                                            getString(R.string.error_code_forty_six));
                                    noDatafoundSet();
                                }
                            } else {
                                /*
                                 * Here response data is empty
                                 * */
                                Utils.showAlert(getActivity(), 4);
                            }
                        } else {
                            Utils.showAlert(getActivity(), orderListResponse.getE());
                        }
                    } else {
                        /*
                         * Here response is empty
                         * */
                        Utils.showAlert(getActivity(), 4);
                    }
                    // Runs after every LOAD_LIST outcome, so the pull-to-refresh spinner always
                    // stops.
                    pullToRefresh.setRefreshing(false);
                    if (isRefresh) {
                        isRefresh = false;
                    }
                    break;
                case LOAD_MORE:
                    RRSOrderList moreOrderListResponse = new Gson().fromJson(response,
                            RRSOrderList.class);
                    if (moreOrderListResponse != null) {
                        if (moreOrderListResponse.isS()) {
                            if (moreOrderListResponse.getD() != null) {
                                // A later page with a count of zero adds nothing and keeps the
                                // page number advanced.
                                if (moreOrderListResponse.getD().getCount() != 0) {
                                    maxOrderCount = moreOrderListResponse.getD().getCount();
                                    // Appends to the list the adapter holds, which was set by an
                                    // earlier LOAD_LIST or noDatafoundSet, so notifying the
                                    // adapter shows the new rows.
                                    mList.addAll(moreOrderListResponse.getD().getOrders());
                                    mOrderListAdapter.notifyDataSetChanged();
                                }
                            } else {
                            /*
                            * Here response data for the next page is empty
                            * */
                                pageNumber--;
                                Utils.showAlert(getActivity(), 4);
                            }
                        } else {
                            pageNumber--;
                            Utils.showAlert(getActivity(), moreOrderListResponse.getE());
                        }
                    } else {
                        pageNumber--;
                        Utils.showAlert(getActivity(), 4);
                    }
                    // Called on every outcome, so the load-more footer always stops spinning. A
                    // failed page has rolled its page number back, so the next scroll asks again.
                    mRecyclerView.loadMoreComplete(false);
                    break;
            }
        }
    }

}
