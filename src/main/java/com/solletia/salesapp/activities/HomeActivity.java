/*
 * Hosts the home screen: a navigation drawer around a container showing FragmentHome, plus a
 * toolbar badge with a count of unattended items. The count lives in the static
 * ProfileActivity.counter. onResume first paints the badge from that cached value, then
 * LoadDataAsync fetches a fresh count and updates both the static field and the badge. Extras
 * carrying a message or a notification id are acted on only at the first resume of each instance.
 * Pausing sets isActivityPause and clears the highlight flag in shared preferences; resume resets
 * only isActivityPause.
 */
package com.solletia.salesapp.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.fragments.FragmentHome;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.NotificationUpdateAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.ResponseModels.CommonResponseModel;

public class HomeActivity extends BaseActivity {
    public ListView mBaseOptionsLv; // side panel list items
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout navigationLinearLayout;
    public FragmentManager fragmentManager;
    private SolletiaSharedPref sharedPref;
    /**
     * isActivityPause is true from onPause until the next onResume.
     */
    public boolean isActivityPause,isHeaderRefresh = false;
    /**
     * Set after the first onResume handles the intent extras, so later resumes of the same
     * instance don't repeat the alert or the notification update.
     */
    private boolean isFirstTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_home);
        FlurryAgent.onPageView(); //logs a page view.
        // Replaces this thread's StrictMode policy with one that permits every operation, so
        // StrictMode flags nothing done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        Utils.applyTypeFace(this, drawerLayout);
        sharedPref = new SolletiaSharedPref(this);
        navigationLinearLayout = (LinearLayout) findViewById(R.id.navigation_linear_layout);
        mBaseOptionsLv = (ListView) findViewById(R.id.base_options);
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard whenever the drawer opens, so it doesn't sit over the
                // menu.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                // With no focused view there is no window token, and so nothing to hide.
                if (focusedView != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                FlurryAgent.logEvent("HOME SCREEN : Open drawer.");
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                FlurryAgent.logEvent("HOME SCREEN : Close drawer.");
            }
        };
        drawerLayout.setDrawerListener(mDrawerToggle);
        // syncState after registering the listener makes the toolbar's drawer icon match the
        // drawer's current open or closed state.
        mDrawerToggle.syncState();
        // Initialize home fragment
        fragmentManager = getSupportFragmentManager();
        // replace removes anything already in the container, so the container ends up holding just
        // the new FragmentHome.
        fragmentManager.beginTransaction()
                .replace(R.id.container, new FragmentHome()).commit();
        if (new SolletiaSharedPref(this).getRepresentative() != null) {
            TextUtils.isEmpty(new SolletiaSharedPref(this).getRepresentative());
        }
    }

    /**
     * Closes the drawer holding navigationLinearLayout, then re-registers the toggle and resyncs
     * the icon.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(navigationLinearLayout);
        drawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; only a press with the drawer shut leaves the activity.
        if (drawerLayout.isDrawerOpen(navigationLinearLayout)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        isActivityPause = true;
        // The highlight flag is cleared on every pause, and nothing here sets it back on resume.
        sharedPref.setHighlightFlag(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPause = false;
        // Shows the last known count immediately, for example "3" when counter is 3; the fetch
        // started below then corrects it.
        if (ProfileActivity.counter > 0) {
            badge_tv_toolbar.setText("" + ProfileActivity.counter);
        } else if(ProfileActivity.counter <= 0) {
            badge_tv_toolbar.setVisibility(View.GONE);
        }
        if(!isFirstTime) {
            // Only the first resume reaches this: a "message" extra becomes an alert, and a
            // "notification_id" extra is sent to NotificationUpdateAsyncTask.
            if (getIntent().hasExtra("message")) {
                Utils.validationAlert(this, getIntent().getExtras().getString("message"));
            }
            if (getIntent().hasExtra("notification_id")) {
                new NotificationUpdateAsyncTask(this, getIntent().getExtras().getString("notification_id")).execute();
            }
            isFirstTime = true;
        }
        // THREAD_POOL_EXECUTOR runs this fetch in parallel instead of queuing it on the default
        // serial executor behind tasks started with execute(), such as the notification update
        // above. A new fetch starts on every resume.
        new LoadDataAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    public class LoadDataAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the raw response string; it is parsed on the main thread in onPostExecute.
            return new HTTPRequestDAO(HomeActivity.this).getCounterOfUnattended();
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                Gson gson = new Gson();
                CommonResponseModel model = gson.fromJson(result, CommonResponseModel.class);
                if (model.getS()) {
                    // If getD() is 5, counter becomes 5 and the badge shows "5". If it is 0 or
                    // less, counter resets to 0 and the badge is hidden. If getS() is false,
                    // nothing changes.
                    if (model.getD() > 0) {
                        ProfileActivity.counter = model.getD();
                        badge_tv_toolbar.setVisibility(View.VISIBLE);
                        badge_tv_toolbar.setText("" + model.getD());
                    } else {
                        ProfileActivity.counter = 0;
                        badge_tv_toolbar.setVisibility(View.GONE);
                        badge_tv_toolbar.setText("0");
                    }
                }
            } catch (Exception e) {

                // A null or malformed response ends here with the badge left as it was.
                e.printStackTrace();
            }
        }
    }

}
