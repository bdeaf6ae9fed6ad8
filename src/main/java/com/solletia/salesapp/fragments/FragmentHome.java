/*
 * Loads the home screen's data with a background HTTP call, parses the JSON with Gson into a
 * HomeCategoryResponseModel, and fills a banner pager, four horizontal lists and the host
 * activity's drawer list from it. init binds the views and listeners and then calls
 * checkNetworkConnection, which either runs LoadDataAsync or shows an offline alert; onPostExecute
 * then hands each non-empty section to its set method. Taps on list items come back through
 * onHomeScreenItemClick with a type code and open a product list or a product detail screen.
 * Pull-to-refresh blocks touches on the window and then replaces this fragment with a new
 * instance, using the activity's isHeaderRefresh flag to tell that instance to stop the spinner.
 */
package com.solletia.salesapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;
import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.ProductDetailActivity;
import com.solletia.salesapp.activities.ProductListActivity;
import com.solletia.salesapp.adapter.BaseOptionAdapter;
import com.solletia.salesapp.adapter.CategoriesRecyclerAdapter;
import com.solletia.salesapp.adapter.CollectionRecyclerAdapter;
import com.solletia.salesapp.adapter.ImagePagerAdapter;
import com.solletia.salesapp.adapter.NewArrivalsRecyclerAdapter;
import com.solletia.salesapp.adapter.RecentlyViewedRecyclerAdapter;
import com.solletia.salesapp.enums.ProductType;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.interfaces.OnHomeScreenItemClickedListener;
import com.solletia.salesapp.managers.SolletiaApplicationClass;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.HomeBannersDataModel;
import com.solletia.salesapp.models.DataModels.HomeCategoiesDataModel;
import com.solletia.salesapp.models.DataModels.HomeCollectionDataModel;
import com.solletia.salesapp.models.DataModels.HomeNewArrivalsItemModel;
import com.solletia.salesapp.models.ResponseModels.HomeCategoryResponseModel;
import com.solletia.salesapp.views.AutoScrollViewPager;
import com.solletia.salesapp.views.CustomProgressDialog;
import com.solletia.salesapp.views.animatedpulltorefreshview.SolletiaPullToRefreshView;
import com.solletia.salesapp.views.erecyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Home screen fragment
 * Shows banners, explore categories, new arrivals, collections, recently viewed
 */
public class FragmentHome extends Fragment implements OnHomeScreenItemClickedListener {

    private RelativeLayout banner_layout;
    private LinearLayout newArrivalsLl, exploreCategoryLl, collectionsLayout, recentlyViewedLl;
    private RecyclerView categories, collections, newArrivals, recentlyViewed;
    private LinearLayout homeMainLinearLayout;
    private ScrollView scrollView;
    /**
     * Stays null until a load has been parsed; onResume checks it before rebuilding the recently
     * viewed row, and the offline branch passes it to the drawer adapter even when it is still
     * null.
     */
    private HomeCategoryResponseModel homeCategoryModel;
    private CategoriesRecyclerAdapter categoryAdapter;
    private CollectionRecyclerAdapter collectionAdapter;
    private NewArrivalsRecyclerAdapter newArrivalsAdapter;
    private RecentlyViewedRecyclerAdapter recentlyViewedAdapter;
    private BaseOptionAdapter mBaseOptionAdapter;

    //view pager
    private AutoScrollViewPager viewPager;
    /**
     * Banner pager adapter; it stays null until setBanner runs, which is why setEnable checks it
     * before use.
     */
    private ImagePagerAdapter adapter;
    private CirclePageIndicator indicator;

    //edit text
    private EditText searchTv;
    private LinearLayout search_ll;

    //shared preferences
    private SolletiaSharedPref sharedPref;
    /**
     * An AsyncTask can be executed only once, so init builds a new task each time it runs; the
     * refresh handler cancels whichever task this field holds.
     */
    LoadDataAsync myAsync;

    private SolletiaApplicationClass wcApplication;
    private HomeActivity mHomeActivity;
    /**
     * Kept across onCreateView calls because the instance is retained, so the layout is inflated
     * once and the same views are reused when the activity is recreated.
     */
    private View mFragmentView;

