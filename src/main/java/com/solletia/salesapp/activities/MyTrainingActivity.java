/*
 * Shows the user's training contents in a paged list with pull-to-refresh and load-more on scroll.
 * ACTION picks whether a request replaces the list from page 1 (LOAD_LIST) or appends page
 * pageNumber (LOAD_MORE). checkNetworkConnection starts LoadDataAsync, which captures that choice
 * and fetches the page in the background. On the main thread it then updates listTraining, the
 * adapter, totalCount and pageNumber. isShowProgressBar decides whether a blocking dialog shows,
 * and isRefresh marks a pull-to-refresh in progress. init must run before any load, since it
 * creates the list that load-more compares against totalCount.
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
import com.solletia.salesapp.adapter.MyTrainingRecyclerAdapter;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.MyTrainingDataModel;
import com.solletia.salesapp.models.ResponseModels.MyTrainingResponseModel;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;
import com.solletia.salesapp.views.erecyclerview.ERecyclerView;
import com.solletia.salesapp.views.erecyclerview.loadmore.DefaultLoadMoreFooter;
import com.solletia.salesapp.views.erecyclerview.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyTrainingActivity extends BaseActivity {

  /**
   * Zero until init sets LOAD_LIST; the refresh and load-more handlers act only when it holds one
   * of the two load constants.
   */
  private int ACTION = 0;
  private static final int LOAD_LIST = 1;
  private static final int LOAD_MORE = 2;
  /**
   * Last page requested. It is raised before a load-more request and lowered again when that page
   * fails, so it tracks the last page the list holds.
   */
  private int pageNumber = 1;
  /**
   * Total item count reported by the server, compared with the list size to decide whether another
   * page exists.
   */
  private int totalCount = 0;
  /**
   * True for the first load. Refresh and load-more clear it before their requests, and each
   * finished task sets it back to true.
   */
  private boolean isShowProgressBar = true;
  private boolean isRefresh = false;
  private MyTrainingResponseModel model;
  private SolletiaPullToRefreshView pullToRefresh;
  private ERecyclerView listViewMyTraining;
  private MyTrainingRecyclerAdapter myTrainingListAdapter;
  private List<MyTrainingDataModel> listTraining;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState,R.layout.activity_my_training);
    toolbarTitle.setText(getResources().getString(R.string.title_my_training));
    navigationBackButton();
    profileLayout.setVisibility(View.GONE);
    init();
  }

  private void checkNetworkConnection() {
    try {
      if (Utils.isConnectingToInternet(MyTrainingActivity.this)) {
        new LoadDataAsync().execute();
      } else {
        Utils.validationAlert(MyTrainingActivity.this,
            getResources().getString(R.string.error_check_network));
        // Offline: the alert is shown and the pull spinner is stopped here, since no task will run
        // to stop it.
        pullToRefresh.setRefreshing(false);
      }
    } catch (Exception e) {
    }
  }

  private void init() {
    listViewMyTraining = (ERecyclerView) findViewById(R.id.my_training_list);
    pullToRefresh = (SolletiaPullToRefreshView) findViewById(R.id.pull_to_refresh);
    listViewMyTraining.setLayoutManager(new LinearLayoutManager(this));
    listViewMyTraining.setLoadMoreView(DefaultLoadMoreFooter.getResource(), null);
    listViewMyTraining.setMotionEventSplittingEnabled(false);
    pullToRefresh.setOnRefreshListener(new SolletiaPullToRefreshView.OnRefreshListener() {
      @Override public void onRefresh() {
        FlurryAgent.logEvent("MY TRAINING LIST : pull view to refresh.");
        // The refresh runs after an 1800 ms delay and asks for page 1. It hides the blocking
        // progress dialog, since the pull-to-refresh spinner is already showing. The list and the
        // page are replaced only when page 1 arrives, so a failed refresh keeps them in step.
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            if (ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
              ACTION = LOAD_LIST;
            }
            isRefresh = true;
            isShowProgressBar = false;
            checkNetworkConnection();
            listViewMyTraining.setIsLoadingMore(true);
            listViewMyTraining.loadMoreComplete(false);
          }
        }, 1800);
      }
    });
    listViewMyTraining.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        FlurryAgent.logEvent("MY TRAINING LIST : Load more items.");
        if (ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
          // Another page is fetched only while fewer items are held than the server's total. For
          // example, 40 of 45 asks for the next page after 500 ms, while 45 of 45 tells the footer
          // there is nothing more.
          if (listTraining.size() != totalCount) {
            new Handler().postDelayed(new Runnable() {
              @Override public void run() {
                pageNumber += 1;
                ACTION = LOAD_MORE;
                isShowProgressBar = false;
                checkNetworkConnection();
              }
            }, 500);
          } else {
            listViewMyTraining.loadMoreComplete(true);
          }
        }
      }
    });
    listTraining = new ArrayList<>();
    ACTION = LOAD_LIST;
    checkNetworkConnection();
  }
  class LoadDataAsync extends AsyncTask<String, String, String> {
    // The load this task was started for; a refresh may set ACTION while the task is in flight.
    private final int action = ACTION;
    protected void onPreExecute() {
      super.onPreExecute();
      if (isShowProgressBar) {
        showProgressBar();
      }
    }
    protected String doInBackground(String... args) {
      String result = "";
      HTTPRequestDAO request;
      switch (action) {
        case LOAD_LIST:
          request = new HTTPRequestDAO(MyTrainingActivity.this);
          // A full load asks for page 1 whatever pageNumber holds.
          result = request.getContentsForMyTraining(1);
          break;
        case LOAD_MORE:
          request = new HTTPRequestDAO(MyTrainingActivity.this);
          result = request.getContentsForMyTraining(pageNumber);
          break;
      }
      return result;
    }

    protected void onPostExecute(String json) {
      if (!MyTrainingActivity.this.isFinishing()) {
        try {
          // The dialog is hidden only if this load showed it. The flag then returns to true, so
          // the next load shows the dialog unless its handler clears the flag first.
          if (isShowProgressBar) {
            hideProgressBar();
            isShowProgressBar = false;
          }
          isShowProgressBar = true;
          try {
            model = new Gson().fromJson(json, MyTrainingResponseModel.class);
            if (model.isS()) {
              switch (action) {
                case LOAD_LIST:
                  // A replaced list restarts paging from page 1.
                  pageNumber = 1;
                  if (model.getD().getCount() != 0) {
                    totalCount = model.getD().getCount();
                    // listTraining and the adapter are given the same contents list. Later
                    // addAll calls on listTraining are therefore what notifyDataSetChanged
                    // displays.
                    listTraining = model.getD().getContents();
                    myTrainingListAdapter =  new MyTrainingRecyclerAdapter(MyTrainingActivity.this,
                        model.getD().getContents());
                    listViewMyTraining.setPageSize(model.getD().getPsize());
                    listViewMyTraining.setAdapter(myTrainingListAdapter);
                  } else {
                    Utils.validationAlert(MyTrainingActivity.this, getResources()
                        .getString(R.string.error_no_content_found));
                    // With zero items the view still gets an adapter, and listTraining points to a
                    // new empty list.
                    noDatafoundSet();
                  }
                  if (isRefresh) {
                    isRefresh = false;
                  }
                  break;
                case LOAD_MORE:
                  if (model.getD().getCount() != 0) {
                    totalCount = model.getD().getCount();
                    listTraining.addAll(model.getD().getContents());
                    myTrainingListAdapter.notifyDataSetChanged();
                  } else {
                    Utils.validationAlert(MyTrainingActivity.this, getResources()
                        .getString(R.string.error_no_content_found));
                  }
                  break;
              }
            } else {
              // A rejected page undoes the page increment, so the same page is requested on the
              // next scroll.
              if (action == LOAD_MORE) {
                pageNumber -= 1;
              }
              Utils.showAlert(MyTrainingActivity.this, model.getE());
            }
          } catch (Exception ex) {
            if (action == LOAD_MORE) {
              pageNumber -= 1;
            }
            Utils.showAlert(MyTrainingActivity.this, 4);
            ex.printStackTrace();
          }
          pullToRefresh.setRefreshing(false);
          // A failed page ends its load-more round too, so the next scroll asks for it again.
          if (action == LOAD_MORE) {
            listViewMyTraining.loadMoreComplete(false);
          }
        } catch (Exception e) {
        }
      } else {
        // The activity is closing, so the list is not updated; only the spinner and the progress
        // flag are reset.
        pullToRefresh.setRefreshing(false);
        isShowProgressBar = true;
      }
    }
  }

  /**
   * Replaces listTraining with a new empty list and gives the view an adapter over that same list,
   * using a page size of 20.
   */
  private void noDatafoundSet(){
    listTraining = new ArrayList<>();
    myTrainingListAdapter =  new  MyTrainingRecyclerAdapter(
        MyTrainingActivity.this, listTraining);
    listViewMyTraining.setPageSize(20);
    listViewMyTraining.setAdapter(myTrainingListAdapter);
  }
}
