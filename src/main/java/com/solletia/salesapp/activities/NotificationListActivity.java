/*
 * Shows notifications as a paged list that can be refreshed by pulling down and extended by
 * scrolling to the end. Every load goes through checkNetworkConnection, which starts a
 * LoadDataAsync that fetches one page on a background thread and applies it on the main thread.
 * Shared fields steer that task: ACTION picks a page-1 load or the next page, pageNumber and
 * totalCount decide whether more pages remain, and isShowProgressBar picks between the blocking
 * progress bar and the refresh spinner. A page-1 load replaces the list and its adapter, while a
 * later page is appended to the list already shown.
 */
package com.solletia.salesapp.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.NotificationRecyclerAdapter;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.NotificationDataModel;
import com.solletia.salesapp.models.ResponseModels.NotificationResponseModel;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;
import com.solletia.salesapp.views.erecyclerview.ERecyclerView;
import com.solletia.salesapp.views.erecyclerview.loadmore.DefaultLoadMoreFooter;
import com.solletia.salesapp.views.erecyclerview.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends BaseActivity {

    private SolletiaPullToRefreshView pullToRefresh;
    private ERecyclerView notificationList;
    private NotificationRecyclerAdapter notificationListAdapter;
    /**
     * Last parsed server response, overwritten by every load of either kind.
     */
    private NotificationResponseModel notificationMainDataModel;
    /**
     * Items held so far across all pages; compared with totalCount to decide whether load-more may
     * fetch again.
     */
    private List<NotificationDataModel> listNotification;


    /**
     * Item total reported by the server, updated only from responses with a non-zero count.
     */
    private int totalCount = 0;
    /**
     * Page last requested by load-more; reset to 1 after a successful page-1 load.
     */
    private int pageNumber = 1;

    private static final int LOAD_LIST = 1;
    private static final int LOAD_MORE = 2;

    /**
     * Which load the next LoadDataAsync performs; it is 0 only until init sets LOAD_LIST.
     */
    private int ACTION = 0;
    /**
     * True makes the next load show the blocking progress bar; refresh and load-more clear it
     * because they show their own indicators.
     */
    private boolean isShowProgressBar = true;
    /**
     * Set by a pull-to-refresh and cleared when the following page-1 load finishes.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity inflates this layout and supplies profileLayout and the back-button setup
        // used below.
        super.onCreate(savedInstanceState, R.layout.activity_notificationlist);
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);
        init();
    }

    private void init() {
        pullToRefresh = (SolletiaPullToRefreshView) findViewById(R.id.pull_to_refresh);
        notificationList = (ERecyclerView) findViewById(R.id.notification_list);
        notificationList.setLayoutManager(new LinearLayoutManager(this));
        notificationList.setLoadMoreView(DefaultLoadMoreFooter.getResource(), null);
        notificationList.setMotionEventSplittingEnabled(false);

        pullToRefresh.setOnRefreshListener(new SolletiaPullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FlurryAgent.logEvent("NOTIFICATION LIST : pull view to refresh.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Once init has run ACTION is always one of the two values, so this turns
                        // a pending LOAD_MORE into a page-1 load.
                        if (ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
                            ACTION = LOAD_LIST;
                        }
                        // Refresh asks for page 1. The list and the page counter are replaced only
                        // when that page arrives, so a failed refresh keeps them in step.
                        isRefresh = true;
                        isShowProgressBar = false;

                        checkNetworkConnection();
                        // Puts the load-more state back to not finished, so paging can start again
                        // after a refresh even if it had ended at the total count.
                        notificationList.setIsLoadingMore(true);
                        notificationList.loadMoreComplete(false);
                    }
                }, 1800);
            }
        });
        notificationList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                FlurryAgent.logEvent("NOTIFICATION LIST : Load more items.");
                // The next page is requested only while fewer items are held than the server's
                // total count. When listNotification.size() equals totalCount, the footer is
                // closed instead.
                if (ACTION == LOAD_LIST || ACTION == LOAD_MORE)
                    if (listNotification.size() != totalCount) {
                        // Example: a total of 45 with 20 items loaded passes the size check, and
                        // after 500 ms page 2 is requested.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Incremented before the request; onPostExecute steps it back if
                                // that page fails.
                                pageNumber++;
                                ACTION = LOAD_MORE;
                                isShowProgressBar = false;
                                checkNetworkConnection();
                            }
                        }, 500);
                    } else {
                        notificationList.loadMoreComplete(true);
                    }
            }
        });
        listNotification = new ArrayList<>();
        ACTION = LOAD_LIST;
        checkNetworkConnection();
    }

    class LoadDataAsync extends AsyncTask<String, String, String> {
        // The load this task was started for; a refresh may set ACTION while the task is in flight.
        private final int action = ACTION;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isShowProgressBar)
                showProgressBar();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            // LOAD_LIST always asks for page 1 whatever pageNumber holds; any other value sends no
            // request.
            switch (action) {
                case LOAD_LIST:
                    response = new HTTPRequestDAO(NotificationListActivity.this)
                            .getNotifications(1);
                    break;
                case LOAD_MORE:
                    response = new HTTPRequestDAO(NotificationListActivity.this)
                            .getNotifications(pageNumber);
                    break;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // When the activity is finishing, nothing is parsed and the else branch only resets
            // the indicators.
            if (!NotificationListActivity.this.isFinishing()) {
                if (isShowProgressBar) {
                    hideProgressBar();
                    isShowProgressBar = false;
                }
                SolletiaLog.e("=== Notification List Activity : ", "isfinishing : " + NotificationListActivity.this.isFinishing());
                // Set back to true so the next load shows the progress bar unless refresh or
                // load-more clears it first.
                isShowProgressBar = true;
                switch (action) {
                    case LOAD_LIST:
                        try {
                            notificationMainDataModel = new Gson().fromJson(response, NotificationResponseModel.class);
                            if (notificationMainDataModel.isS()) {
                                // Resets paging so the next load-more asks for page 2.
                                pageNumber = 1;
                                if (notificationMainDataModel.getD().getCount() != 0) {
                                    totalCount = notificationMainDataModel.getD().getCount();
                                    // listNotification and the new adapter are both given the list
                                    // returned by getNotifications, so later appends go to the
                                    // list the adapter was built on.
                                    listNotification = notificationMainDataModel.getD().getNotifications();
                                    notificationListAdapter = new NotificationRecyclerAdapter(NotificationListActivity.this, notificationMainDataModel.getD().getNotifications());
                                    // The load-more page size comes from the server's psize value.
                                    notificationList.setPageSize(notificationMainDataModel.getD().getPsize());
                                    notificationList.setAdapter(notificationListAdapter);
                                } else {
                                    Utils.validationAlert(NotificationListActivity.this, getResources().getString(R.string.error_no_notification_found));
                                    // Swaps in an empty adapter so items from an earlier load are
                                    // no longer shown.
                                    noDatafoundSet();
                                }
                            } else {
                                Utils.showAlert(NotificationListActivity.this, notificationMainDataModel.getE());
                            }

                        } catch (Exception e) {
                            // Any parse or null error in the response ends up here.
                            Utils.showAlert(NotificationListActivity.this, 4);
                            e.printStackTrace();
                        }
                        // Stops the refresh spinner after every page-1 load, whether it came from
                        // a pull or from init.
                        pullToRefresh.setRefreshing(false);
                        if (isRefresh) {
                            isRefresh = false;
                        }
                        break;

                    case LOAD_MORE:
                        try {
                            notificationMainDataModel = new Gson().fromJson(response, NotificationResponseModel.class);
                            if (notificationMainDataModel.isS()) {
                                if (notificationMainDataModel.getD().getCount() != 0) {
                                    totalCount = notificationMainDataModel.getD().getCount();
                                    // Appends to the list passed to the adapter at page 1;
                                    // notifyDataSetChanged then redraws the rows.
                                    listNotification.addAll(notificationMainDataModel.getD().getNotifications());
                                    notificationListAdapter.notifyDataSetChanged();
                                } else {
                                    Utils.validationAlert(NotificationListActivity.this, getResources().getString(R.string.error_no_notification_found));
                                }
                            } else {
                                // Steps back the increment made before the request; a failed page
                                // 3 leaves pageNumber at 2.
                                pageNumber--;
                                Utils.showAlert(NotificationListActivity.this, notificationMainDataModel.getE());
                            }
                        } catch (Exception e) {
                            pageNumber--;
                            Utils.showAlert(NotificationListActivity.this, 4);
                            e.printStackTrace();
                        }
                        // Closes this load-more round, failed or not, so the next scroll to the end
                        // can fire again; a failed page is asked for again.
                        notificationList.loadMoreComplete(false);
                        break;
                }
            } else {
                // The flag goes back to its default even though nothing was shown for this
                // response.
                isShowProgressBar = true;
                pullToRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * The only place LoadDataAsync is started, so ACTION must be set before this call. Offline, no
     * task runs and the refresh spinner is stopped; any exception is caught and dropped, so
     * neither a load nor an alert follows.
     */
    private void checkNetworkConnection() {
        try {
            if (Utils.isConnectingToInternet(this)) {
                new LoadDataAsync().execute();
            } else {
                pullToRefresh.setRefreshing(false);
                Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Installs an empty list with a fixed page size of 20; totalCount keeps its earlier value.
     */
    private void noDatafoundSet() {
        listNotification = new ArrayList<>();
        notificationListAdapter = new NotificationRecyclerAdapter(NotificationListActivity.this, listNotification);
        notificationList.setPageSize(20);
        notificationList.setAdapter(notificationListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is rebuilt on every resume, so a counter changed elsewhere shows when the user
        // returns.
        setTitle();
    }

    /**
     * Reads the static ProfileActivity.counter; with a counter of 3 the title text is followed by
     * " (3)", and with 0 or less the title stands alone.
     */
    public void setTitle() {
        if (ProfileActivity.counter > 0) {
            toolbarTitle.setText(getResources().getString(R.string.title_notification) + " (" + ProfileActivity.counter + ")");
        } else if (ProfileActivity.counter <= 0) {
            toolbarTitle.setText(getResources().getString(R.string.title_notification));
        }
    }
}