    //header view
    private SolletiaPullToRefreshView pullToRefresh_ll_frgHome;
    /**
     * Spacing passed to every GridSpacingItemDecoration; it is read from an integer resource in
     * onActivityCreated before init runs, because init already adds the recently viewed
     * decoration.
     */
    private int ITEM_SPACE;
    /**
     * The fragment's own progress dialog, shown around a load; it is separate from the activity's
     * pDialog that onPause dismisses.
     */
    CustomProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, and with it every field including the inflated view and adapters,
        // survives activity recreation, so init can run again on views that already carry
        // decorations.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the retained view. attachToRoot is
        // false because the fragment manager adds the returned view to the container itself.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before init, since init and the set methods pass ITEM_SPACE to the item
        // decorations.
        ITEM_SPACE = getActivity().getResources().getInteger(R.integer.item_space);
        init();
    }

    /**
     * init : initializing values and calling methods
     */
    private void init() {

        // The host must be a HomeActivity; the fields read later (mBaseOptionsLv, fragmentManager,
        // isHeaderRefresh, isActivityPause, pDialog) all live there.
        mHomeActivity = (HomeActivity) getActivity();
        pDialog = new CustomProgressDialog(getActivity());
        Utils.applyTypeFace(mHomeActivity, (LinearLayout) mFragmentView.findViewById(R.id.home_activity_main_linear_layout));

        sharedPref = new SolletiaSharedPref(mHomeActivity);
        homeMainLinearLayout = (LinearLayout) mFragmentView.findViewById(R.id.home_activity_main_linear_layout);
        scrollView = (ScrollView) mFragmentView.findViewById(R.id.scroll);
        viewPager = (AutoScrollViewPager) mFragmentView.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) mFragmentView.findViewById(R.id.indicator);
        pullToRefresh_ll_frgHome = (SolletiaPullToRefreshView) mFragmentView.findViewById(R.id.pullToRefresh_ll_frgHome);

        searchTv = (EditText) mFragmentView.findViewById(R.id.search);
        // A tap only makes the cursor visible; the search itself starts from the keyboard's action
        // key.
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == searchTv.getId()) {
                    searchTv.setCursorVisible(true);
                }
            }
        });
        searchTv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts a search when the box holds text. The trimmed text is
                // sent as product name, title and search name together, with the SEARCH ordinal as
                // the type.
                if (!TextUtils.isEmpty(searchTv.getText())) {
                    String searchText = searchTv.getText().toString().trim();
                    FlurryAgent.logEvent("HOME SCREEN : Search item.");
                    goActivity(searchText, ProductType.SEARCH.ordinal(), searchText, searchText);
                }
                // Only the search action is reported as consumed; other action ids return false
                // even when a search was started above.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        banner_layout = (RelativeLayout) mFragmentView.findViewById(R.id.fragment_home_rl);
        newArrivalsLl = (LinearLayout) mFragmentView.findViewById(R.id.newArrivals_ll_frgHome);
        exploreCategoryLl = (LinearLayout) mFragmentView.findViewById(R.id.exploreCategory_ll_frgHome);
        collectionsLayout = (LinearLayout) mFragmentView.findViewById(R.id.collections_layout);
        recentlyViewedLl = (LinearLayout) mFragmentView.findViewById(R.id.recentlyViewed_ll_frgHome);
        search_ll = (LinearLayout) mFragmentView.findViewById(R.id.search_ll_frgHome);

        categories = (RecyclerView) mFragmentView.findViewById(R.id.categories);
        categories.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.HORIZONTAL, false));
        // Turning off motion event splitting keeps a second finger from reaching another tile, so
        // two items in the row cannot be tapped at the same time; the same is done for every list
        // below.
        categories.setMotionEventSplittingEnabled(false);

        collections = (RecyclerView) mFragmentView.findViewById(R.id.collections);
        collections.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.HORIZONTAL, false));
        collections.setMotionEventSplittingEnabled(false);

        newArrivals = (RecyclerView) mFragmentView.findViewById(R.id.new_arrivals);
        newArrivals.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.HORIZONTAL, false));
        newArrivals.setMotionEventSplittingEnabled(false);

        recentlyViewed = (RecyclerView) mFragmentView.findViewById(R.id.recently_viewed);
        recentlyViewed.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.HORIZONTAL, false));
        // The retained fragment reuses its view, so the spacing is added only on the first init.
        if (recentlyViewed.getItemDecorationCount() == 0) {
            // The first argument is an item count in the other set methods; here 20 matches the at
            // most 20 entries setRecentlyViewedLv keeps.
            recentlyViewed.addItemDecoration(new GridSpacingItemDecoration(20, ITEM_SPACE, false));
        }
        recentlyViewed.setMotionEventSplittingEnabled(false);

        // A fresh task for this init pass, so a re-run of init on the retained fragment does not
        // execute a task that has already run.
        myAsync = new LoadDataAsync();

        pullToRefresh_ll_frgHome.setRefreshStyle(SolletiaPullToRefreshView.STYLE_SPINNER);
        pullToRefresh_ll_frgHome.setOnRefreshListener(new SolletiaPullToRefreshView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                FlurryAgent.logEvent("HOME SCREEN : pull view to refresh.");
                // disable activity
                setEnable(false);
                // timer - 1.8 s for refreshing
                pullToRefresh_ll_frgHome.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag lives on the activity, so the replacement fragment's
                        // onPostExecute sees it and stops the spinner once its own load ends.
                        mHomeActivity.isHeaderRefresh = true;
                        // When the activity is paused, no new fragment is created: the current
                        // task is cancelled, the flag is cleared, and the spinner and touch
                        // blocking are undone here.
                        if (mHomeActivity.isActivityPause) {
                            myAsync.cancel(true);
                            mHomeActivity.isHeaderRefresh = false;
                            pullToRefresh_ll_frgHome.setRefreshing(false);
                            setEnable(true);
                        } else {
                            // The new instance starts with no view, so it inflates a fresh layout
                            // and its init reloads all data; touches come back when its load
                            // finishes or its offline branch runs.
                            FragmentHome fragment = new FragmentHome();
                            mHomeActivity.fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                        }
                    }
                }, 1800);
            }
        });

        checkNetworkConnection();
    }

    /**
     * Public so code outside the fragment can bring the scroll view back to the top.
     */
    public void scrollUp() {
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Check network connection and calling methods as per network status
     */
    private void checkNetworkConnection() {
        try {
            // Only the online branch starts the task; the offline branch re-enables touches, since
            // a refresh may have blocked them, and still gives the drawer an adapter before the
            // alert.
            if (Utils.isConnectingToInternet(mHomeActivity)) {
                // asynchronous task to get home data
                myAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // enable activity
                setEnable(true);
                // show menu options
                mBaseOptionAdapter = new BaseOptionAdapter(mHomeActivity, homeCategoryModel, this);
                mHomeActivity.mBaseOptionsLv.setAdapter(mBaseOptionAdapter);
                // show alert for connectivity issue
                Utils.validationAlert(mHomeActivity, getResources().getString(R.string.error_check_network));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * go to activity on clicking fragment views
     */
    private void goActivity(String productName, int typeInt, String title, String searchProductName) {
        try {
            // Cleared before leaving, so the box is empty when the user comes back.
            searchTv.setText("");
            Intent intentProductList = new Intent(mHomeActivity, ProductListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("searchProductName", searchProductName);
            bundle.putString("productName", productName);
            // The type goes in as a string holding the ProductType ordinal in decimal, not as an
            // int extra.
            bundle.putString("productType", "" + typeInt);
            // Both this method and the detail intents pass the stored highlight flag along with
            // every navigation.
            bundle.putBoolean("isHighlighted", sharedPref.getHighlightFlag());
            intentProductList.putExtras(bundle);
            startActivity(intentProductList);
            // The slide animation has to be set right after startActivity to replace the default
            // transition.
            mHomeActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the activity's dialog, not this fragment's, and stops any running spinner so
        // nothing stays on screen while paused.
        if (mHomeActivity.pDialog != null && mHomeActivity.pDialog.isShowing()) {
            mHomeActivity.pDialog.dismiss("");
        }
        pullToRefresh_ll_frgHome.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a successful load. The recently viewed entries are reread from shared
        // preferences, so items opened on a detail screen show up when the user returns.
        if (homeCategoryModel != null && homeCategoryModel.isS()) {
            SolletiaSharedPref sharedPref = new SolletiaSharedPref(mHomeActivity);
            if (sharedPref.getRecentlyVisitedJson() != null) {
                setRecentlyViewedLv();
            }
        }
        pullToRefresh_ll_frgHome.setRefreshing(false);
    }

    @Override
    public void onHomeScreenItemClick(int position, int type) {
        switch (type) {
            case 1:
                FlurryAgent.logEvent("HOME SCREEN : Select category.");
                HomeCategoiesDataModel category = (HomeCategoiesDataModel) categoryAdapter.getItem(position);
                goActivity(category.getName(), ProductType.CATEGORY.ordinal(), category.getName(), null);
                break;
            case 2:
                FlurryAgent.logEvent("HOME SCREEN : Select collection.");
                HomeCollectionDataModel collection = (HomeCollectionDataModel) collectionAdapter.getItem(position);
                goActivity(collection.getName(), ProductType.COLLECTION.ordinal(), collection.getName(), null);
                break;
            case 3:
                FlurryAgent.logEvent("HOME SCREEN : Select new arrivals.");
                HomeNewArrivalsItemModel arrivalsItemModel = (HomeNewArrivalsItemModel) newArrivalsAdapter.getItem(position);
                Intent intentNewArrivals = new Intent(mHomeActivity, ProductDetailActivity.class);
                intentNewArrivals.putExtra("productId", arrivalsItemModel.getId());
                intentNewArrivals.putExtra("productName", arrivalsItemModel.getItemname());
                intentNewArrivals.putExtra("isHighlighted", sharedPref.getHighlightFlag());
                startActivity(intentNewArrivals);
                mHomeActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                break;
            case 4:
                FlurryAgent.logEvent("HOME SCREEN : Select recently viewed item.");
                HomeNewArrivalsItemModel homeNewArrivalsItemModel = (HomeNewArrivalsItemModel) recentlyViewedAdapter.getItem(position);
                Intent intentRecentVisits = new Intent(mHomeActivity, ProductDetailActivity.class);
                intentRecentVisits.putExtra("productId", homeNewArrivalsItemModel.getId());
                intentRecentVisits.putExtra("productName", homeNewArrivalsItemModel.getItemname());
                intentRecentVisits.putExtra("isHighlighted", sharedPref.getHighlightFlag());
                startActivity(intentRecentVisits);
                mHomeActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The banner adapter gets the same on/off state as the window. Nothing is changed on the
     * window while the activity is finishing.
     */
    private void setEnable(boolean isEnable) {
        if (adapter != null) {
            adapter.setIsEnable(isEnable);
        }
        if (!mHomeActivity.isFinishing()) {
            if (isEnable == true) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity here returns the context being attached, so the application object is ready
        // before init and setRecentlyViewedLv read listRecentlyVisited.
        mHomeActivity = (HomeActivity) getActivity();
        wcApplication = (SolletiaApplicationClass) mHomeActivity.getApplication();
    }

    /**
     * Showing recently viewed items
     */
    private void setRecentlyViewedLv() {
        try {
            // An anonymous TypeToken subclass keeps the generic element type, which Gson needs to
            // build a List of HomeNewArrivalsItemModel instead of plain maps.
            java.lang.reflect.Type type = new TypeToken<List<HomeNewArrivalsItemModel>>() {
            }.getType();
            SolletiaSharedPref sharedPref = new SolletiaSharedPref(mHomeActivity);
            List<HomeNewArrivalsItemModel> wcrecentlyVisit = new Gson().fromJson(sharedPref.getRecentlyVisitedJson(), type);
            // Keeps the first 20 entries. With 25 stored, the loop removes indices 24 down to 20;
            // going from the end means no removal shifts an index still to be visited.
            if (wcrecentlyVisit.size() > 20) {
                for (int i = wcrecentlyVisit.size() - 1; i > 19; i--) {
                    wcrecentlyVisit.remove(i);
                }
            }
            // A new list replaces the one on the application object each time, so everything that
            // reads listRecentlyVisited sees the same trimmed entries this row shows.
            wcApplication.listRecentlyVisited = new ArrayList<HomeNewArrivalsItemModel>();
            wcApplication.listRecentlyVisited.addAll(wcrecentlyVisit);
            if (!wcApplication.listRecentlyVisited.isEmpty()) {
                recentlyViewedLl.setVisibility(View.VISIBLE);
                recentlyViewedAdapter = new RecentlyViewedRecyclerAdapter(mHomeActivity, wcApplication.listRecentlyVisited, this);
                recentlyViewed.setAdapter(recentlyViewedAdapter);
            } else {
                // An empty stored list hides the whole section, title included, rather than
                // showing an empty row.
                recentlyViewedLl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HTTPRequest Asynchronous task to get home data
     */
    class LoadDataAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden until the load finishes, since setRecentlyViewedLv shows it again only after
            // a successful parse.
            recentlyViewedLl.setVisibility(View.GONE);
            // show progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss("");
            }
            pDialog.show("");
        }

        @Override
        protected String doInBackground(String... params) {
            // The only step on a worker thread; it returns the raw response string, and every view
            // change happens in onPreExecute and onPostExecute on the main thread.
            return new HTTPRequestDAO(mHomeActivity).getHomeData();
        }

        @Override
        protected void onCancelled(String response) {
            super.onCancelled();
            if (!myAsync.isCancelled()) {
                onPostExecute(response);
            }
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                // dismiss progress
                pDialog.dismiss("");
                // enable activity
                setEnable(true);

                // No view is touched while the activity is finishing; the drawer fallback and
                // spinner reset in the finally block are skipped as well.
                if (!mHomeActivity.isFinishing()) {
                    try {
                        // A null or malformed response makes the parse or the isS call throw,
                        // which lands in the catch below and shows the generic alert.
                        homeCategoryModel = new Gson().fromJson(response, HomeCategoryResponseModel.class);
                        if (homeCategoryModel.isS()) {
                            SolletiaLog.e("=== top categories : ", new Gson().toJson(homeCategoryModel.getD().getTopcategories()));

                            // Each section is shown and filled only when it has content; an empty
                            // section keeps the visibility its layout gives it.
                            if (!homeCategoryModel.getD().getBanners().isEmpty()) {
                                banner_layout.setVisibility(View.VISIBLE);
                                setBanner(homeCategoryModel.getD().getBanners());
                            }
                            if (!homeCategoryModel.getD().getCategories().isEmpty()) {
                                exploreCategoryLl.setVisibility(View.VISIBLE);
                                setCategories(homeCategoryModel.getD().getCategories());
                            }
                            // Worked example: a count of 12 with 8 items sent gives moreCount 4
                            // and a "+4 More" tile; a count of 5 with 5 items gives 0 and no tile.
                            // A count below the list size also gives 0.
                            if (homeCategoryModel.getD().getNewarrivals().getCount() != 0) {
                                newArrivalsLl.setVisibility(View.VISIBLE);
                                int count = homeCategoryModel.getD().getNewarrivals().getCount();
                                int listCount = homeCategoryModel.getD().getNewarrivals().getItems().size();
                                int moreCount = 0;
                                if (count > listCount) {
                                    moreCount = count - listCount;
                                }
                                setNewArrivals(homeCategoryModel.getD().getNewarrivals().getItems(), moreCount);
                            }
                            if (!homeCategoryModel.getD().getCollections().isEmpty()) {
                                collectionsLayout.setVisibility(View.VISIBLE);
                                setCollections(homeCategoryModel.getD().getCollections());
                            }
                            // The drawer is rebuilt from the same model so its rows match the
                            // loaded data.
                            mBaseOptionAdapter = new BaseOptionAdapter(mHomeActivity, homeCategoryModel, FragmentHome.this);
                            mHomeActivity.mBaseOptionsLv.setAdapter(mBaseOptionAdapter);

                            // Runs last so the recently viewed row appears only after the other
                            // sections are set.
                            SolletiaSharedPref sharedPref = new SolletiaSharedPref(mHomeActivity);
                            if (sharedPref.getRecentlyVisitedJson() != null) {
                                setRecentlyViewedLv();
                            }
                        } else {
                            // isS false means the server reported a failure; its error value is
                            // shown instead of any section.
                            Utils.showAlert(mHomeActivity, homeCategoryModel.getE());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showAlert(mHomeActivity, 4);
                    } finally {
                        // After a failed load the drawer still gets its fixed rows.
                        if (mBaseOptionAdapter == null) {
                            // Reached only when no adapter was made above, that is after a failed
                            // or unsuccessful load; null tells BaseOptionAdapter there is no model
                            // to draw rows from.
                            mBaseOptionAdapter = new BaseOptionAdapter(mHomeActivity, null, FragmentHome.this);
                            mHomeActivity.mBaseOptionsLv.setAdapter(mBaseOptionAdapter);
                        }
                        // header view for pull refresh
                        if (mHomeActivity.isHeaderRefresh) {
                            mHomeActivity.isHeaderRefresh = false;
                            pullToRefresh_ll_frgHome.setRefreshing(false);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Setting up banners viewpager
     */
    private void setBanner(List<HomeBannersDataModel> banner_list) {
        // Sorts ascending by banorder in place, so the list passed in is reordered.
        Collections.sort(banner_list, new Comparator<HomeBannersDataModel>() {
            @Override
            public int compare(HomeBannersDataModel lhs, HomeBannersDataModel rhs) {
                return lhs.getBanorder() > rhs.getBanorder() ? 1 : -1;
            }
        });

        // With a single banner the pager does not loop and the indicator is hidden below; two or
        // more banners loop.
        boolean isInfinate = true;
        if (banner_list.size() == 1) {
            isInfinate = false;
        }
        adapter = new ImagePagerAdapter(mHomeActivity, banner_list);
        adapter.setInfiniteLoop(isInfinate);
        viewPager.setAdapter(adapter);

        viewPager.setInterval(3500);
        viewPager.setAutoScrollDurationFactor(7.0);
        indicator.setViewPager(viewPager);
        // The indicator is given the real banner count, which the looping adapter's page count
        // does not match.
        indicator.setRealViewCount(banner_list.size());

        // start in the middle of the infinite loop, on the first banner
        viewPager.setCurrentItem(Utils.LOOP_MIDDLE - Utils.LOOP_MIDDLE % banner_list.size());
        viewPager.startAutoScroll();
        viewPager.setCycle(false);
        if (banner_list.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing categories list
     */
    private void setCategories(List<HomeCategoiesDataModel> category_list) {
        // A refresh creates a new fragment, but the retained fragment runs these setters again on
        // its reused view, so the earlier decoration is taken off before the new one is added.
        if (categories.getItemDecorationCount() > 0) {
            categories.removeItemDecorationAt(0);
        }
        // The decoration is sized from the list length, so it is replaced on each call instead of
        // stacked.
        categories.addItemDecoration(new GridSpacingItemDecoration(category_list.size(), ITEM_SPACE, false));
        categoryAdapter = new CategoriesRecyclerAdapter(mHomeActivity, category_list, this);
        categories.setAdapter(categoryAdapter);
    }

    /**
     * Showing collection list
     */
    private void setCollections(List<HomeCollectionDataModel> collection_list) {
        // Same replace-then-add step as setCategories, for the same retained-view reason.
        if (collections.getItemDecorationCount() > 0) {
            collections.removeItemDecorationAt(0);
        }
        collections.addItemDecoration(new GridSpacingItemDecoration(collection_list.size(), ITEM_SPACE, false));
        collectionAdapter = new CollectionRecyclerAdapter(mHomeActivity, collection_list, this);
        collections.setAdapter(collectionAdapter);
    }

    /**
     * Showing new arrivals list
     */
    private void setNewArrivals(List<HomeNewArrivalsItemModel> new_arrivals_list, int moreCount) {
        if (moreCount > 0) {
            // The tile's order is size + 1, so after sorting it sits last. With 12 arrivals and 8
            // items sent, moreCount is 4 and the label reads "+4 More". It reads the last item's
            // id, so it needs a non-empty list when moreCount is above 0.
            new_arrivals_list.add(new HomeNewArrivalsItemModel("0", "+" + moreCount + " More", "", "", 0.00, false, new_arrivals_list.size() + 1, new_arrivals_list.get(new_arrivals_list.size() - 1).getItemid(), "", ""));
        }

        // Sorts ascending by newitemorder; since the added tile's order is one past the list
        // length, it ends up after every real item.
        Collections.sort(new_arrivals_list, new Comparator<HomeNewArrivalsItemModel>() {
            @Override
            public int compare(HomeNewArrivalsItemModel lhs, HomeNewArrivalsItemModel rhs) {
                return lhs.getNewitemorder() > rhs.getNewitemorder() ? 1 : -1;
            }
        });

        if (newArrivals.getItemDecorationCount() > 0) {
            newArrivals.removeItemDecorationAt(0);
        }
        // The count passed here includes the "More" tile when one was added.
        newArrivals.addItemDecoration(new GridSpacingItemDecoration(new_arrivals_list.size(), ITEM_SPACE, false));
        newArrivalsAdapter = new NewArrivalsRecyclerAdapter(mHomeActivity, new_arrivals_list, this);
        newArrivals.setAdapter(newArrivalsAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 6 is handled. An empty grantResults array, as when the request is
        // interrupted, shows nothing; a denied first permission opens a dialog that points the
        // user to settings.
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Utils.goToSettingsDialog(getActivity(), getResources().getString(R.string.alert_access_phone));
            }
        }
    }

}
