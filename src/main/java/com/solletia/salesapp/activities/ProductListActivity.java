/*
 * Shows a paged, two-column grid of products, loaded as a category or banner listing or as a text
 * search, with sort, refine, new search, pull to refresh and load more. Each load goes through
 * checkNetworkConnection into LoadDataAsync, which merges default_wcMap with wcMapFilter, sends
 * the result as JSON and, depending on ACTION, replaces or extends listProducts. Callers set
 * ACTION, pageNumber and the reset flags before starting a load. canExecuteAsync stops refresh and
 * load more while a task runs. The first page's response is stored and turned into
 * listFilterDataModel, which the refine dialog edits and reads back on apply.
 */
package com.solletia.salesapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.FilterBaseAdapterNew;
import com.solletia.salesapp.adapter.FilterCategoryBaseAdapter;
import com.solletia.salesapp.adapter.ProductListAdapter;
import com.solletia.salesapp.adapter.SortingBaseAdapter;
import com.solletia.salesapp.enums.ProductType;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.NotificationUpdateAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.FilterGroupManagerModel;
import com.solletia.salesapp.models.DataModels.FilterManageValuesModel;
import com.solletia.salesapp.models.DataModels.FilterManagerDataModel;
import com.solletia.salesapp.models.DataModels.FiltersDataModel;
import com.solletia.salesapp.models.DataModels.FiltersGroupDataModel;
import com.solletia.salesapp.models.DataModels.HomeNewArrivalsItemModel;
import com.solletia.salesapp.models.ResponseModels.ProductListResponseModel;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;
import com.solletia.salesapp.views.erecyclerview.ERecyclerView;
import com.solletia.salesapp.views.erecyclerview.GridSpacingItemDecoration;
import com.solletia.salesapp.views.erecyclerview.loadmore.DefaultLoadMoreFooter;
import com.solletia.salesapp.views.erecyclerview.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the sort and refine bars of the footer; every other listener is an anonymous
 * class.
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Adapter over listProducts. A first page or an empty result builds a new one, while next
     * pages only notify it, so it must already exist when a load-more response arrives.
     */
    private ProductListAdapter gridAdapter;
    private SolletiaSharedPref sharedPref;
    private GridLayoutManager gridLayoutManager;
    /**
     * Last parsed response; resetFilter also overwrites it with the stored first-page response.
     */
    private ProductListResponseModel productListModel;

    /**
     * Gap between grid cells, read from resources and handed to the grid's spacing decoration.
     */
    private int ITEM_SPACING;

    /**
     * Kind of request in progress: LOAD_LIST or SEARCH for a first page, LOAD_MORE or
     * SEARCH_LOAD_MORE for the next one. doInBackground uses it to pick the endpoint, and
     * onPostExecute reads it again when the answer arrives, so a change in between alters how that
     * answer is handled.
     */
    private int ACTION = 0;
    private String productName = "";
    /**
     * Ordinal of ProductType kept as a string; it is parsed with Integer.parseInt wherever the
     * screen branches on search, banner or other listing.
     */
    private String productType = "";
    private String title = "";
    /**
     * For a search launch this is the query text; for a banner launch it is a JSON object whose
     * entries become default request parameters.
     */
    private String searchProductName;

    /**
     * Page requested next, starting at 1. Load more raises it before the request, and each new
     * first load sets it back to 1.
     */
    private int pageNumber = 1;
    /**
     * Total count the server reported; load more stops once listProducts.size() equals it. With 23
     * in total and 10 shown, page 2 is requested; at 23 of 23 the footer is told loading is
     * complete.
     */
    private int productCount = 0;
    /**
     * True until a first page has been shown. That response then builds the refine filters once,
     * and a new text search sets it back so the filters match the new results.
     */
    private boolean isToLoadFilter = true;
    /**
     * Shows the blocking progress indicator for the next request. onPostExecute hides it and
     * clears the flag, and pull to refresh turns it off because that load is shown by the refresh
     * view.
     */
    private boolean isShowProgressBar = true;
    /**
     * Mirrors the touch block, since setEnable stores the negation of its argument here.
     */
    private boolean isRefresh = false;
    private boolean isHighlight;

    /**
     * Items backing the grid. First loads and noDatafoundSet replace it with a new list and next
     * pages append to it, so its size is what is compared with productCount.
     */
    private List<HomeNewArrivalsItemModel> listProducts;
    private List<FiltersDataModel> listFilter;
    /**
     * Refine dialog model that carries selection state, built by setFilterList; null until a first
     * page with items has arrived.
     */
    private List<FilterManagerDataModel> listFilterDataModel;

    private EditText searchTv;
    private LinearLayout sort_ll_frgProductList, refine_ll_frgProductList;
    private ERecyclerView productGv;
    private FilterBaseAdapterNew filterAdapter;
    private FilterCategoryBaseAdapter filterCategoryBaseAdapter;

    /**
     * Parameters of the current request, rebuilt in doInBackground from default_wcMap overlaid
     * with wcMapFilter.
     */
    private HashMap<String, Object> wcMap;
    /**
     * User-chosen parameters: q from the search box, sfield and sorder from sort, and the refine
     * values. Refine Apply and Clear replace the whole map, which also drops earlier sort keys.
     */
    HashMap<String, Object> wcMapFilter;
    /**
     * Row last chosen in the sort dialog, -1 for none. Refine Clear and Apply set it back to -1,
     * since their new wcMapFilter no longer holds sort keys.
     */
    private int mSelectedSortPosition;
    SolletiaPullToRefreshView swipeRefreshLayout;
    /**
     * Parameters fixed at launch: q for a search, or q plus the banner JSON entries for a banner.
     * It stays empty for other listings.
     */
    private HashMap<String, Object> default_wcMap;
    /**
     * False from onPreExecute until onPostExecute, and while paused. The delayed refresh and
     * load-more callbacks check it so they do not start a second task over a running one.
     */
    boolean canExecuteAsync = true;
    /**
     * Most recently started task, kept so that a new search, a sort or a refine apply can cancel
     * it.
     */
    private LoadDataAsync loadDataAsync;

    /**
     * Request kinds stored in ACTION. LOAD_MORE and SEARCH_LOAD_MORE work out to 5 and 6, so the
     * four kinds the switches test (1, 4, 5, 6) stay distinct.
     */
    private static final int LOAD_LIST = 1;
    private static final int REFINE = 2;
    private static final int SORT = 3;
    private static final int SEARCH = 4;
    /**
     * Passed to the grid through setPageSize; the request itself carries only the page number.
     */
    private static final int PAGE_SIZE = 5;
    private static final int LOAD_MORE = LOAD_LIST + 4;
    private static final int SEARCH_LOAD_MORE = LOAD_LIST + 5;

    /**
     * Reads the launch parameters, builds the grid and its listeners, then starts the first load
     * with ACTION chosen by productType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_product_list);
        FlurryAgent.onPageView();
        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));
        ITEM_SPACING = getResources().getInteger(R.integer.item_space);

        // A recreation sends the update here; a fresh start sends it below, with the other extras.
        if (savedInstanceState != null && getIntent().hasExtra("notification_id")) {
            NotificationUpdateAsyncTask asyncTask = new NotificationUpdateAsyncTask(this, getIntent().getExtras().getString("notification_id"));
            asyncTask.execute();
        }

        // No sort chosen yet.
        mSelectedSortPosition = -1;
        listProducts = new ArrayList<>();
        listFilter = new ArrayList<>();
        // Hides the inherited profile view on this screen.
        profileLayout.setVisibility(View.GONE);
        sharedPref = new SolletiaSharedPref(this);
        wcMap = new HashMap<>();
        wcMapFilter = new HashMap<>();
        default_wcMap = new HashMap<>();

        // A fresh start reads the intent extras; a recreation reads the keys written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // With no extras, productType stays empty and falls back to category below.
            if (extras == null) {
                productName = "";
            } else {
                title = extras.getString("title");
                searchProductName = extras.getString("searchProductName");
                productName = extras.getString("productName");
                productType = extras.getString("productType");
                // Passed to every ProductListAdapter this screen builds.
                isHighlight = extras.getBoolean("isHighlighted", false);
                if (getIntent().hasExtra("notification_id")) {
                    NotificationUpdateAsyncTask asyncTask = new NotificationUpdateAsyncTask(this, extras.getString("notification_id"));
                    asyncTask.execute();
                }


            }
        } else {
            title = savedInstanceState.getString("title");
            searchProductName = savedInstanceState.getString("searchProductName");
            productName = savedInstanceState.getString("productName");
            productType = savedInstanceState.getString("productType");
            isHighlight = savedInstanceState.getBoolean("isHighlighted", false);
        }

        // Default to category when no product type was given.
        productType = productType.equals("") ? "" + ProductType.CATEGORY.ordinal() : productType;

        toolbarTitle.setText(title);
        /**
         * Custom Search.
         */
        searchTv = (EditText) findViewById(R.id.searchTv_productListAct);
        navigationBackButton();
        footerBarInit();
        setSearchEtv();

        swipeRefreshLayout = (SolletiaPullToRefreshView) findViewById(R.id.swipe_refresh_layout);

        // Product grid setup.
        productGv = (ERecyclerView) findViewById(R.id.gridView_product_frgProductList);
        productGv.setPageSize(PAGE_SIZE);
        // Two columns; the spacing decoration is told the same count.
        gridLayoutManager = new GridLayoutManager(this, 2);
        productGv.setLayoutManager(gridLayoutManager);
        productGv.addItemDecoration(new GridSpacingItemDecoration(2, ITEM_SPACING, true));
        // Multi-touch is not split across cells, so two items cannot be pressed at the same time.
        productGv.setMotionEventSplittingEnabled(false);
        // Runs only after productGv and swipeRefreshLayout are found, since it attaches listeners
        // to both.
        setListeners();

        // Search launches put the query into default_wcMap, so every request, including later
        // pages and refreshes, carries it; searchTv shows the same text.
        if (Integer.parseInt(productType) == ProductType.SEARCH.ordinal()) {

            default_wcMap.put("q", searchProductName);
            searchTv.setText(searchProductName);
            ACTION = SEARCH;
            checkNetworkConnection();


        } else if (Integer.parseInt(productType) == ProductType.BANNER.ordinal()) {

            // Banner launches start with an empty q, and the JSON entries merged next can override
            // it: a banner text of {"q":"shoes","brand":"x"} gives q shoes and brand x.
            default_wcMap.put("q", "");
            Gson gson = null;
            try {
                gson = new Gson();


                Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
                Map<String, Object> myMap = gson.fromJson(searchProductName, hashtable.getClass());
                default_wcMap.putAll(myMap);

            } catch (Exception e) {
                e.printStackTrace();
            }
            ACTION = SEARCH;
            checkNetworkConnection();
        } else {
            // Every other type loads the listing named by productName through getProductList.
            ACTION = LOAD_LIST;
            checkNetworkConnection();
        }


    }

    /**
     * Wires pull to refresh and load more. Both wait a short delay on the main thread and then act
     * only if no task is running.
     */
    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SolletiaPullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FlurryAgent.logEvent("PRODUCT LIST SCREEN : pull view to refresh.");

                // Blocks touches on the whole window until a task's onPostExecute calls
                // setEnable(true), so taps cannot change ACTION or the list during the 1800 ms
                // wait.
                setEnable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (canExecuteAsync) {
                            // A refresh always reloads page 1, so a next-page kind is mapped back
                            // to its first-page kind: LOAD_MORE becomes LOAD_LIST and
                            // SEARCH_LOAD_MORE becomes SEARCH.
                            if (ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
                                ACTION = LOAD_LIST;
                            } else if (ACTION == SEARCH || ACTION == SEARCH_LOAD_MORE) {
                                ACTION = SEARCH;
                            }

                            // A new list rather than clear(), so the first-page branch of
                            // onPostExecute fills it and builds a new adapter over it.
                            listProducts = new ArrayList<>();
                            pageNumber = 1;
                            isRefresh = true;
                            isShowProgressBar = false;
                            checkNetworkConnection();
                            productGv.setIsLoadingMore(true);
                        } else {
                            // A task is already running, so only the spinner is stopped; that
                            // task's onPostExecute lifts the touch block.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, 1800);
            }
        });

        // Uses the grid's default footer as the load-more indicator.
        productGv.setLoadMoreView(DefaultLoadMoreFooter.getResource(), null);
        productGv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                FlurryAgent.logEvent("PRODUCT LIST SCREEN : Load more items.");

                SolletiaLog.e("=== product count ", listProducts.size() + " : " + productCount);

                // The half-second delay runs on the main thread, so by then canExecuteAsync
                // reflects any task started meanwhile.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (canExecuteAsync) {

                            if (ACTION == LOAD_LIST || ACTION == LOAD_MORE) {
                                // More is asked for only while fewer items are shown than the
                                // server's count; otherwise loadMoreComplete(true) ends paging.
                                // pageNumber is raised before the request, so page 3 follows page
                                // 2.
                                if (listProducts.size() != productCount) {
                                    pageNumber++;
                                    ACTION = LOAD_MORE;
                                    checkNetworkConnection();
                                } else {
                                    productGv.loadMoreComplete(true);
                                }
                            }

                            // Separate check for search paging. After the block above has run,
                            // ACTION is LOAD_LIST or LOAD_MORE and no longer matches, so at most
                            // one request starts per callback.
                            if (ACTION == SEARCH || ACTION == SEARCH_LOAD_MORE) {
                                if (listProducts.size() != productCount) {
                                    pageNumber++;
                                    ACTION = SEARCH_LOAD_MORE;
                                    checkNetworkConnection();
                                } else {
                                    productGv.loadMoreComplete(true);
                                }
                            }
                        }
                    }
                }, 500);

            }
        });

    }

    /**
     * Used when a search is submitted and when the refine dialog is closed.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding, not toggling, so a keyboard already closed is not opened. This only acts while
        // an input is accepting text.
        if (imm.isAcceptingText()) {
            Utils.hideSoftInputKeyboard(this, getWindow().getDecorView());
        }
    }

    /**
     * Runs a new search from the typed text while keeping the launch parameters in default_wcMap.
     */
    private void setSearchEtv() {
        // Shows a search action on the keyboard's enter key.
        searchTv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Empty text is ignored, so the current results stay.
                if (!TextUtils.isEmpty(searchTv.getText())) {
                    hideKeyboard();
                    // A search still running (Enter sends a down and an up action) is cancelled,
                    // so only the last one fills the list.
                    if (loadDataAsync != null) {
                        loadDataAsync.cancel(false);
                        // cancel(false) makes AsyncTask call onCancelled instead of onPostExecute,
                        // so the flag that onPostExecute would reset is reset here; otherwise
                        // refresh and load more would stay blocked.
                        canExecuteAsync = true;
                    }

                    // Starts again from page 1 with a fresh list and the progress indicator;
                    // isToLoadFilter is set so the refine filters are rebuilt from the new
                    // results.
                    pageNumber = 1;
                    listProducts = new ArrayList<>();
                    isShowProgressBar = true;
                    isRefresh = false;
                    isToLoadFilter = true;
                    // Stored in wcMapFilter, so in doInBackground it replaces any q from
                    // default_wcMap. It also stays for later pages and refreshes until refine
                    // Clear or Apply rebuild the map.
                    wcMapFilter.put("q", searchTv.getText().toString().trim());

                    // Search launches also retitle the toolbar with the query. Banner launches
                    // stay on the search endpoint, and other listings send q inside
                    // getProductList's filter JSON.
                    if (Integer.parseInt(productType) == ProductType.SEARCH.ordinal()) {
                        ACTION = SEARCH;
                        toolbarTitle.setText(searchTv.getText().toString().trim());

                    } else if (Integer.parseInt(productType) == ProductType.BANNER.ordinal()) {
                        ACTION = SEARCH;
                    } else {
                        ACTION = LOAD_LIST;
                    }


                    checkNetworkConnection();

                    FlurryAgent.logEvent("PRODUCT LIST SCREEN : Search item.");

                }
                // Returning true consumes only the search action itself; other editor actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }

                return false;

            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_ll_frgProductList:
                FlurryAgent.logEvent("PRODUCT LIST SCREEN : Sort");

                sortPopup();

                break;
            case R.id.refine_ll_frgProductList:

                FlurryAgent.logEvent("PRODUCT LIST SCREEN : Refine");

                // Refine needs listFilterDataModel, and while it is still null the exception path
                // shows the same no-filters alert as an empty list.
                try {
                    if (!listFilterDataModel.isEmpty()) {
                        refinePopup();
                    } else {
                        Utils.validationAlert(ProductListActivity.this, getResources().getString(R.string.error_no_filters));
                    }
                } catch (Exception e) {
                    Utils.validationAlert(ProductListActivity.this, getResources().getString(R.string.error_no_filters));
                }
                break;
        }
    }


    /**
     * Routes both footer bars to onClick above.
     */
    private void footerBarInit() {
        sort_ll_frgProductList = (LinearLayout) findViewById(R.id.sort_ll_frgProductList);
        sort_ll_frgProductList.setOnClickListener(this);
        refine_ll_frgProductList = (LinearLayout) findViewById(R.id.refine_ll_frgProductList);
        refine_ll_frgProductList.setOnClickListener(this);
    }


    // Loads product data in the background.
    class LoadDataAsync extends AsyncTask<String, String, String> {
        /**
         * Runs on the main thread inside execute(), so canExecuteAsync is already false when
         * checkNetworkConnection returns.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            canExecuteAsync = false;

            // Refresh and next-page loads leave the indicator off.
            if (isShowProgressBar) {
                showProgressBar();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            String returnString = "";
            // A fresh copy each time, so the overlay below does not replace entries in
            // default_wcMap itself.
            wcMap = new HashMap<>(default_wcMap);

            // Overlays wcMapFilter onto the copy. A key found in only one map is taken as is, and
            // a plain value found in both takes the user's value. For list values in both, default
            // entries are appended to the user's list unless already there: defaults [a] and
            // choices [b] send [b, a]. That list is the one held in wcMapFilter, so it keeps the
            // added entries for later pages, and the contains check stops them from repeating.
            if (!wcMapFilter.isEmpty()) {
                for (String key : wcMapFilter.keySet()) {
                    if (default_wcMap.containsKey(key)) {

                        Object objValue = wcMapFilter.get(key);

                        if (objValue instanceof ArrayList<?>) {
                            ArrayList<String> keyList = (ArrayList<String>) wcMap.get(key);
                            for (String keyValue : keyList) {
                                ArrayList<String> wcList = (ArrayList<String>) objValue;
                                if (!wcList.contains(keyValue)) {
                                    wcList.add(keyValue);
                                }
                            }
                            wcMap.put(key, wcMapFilter.get(key));
                        } else {
                            wcMap.put(key, wcMapFilter.get(key));
                        }
                    } else {
                        wcMap.put(key, wcMapFilter.get(key));
                    }
                }
            }
            // The whole parameter map goes as one JSON string; for example q shoes with sfield
            // amount and sorder ASC becomes an object with those three keys.
            String productFilter = new Gson().toJson(wcMap);
            // Both listing kinds use getProductList with productName and the numeric type, and
            // both search kinds use getSearchList; the page number is sent as a string. Any other
            // ACTION leaves the result empty.
            switch (ACTION) {
                case LOAD_LIST:
                    returnString = new HTTPRequestDAO(ProductListActivity.this).getProductList(productName, "" + pageNumber, Integer.parseInt(productType), productFilter);
                    break;
                case LOAD_MORE:
                    returnString = new HTTPRequestDAO(ProductListActivity.this).getProductList(productName, "" + pageNumber, Integer.parseInt(productType), productFilter);
                    break;
                case SEARCH:
                    returnString = new HTTPRequestDAO(ProductListActivity.this).getSearchList(productFilter, "" + pageNumber);
                    break;
                case SEARCH_LOAD_MORE:
                    returnString = new HTTPRequestDAO(ProductListActivity.this).getSearchList(productFilter, "" + pageNumber);
                    break;
            }
            return returnString;
        }

        @Override
        protected void onPostExecute(String s) {
            try {


                // Reset first, so a response that fails to parse still frees refresh and load
                // more.
                canExecuteAsync = true;

                // Only the request that showed the indicator hides it, and clearing the flag keeps
                // later next-page requests from showing it.
                if (isShowProgressBar) {
                    hideProgressBar();
                    isShowProgressBar = false;
                }
                try {

                    // A reply that is not valid JSON or lacks the expected fields throws here or
                    // in the getters below and ends in the error_code_four alert.
                    productListModel = new Gson().fromJson(s, ProductListResponseModel.class);

                    // isS() is the success flag. When it is false, the server's error from getE()
                    // is shown and the list is left as it was.
                    if (productListModel.isS()) {
                        switch (ACTION) {
                            // First page of a listing: count and items must both be non-empty
                            // before the grid is replaced; otherwise an alert shows and the grid
                            // is emptied.
                            case LOAD_LIST:

                                if (productListModel.getD().getCount() != 0) {
                                    if (!productListModel.getD().getItems().isEmpty()) {
                                        productCount = productListModel.getD().getCount();
                                        // Every path that sets a first-page ACTION gives
                                        // listProducts a new list first, so this fills page 1 with
                                        // no old items in it.
                                        listProducts.addAll(productListModel.getD().getItems());
                                        listFilter.addAll(productListModel.getD().getFilters());
                                        gridAdapter = new ProductListAdapter(ProductListActivity.this, listProducts, isHighlight);
                                        productGv.setAdapter(gridAdapter);
                                        // Filters come only from the first page after launch or
                                        // after a new text search, so sort and refresh keep the
                                        // existing ones. The raw response is stored so resetFilter
                                        // can rebuild the same filters on Clear.
                                        if (isToLoadFilter) {
                                            isToLoadFilter = false;
                                            SolletiaSharedPref wcsPref = new SolletiaSharedPref(ProductListActivity.this);
                                            wcsPref.setFilterString(s);
                                            setFilterList(productListModel.getD().getFilters());
                                        }
                                    } else {
                                        Utils.validationAlert(ProductListActivity.this, getResources().getString(R.string.error_no_data));
                                        noDatafoundSet();
                                    }
                                } else {
                                    Utils.validationAlert(ProductListActivity.this, getResources().getString(R.string.error_no_data));
                                    noDatafoundSet();
                                }
                                if (isRefresh) {
                                    isRefresh = false;
                                }

                                // Stops the pull-to-refresh spinner whether or not this load came
                                // from a refresh.
                                swipeRefreshLayout.setRefreshing(false);


                                break;

                            // Next page of a listing: items are appended to the list the current
                            // adapter already holds, so notifyDataSetChanged is enough. A zero
                            // count shows the alert but keeps the pages already loaded.
                            case LOAD_MORE:

                                if (productListModel.getD().getCount() != 0) {
                                    if (!productListModel.getD().getItems().isEmpty()) {
                                        productCount = productListModel.getD().getCount();
                                        listProducts.addAll(productListModel.getD().getItems());
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Utils.validationAlert(ProductListActivity.this, getResources().getString(R.string.error_no_data));
                                }
                                // Called with false after each next page; setListeners passes true
                                // only once all items are shown.
                                productGv.loadMoreComplete(false);
                                break;

                            // Handled like the LOAD_LIST first page; it differs only in also
                            // calling loadMoreComplete(false).
                            case SEARCH:

                                if (productListModel.getD().getCount() != 0) {
                                    if (!productListModel.getD().getItems().isEmpty()) {
                                        productCount = productListModel.getD().getCount();
                                        listProducts.addAll(productListModel.getD().getItems());
                                        listFilter.addAll(productListModel.getD().getFilters());
                                        gridAdapter = new ProductListAdapter(ProductListActivity.this, listProducts, isHighlight);
                                        productGv.setAdapter(gridAdapter);
                                        if (isToLoadFilter) {
                                            isToLoadFilter = false;
                                            SolletiaSharedPref wcsPref = new SolletiaSharedPref(ProductListActivity.this);
                                            wcsPref.setFilterString(s);
                                            setFilterList(productListModel.getD().getFilters());
                                        }
                                    } else {
                                        Utils.validationAlert(ProductListActivity.this, getResources().getString(R.string.error_no_data));
                                        noDatafoundSet();
                                    }
                                } else {
                                    Utils.validationAlert(ProductListActivity.this, getResources().getString(R.string.error_no_data));
                                    noDatafoundSet();
                                }
                                if (isRefresh) {
                                    isRefresh = false;
                                }

                                swipeRefreshLayout.setRefreshing(false);
                                productGv.loadMoreComplete(false);
                                break;

                            case SEARCH_LOAD_MORE:
                                if (productListModel.getD().getCount() != 0) {
                                    if (!productListModel.getD().getItems().isEmpty()) {
                                        productCount = productListModel.getD().getCount();
                                        listProducts.addAll(productListModel.getD().getItems());
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Utils.validationAlert(ProductListActivity.this, getResources().getString(R.string.error_no_data));
                                }
                                productGv.loadMoreComplete(false);
                                break;

                        }
                    } else {
                        Utils.showAlert(ProductListActivity.this, productListModel.getE());
                    }
                } catch (Exception e) {
                    Utils.validationAlert(ProductListActivity.this, getResources().getString(R.string.error_code_four));
                    e.printStackTrace();
                } finally {
                    // Always lifts the touch block set by pull to refresh, including after a parse
                    // error or a failed response.
                    setEnable(true);
                }
            } catch (Exception e) {
            }
        }
    }

    //Check for network.
    private void checkNetworkConnection() {
        // Starts a new task on each call and records it in loadDataAsync. Offline, it instead
        // lifts the touch block, empties the grid, stops the spinner and alerts, so an offline
        // load more also clears the pages shown.
        try {
            if (Utils.isConnectingToInternet(this)) {
                loadDataAsync = new LoadDataAsync();
                loadDataAsync.execute();
            } else {
                setEnable(true);
                noDatafoundSet();
                swipeRefreshLayout.setRefreshing(false);
                Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
            }
        } catch (Exception e) {
        }

    }

    /**
     * FLAG_NOT_TOUCHABLE on this activity's window drops every touch while set, and true clears
     * it. isRefresh is set to the opposite value as a side effect.
     */
    private void setEnable(boolean enable) {
        isRefresh = !enable;
        if (enable) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    /**
     * Swaps in a new empty list and adapter instead of clearing, so later appends and
     * notifyDataSetChanged go to the new pair.
     */
    private void noDatafoundSet() {
        listProducts = new ArrayList<>();
        gridAdapter = new ProductListAdapter(ProductListActivity.this, listProducts, isHighlight);

        productGv.setAdapter(gridAdapter);
    }

    /**
     * Shows the sort choices. Picking one stores sfield and sorder in wcMapFilter and reloads from
     * page 1 with the same search and filters.
     */
    private void sortPopup() {
        final Dialog alertDialog = new Dialog(ProductListActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.popup_sort);
        // Fonts are applied to the dialog's own layout, which is not inside the activity's base
        // layout.
        RelativeLayout baseLayout = (RelativeLayout) alertDialog.findViewById(R.id.base_layout);
        Utils.applyTypeFace(this, baseLayout);
        ListView sortlv = (ListView) alertDialog.findViewById(R.id.sortList_lv_popupSort);

        // Row order must match the position switch below: 0 is price descending, 1 is price
        // ascending, 2 is hits with a null sorder.
        List<String> sortModelList = new ArrayList<>();
        sortModelList.add("Price - high to low");
        sortModelList.add("Price - low to high");
        sortModelList.add("Most Popular");

        // The last choice is handed to the adapter, with -1 meaning none.
        SortingBaseAdapter adapter = new SortingBaseAdapter(ProductListActivity.this, sortModelList, mSelectedSortPosition);
        sortlv.setAdapter(adapter);
        sortlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stored before the request so the next sortPopup passes this row to the adapter.
                mSelectedSortPosition = position;
                String sortField = null;
                String sortOrder = null;

                switch (position) {
                    case 0:
                        sortField = "amount";
                        sortOrder = "DESC";
                        break;
                    case 1:
                        sortField = "amount";
                        sortOrder = "ASC";
                        break;
                    case 2:
                        sortField = "hits";
                        break;
                    case 3:
                        sortField = "iscore";
                        break;
                }
                // A request still running, such as a next page, is cancelled before the sort keys
                // change the map it reads, so its answer is not taken for the sorted first page.
                if (loadDataAsync != null) {
                    loadDataAsync.cancel(false);
                    canExecuteAsync = true;
                }
                // Kept in wcMapFilter, so later pages and refreshes stay sorted until refine Apply
                // or Clear replace the map.
                wcMapFilter.put("sfield", sortField);
                wcMapFilter.put("sorder", sortOrder);

                Map<String, String> filterParam = new HashMap<>();
                filterParam.put("sfield", sortField);
                filterParam.put("sorder", sortOrder);
                FlurryAgent.logEvent("PRODUCT LIST SCREEN : Sort by : ", filterParam);


                alertDialog.dismiss();
                // A sort reloads page 1, so next-page kinds fall back to LOAD_LIST or SEARCH
                // before the request.
                if (ACTION == LOAD_MORE) {
                    ACTION = LOAD_LIST;
                } else if (ACTION == SEARCH_LOAD_MORE) {
                    ACTION = SEARCH;
                }
                pageNumber = 1;
                isShowProgressBar = true;
                listProducts = new ArrayList<>();
                checkNetworkConnection();
                productGv.loadMoreComplete(false);
                productGv.setIsLoadingMore(true);
                listProducts.clear();

            }
        });

        alertDialog.show();

    }

    /**
     * Converts the server's filter sections into manager models that carry the user's selections
     * and text. Each call starts a new list, so earlier selections are dropped; an exception stops
     * the loop and keeps the sections built so far.
     */
    private void setFilterList(List<FiltersDataModel> listFilter) {
        listFilterDataModel = new ArrayList<>();
        try {
            for (FiltersDataModel filterModel : listFilter) {
                List<FilterGroupManagerModel> filterGroupList = new ArrayList<>();
                List<FiltersGroupDataModel> listGroupData = filterModel.getFilters();
                for (FiltersGroupDataModel groupDataModel : listGroupData) {
                    FilterGroupManagerModel groupManagerModel = new FilterGroupManagerModel(groupDataModel.getName(), groupDataModel.forcFunction(), groupDataModel.paramFunction(), groupDataModel.getType(), groupDataModel.valuesFunction());
                    filterGroupList.add(groupManagerModel);
                }
                FilterManagerDataModel filterDataManager = new FilterManagerDataModel(filterModel.getTitle(), filterGroupList);
                listFilterDataModel.add(filterDataManager);
            }
        } catch (Exception e) {
            SolletiaLog.d("r", "" + e);
        }
    }

    /**
     * Rebuilds listFilterDataModel from the response stored when filters were first loaded, which
     * drops every selection. It applies the same count and item check as onPostExecute, and a
     * stored string that cannot be parsed ends in showAlert with code 4.
     */
    private void resetFilter() {
        try {
            SolletiaSharedPref sharedPref = new SolletiaSharedPref(this);
            productListModel = new Gson().fromJson(sharedPref.getFilterString(), ProductListResponseModel.class);
            if ((productListModel.getD().getCount() != 0) && !productListModel.getD().getItems().isEmpty()) {
                setFilterList(productListModel.getD().getFilters());

            }
        } catch (Exception e) {
            Utils.showAlert(this, 4);
        }
    }

    /**
     * The persistable variant only calls super; the launch keys are saved by the one-argument
     * onSaveInstanceState at the end.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    /**
     * Opens a full-screen dialog with a list of filter categories and a pane for the chosen
     * category's values. Selections live in listFilterDataModel, and only Apply turns them into
     * wcMapFilter and reloads.
     */
    private void refinePopup() {

        // Theme_Light window filling the screen with right gravity; a tap outside it also cancels
        // it.
        final Dialog dialogRefine = new Dialog(this, android.R.style.Theme_Light);
        dialogRefine.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefine.getWindow().setGravity(Gravity.RIGHT);
        dialogRefine.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialogRefine.getWindow().getAttributes().windowAnimations = R.style.rentalAnimation;

        dialogRefine.setContentView(R.layout.popup_refine);
        dialogRefine.setCanceledOnTouchOutside(true);

        RelativeLayout baseLayout = (RelativeLayout) dialogRefine.findViewById(R.id.base_layout);
        Utils.applyTypeFace(this, baseLayout);
        LinearLayout clearLayout = (LinearLayout) dialogRefine.findViewById(R.id.clear_ll_popupRefine);
        LinearLayout applyLayout = (LinearLayout) dialogRefine.findViewById(R.id.apply_ll_popupRefine);
        final ListView filterCategoryLv = (ListView) dialogRefine.findViewById(R.id.filterCategory_lv_popupRefine);
        final ListView filterLv = (ListView) dialogRefine.findViewById(R.id.filter_lv_popupRefine);
        final LinearLayout advanceLinear = (LinearLayout) dialogRefine.findViewById(R.id.advance_linear);
        // Lets rows of the values list pass focus to their own controls.
        filterLv.setItemsCanFocus(true);

        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FlurryAgent.logEvent("PRODUCT LIST SCREEN : Clear all");

                // Resets the models and wcMapFilter without loading. The grid keeps its results
                // until the next request, which then carries only default_wcMap.
                resetFilter();
                wcMapFilter = new HashMap<>();
                wcMapFilter.clear();
                // A new adapter over the rebuilt list, since resetFilter replaced
                // listFilterDataModel.
                filterCategoryBaseAdapter = new FilterCategoryBaseAdapter(ProductListActivity.this, listFilterDataModel);
                filterCategoryLv.setAdapter(filterCategoryBaseAdapter);
                filterCategoryBaseAdapter.notifyDataSetChanged();
                // Clicks the first category so the values pane is rebuilt from the reset models.
                filterCategoryLv.performItemClick(filterCategoryLv.getChildAt(0), 0, filterCategoryLv.getFirstVisiblePosition());
                mSelectedSortPosition = -1;

            }
        });

        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuffer buffer = new StringBuffer();

                // Rebuilt from scratch, so earlier sort keys are dropped and q is kept only when
                // the search box has text.
                wcMapFilter = new HashMap<>();

                Map<String, Object> filterParam = new HashMap<>();

                if (!TextUtils.isEmpty(searchTv.getText().toString().trim())) {
                    wcMapFilter.put("q", searchTv.getText().toString().trim());
                }

                // Each group adds parameters by its type, under the names from getParam(): boolean
                // puts true, text its trimmed text, singleselect and multiselect the list of
                // selected value names, and integer two bounds. Groups with nothing chosen add
                // nothing. filterParam mirrors the choices as strings for the analytics event.
                for (FilterManagerDataModel filterDataModel : listFilterDataModel) {
                    SolletiaLog.d("result", "" + filterDataModel.getTitle());
                    filterLv.getAdapter();
                    for (FilterGroupManagerModel groupManagerModel : filterDataModel.getFilters()) {
                        switch (groupManagerModel.getType()) {
                            case "boolean":
                                if (groupManagerModel.isSelected()) {
                                    List<FilterManageValuesModel> valuesModels = groupManagerModel.getValues();
                                    wcMapFilter.put("" + groupManagerModel.getParam().get(0).getParamName(), true);
                                    filterParam.put("" + groupManagerModel.getParam().get(0).getParamName(), "true");
                                }
                                break;

                            case "text":
                                if (!TextUtils.isEmpty(groupManagerModel.getTextValue())) {
                                    wcMapFilter.put("" + groupManagerModel.getParam().get(0).getParamName(), groupManagerModel.getTextValue());
                                    filterParam.put("" + groupManagerModel.getParam().get(0).getParamName(), groupManagerModel.getTextValue());
                                }
                                break;

                            case "singleselect":
                                List<String> valueStorage = new ArrayList<>();
                                for (FilterManageValuesModel filterValueManage : groupManagerModel.getValues()) {
                                    if (filterValueManage.isSelected()) {
                                        valueStorage.add(filterValueManage.getValueName());
                                    }
                                }
                                if (!valueStorage.isEmpty()) {
                                    wcMapFilter.put("" + groupManagerModel.getParam().get(0).getParamName(), valueStorage);
                                    filterParam.put("" + groupManagerModel.getParam().get(0).getParamName(), valueStorage.toString());
                                }
                                break;

                            case "multiselect":
                                List<String> valueStoragemulti = new ArrayList<>();
                                for (FilterManageValuesModel filterValueManage : groupManagerModel.getValues()) {
                                    if (filterValueManage.isSelected()) {
                                        valueStoragemulti.add(filterValueManage.getValueName());
                                    }
                                }
                                if (!valueStoragemulti.isEmpty()) {
                                    wcMapFilter.put("" + groupManagerModel.getParam().get(0).getParamName(), valueStoragemulti);
                                    filterParam.put("" + groupManagerModel.getParam().get(0).getParamName(), valueStoragemulti.toString());
                                }
                                break;

                            // The group needs at least two values and two params, since indexes 0
                            // and 1 are read. If either of the first two values is selected, both
                            // bounds come from the first value: maxVal 5000 and minVal 100 send
                            // "5000" under param 0 and "100" under param 1.
                            case "integer":

                                int maxValue = groupManagerModel.getValues().get(0).getMaxVal();
                                int minValue = groupManagerModel.getValues().get(0).getMinVal();
                                if (groupManagerModel.getValues().get(0).isSelected() || groupManagerModel.getValues().get(1).isSelected()) {
                                    wcMapFilter.put("" + groupManagerModel.getParam().get(0).getParamName(), "" + maxValue);
                                    wcMapFilter.put("" + groupManagerModel.getParam().get(1).getParamName(), "" + minValue);
                                    filterParam.put("" + groupManagerModel.getParam().get(0).getParamName(), "" + maxValue);
                                    filterParam.put("" + groupManagerModel.getParam().get(1).getParamName(), "" + minValue);
                                }
                                break;

                        }
                    }
                }

                // As for a sort, a request still running is cancelled so its answer is not mixed
                // into the filtered list.
                if (loadDataAsync != null) {
                    loadDataAsync.cancel(false);
                }
                // Reset outside the null check too, since a cancelled task goes to onCancelled and
                // not onPostExecute.
                canExecuteAsync = true;
                productGv.loadMoreComplete(false);
                productGv.setIsLoadingMore(true);
                isShowProgressBar = true;
                mSelectedSortPosition = -1;
                pageNumber = 1;
                // Empties the grid before the new results arrive, with pageNumber back at 1.
                noDatafoundSet();
                checkNetworkConnection();
                dialogRefine.dismiss();

                FlurryAgent.logEvent("PRODUCT LIST SCREEN : Apply", filterParam);
            }
        });

        // Category list whose click handler also tracks the highlighted row.
        filterCategoryBaseAdapter = new FilterCategoryBaseAdapter(ProductListActivity.this, listFilterDataModel);
        filterCategoryLv.setAdapter(filterCategoryBaseAdapter);
        filterCategoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Row highlighted last, so the next click can restore its background.
            private View lastSelectedView = null;

            public void clearSelection() {
                if (lastSelectedView != null) {
                    lastSelectedView.setBackgroundColor(getResources().getColor(R.color.footer_bar));
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                clearSelection();
                lastSelectedView = view;
                // The view can be null when the first-row click comes from onShow or Clear before
                // rows are laid out, as getChildAt(0) then returns null.
                if (view != null) {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                }

                // A category titled advance, in any case, shows a form of text fields instead of
                // the values list. position indexes both the adapter and listFilterDataModel,
                // which hold the same list.
                if (filterCategoryBaseAdapter.getItem(position).getTitle().equalsIgnoreCase("advance")) {
                    filterLv.setVisibility(View.GONE);
                    advanceLinear.setVisibility(View.VISIBLE);
                    List<FilterGroupManagerModel> managerModelList = listFilterDataModel.get(position).getFilters();
                    setAdvanceFilterView(advanceLinear, managerModelList);
                } else {
                    filterLv.setVisibility(View.VISIBLE);
                    advanceLinear.setVisibility(View.GONE);
                    // The values adapter gets the whole model list and the category position.
                    filterAdapter = new FilterBaseAdapterNew(ProductListActivity.this, listFilterDataModel, position);
                    filterLv.setAdapter(filterAdapter);
                }
            }
        });

        // Selects the first category once the dialog shows, so the values pane is not empty on
        // open.
        dialogRefine.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                filterCategoryLv.performItemClick(filterCategoryLv.getChildAt(0), 0, filterCategoryLv.getFirstVisiblePosition());
            }
        });

        ImageView closeBt = (ImageView) dialogRefine.findViewById(R.id.close_btn_popupRefine);
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("PRODUCT LIST SCREEN : Close refine popup.");
                dialogRefine.dismiss();
                // Closing also hides the keyboard, which the advance text fields may have opened.
                hideKeyboard();
            }
        });

        dialogRefine.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        dialogRefine.show();
    }

    /**
     * Builds one labelled text field per group in the category, filled with any text stored
     * earlier. Each change writes the trimmed text back into the group, which is what Apply's text
     * case reads, so typed values survive switching categories.
     */
    private void setAdvanceFilterView(LinearLayout linearLayout, final List<FilterGroupManagerModel> managerModelList) {

        // Cleared first, since each click on the advance category rebuilds the rows.
        linearLayout.removeAllViews();
        for (final FilterGroupManagerModel managerModel : managerModelList) {
            LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.row_filter_text, null);
            EditText editText = (EditText) v.findViewById(R.id.row_filter_etv_text);
            editText.setTag(getResources().getString(R.string.font_book_id));
            TextView textView = (TextView) v.findViewById(R.id.row_filter_tv_text);
            textView.setText(managerModel.getName());
            editText.setHint("Enter " + managerModel.getName());
            if (!TextUtils.isEmpty(managerModel.getTextValue())) {
                editText.setText(managerModel.getTextValue());
            }

            editText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    managerModel.setTextValue(s.toString().trim());
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                    }
                }
            });
            linearLayout.addView(v);
        }

        // Applied once after all rows are added, so it covers every new field.
        Utils.applyTypeFace(this, linearLayout);
    }

    /**
     * Clears the stored highlight flag on leaving, but only when it is set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.hideSoftkeyboard(this);

        if (sharedPref.getHighlightFlag()) {
            sharedPref.setHighlightFlag(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause, so refresh and load-more callbacks may start requests again after
        // resuming.
        canExecuteAsync = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A delayed refresh or load-more callback that fires while paused sees false and starts no
        // request. The touch block, spinner and load-more footer are also reset so the screen is
        // usable on return.
        canExecuteAsync = false;
        setEnable(true);
        swipeRefreshLayout.setRefreshing(false);

        if (productGv.getChildCount() > 0) {
            productGv.loadMoreComplete(false);
        }
    }

    /**
     * Only logs. It runs only for configuration changes the activity declares it handles; other
     * changes recreate the activity, and onCreate reads the saved keys.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SolletiaLog.e("=== config : ", "" + newConfig.toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate on recreation, rereads the keys onCreate already applied and sets
        // the title again.
        super.onRestoreInstanceState(savedInstanceState);

        title = savedInstanceState.getString("title");
        searchProductName = savedInstanceState.getString("searchProductName");
        productName = savedInstanceState.getString("productName");
        productType = savedInstanceState.getString("productType");
        isHighlight = savedInstanceState.getBoolean("isHighlighted", false);

        toolbarTitle.setText(title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these five launch values survive recreation; the loaded items, page, sort and
        // refine choices start over in onCreate.
        outState.putString("title", title);
        outState.putString("searchProductName", searchProductName);
        outState.putString("productName", productName);
        outState.putString("productType", productType);
        outState.putBoolean("isHighlighted", isHighlight);

        super.onSaveInstanceState(outState);
    }
}
