/*
 * Shows the subcategories of one road-show catalogue category as a grid and sends the user to the
 * item screen, either for a tapped subcategory or for a typed search term. onCreate reads the
 * road-show id, category, order id and order status from the launching intent. init then wires the
 * search box and the grid, and checkNetworkAndCallCatalogueApi starts LoadDataAsync. The task
 * posts the category request off the main thread and, back on it, fills the grid from the first
 * catalogue entry's subcategories or shows an alert. Both routes to the item screen pass the same
 * road-show, order and status extras, with an empty string for whichever of subcategory or search
 * term is unused.
 */
package com.solletia.salesapp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.RSCatalogueListAdapter;
import com.solletia.salesapp.enums.RSOrderStatus;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.RSCatalogueSubCategory;
import com.solletia.salesapp.models.RequestModels.QGetCatalogueList;
import com.solletia.salesapp.models.ResponseModels.RRSCatalogueList;
import com.solletia.salesapp.views.erecyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RSCatalogueListActivity extends BaseActivity implements RSCatalogueListAdapter.IOnSubCatClickListener {

    // region declaration
    List<RSCatalogueSubCategory> mCatalogueList;
    RSCatalogueListAdapter mListAdapter;
    RecyclerView mRecyclerView;
    String mRoadShowId;
    String mCategory;
    EditText searchTv;
    /**
     * Set for 600 ms after an accepted subcategory tap so that repeated taps in that window open
     * the item screen only once.
     */
    boolean clicked;
    String mOrderId;
    /**
     * Ordinal of RSOrderStatus, received from the launcher and forwarded unchanged to the item
     * screen under the same key.
     */
    int mOrderStatus;
    // endregion

    /* Activity life cycle start */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_rs_catalogue_list);

        if (getIntent().hasExtra("bundleIdOfRoadShow")) {
            mRoadShowId = getIntent().getStringExtra("bundleIdOfRoadShow");
        }
        if (getIntent().hasExtra("catName")) {
            mCategory = getIntent().getStringExtra("catName");
        }
        if (getIntent().hasExtra("bundleRoadShowOrderId")) {
            mOrderId = getIntent().getStringExtra("bundleRoadShowOrderId");
        }
        // Assigned before the extra check so that the field holds PENDING's ordinal when
        // "bundleRSOrderId" is absent; despite its name, that key carries a status ordinal here,
        // not an id.
        mOrderStatus = RSOrderStatus.PENDING.ordinal();
        if (getIntent().hasExtra("bundleRSOrderId")) {
            mOrderStatus = getIntent().getIntExtra("bundleRSOrderId", RSOrderStatus.PENDING.ordinal());
        }

        // mCategory stays null if "catName" was not sent; the same value is both the title and the
        // category sent in the catalogue request.
        toolbarTitle.setText(mCategory);
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);

        // init must run before the API call, because onPostExecute uses mRecyclerView, which init
        // assigns.
        init();

        checkNetworkAndCallCatalogueApi();
    }

    /* Activity life cycle end */

    private void init() {
        Utils.applyTypeFace(this, ((LinearLayout) findViewById(R.id.base_layout)));

        searchTv = (EditText) findViewById(R.id.search);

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
                // Empty text launches nothing, but the search action is still consumed below. The
                // term is trimmed, so whitespace-only input opens the item screen with an empty
                // search term.
                if (!TextUtils.isEmpty(searchTv.getText())) {
                    String searchTerm = searchTv.getText().toString().trim();
                    Intent intent = new Intent(RSCatalogueListActivity.this, RSCatalogueItemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bundleIdOfRoadShow", mRoadShowId);
                    bundle.putString("bundleRoadShowOrderId", mOrderId);
                    bundle.putString("catName", mCategory);
                    // The search route sends an empty subcategory, the reverse of onSubCatClick,
                    // which sends an empty search term.
                    bundle.putString("subCatName", "");
                    bundle.putString("rsItemSearchTerm", searchTerm);
                    bundle.putInt("bundleRSOrderId", mOrderStatus);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.animator.right_in, R.animator.left_out);
                }
                // Returns true only for the search action; for other action ids the listener
                // reports the event unhandled, even though the launch above has already happened.
                return actionId == EditorInfo.IME_ACTION_SEARCH ? true : false;
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_subcategory);
        // Starts empty so the field is non-null before any response arrives.
        mCatalogueList = new ArrayList<>();
    }

    // region load catalogue data

    /** method to check internet connection and call the catalogue api */
    private void checkNetworkAndCallCatalogueApi() {
        // When offline, only an alert is shown; the grid gets no adapter and nothing retries the
        // request.
        if (Utils.isConnectingToInternet(this)) {

            // The request body is the road-show id and category serialized by Gson; with default
            // settings Gson leaves out null fields.
            QGetCatalogueList getCatalogueList = new QGetCatalogueList(mRoadShowId, mCategory);
            Gson gson = new Gson();
            String json = gson.toJson(getCatalogueList);

            new LoadDataAsync().execute(json);

        } else {

            Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Utils.hideSoftkeyboard(RSCatalogueListActivity.this);
    }

    /**
     * Async task to load catalogue data
     */
    class LoadDataAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressBar();
        }

        @Override
        protected String doInBackground(String... param) {

            HTTPRequestDAO httpRequest = new HTTPRequestDAO(RSCatalogueListActivity.this);
            // Runs on the background thread; the raw response string is handed unchanged to
            // onPostExecute.
            return httpRequest.getCatSubCatList(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // Skips all view updates and dialogs when the activity is already finishing, so a late
            // response does not touch a screen the user has left.
            if (!RSCatalogueListActivity.this.isFinishing()) {

                hideProgressBar();

                SolletiaLog.e("=== RSCatalogueListActivity : ", "isfinishing : " + RSCatalogueListActivity.this.isFinishing());

                // Gson returns null for a null or empty string, which falls through to the final
                // else branch and alert code 4.
                RRSCatalogueList response = new Gson().fromJson(result, RRSCatalogueList.class);

                if (response != null) {

                    if (response.isS()) {

                        if (response.getD() != null && response.getD().getCatalogue() != null) {

                            if (response.getD().getCatalogue().size() > 0) {

                                // Only the first catalogue entry is used; subcategories of any
                                // later entries are ignored.
                                mCatalogueList = response.getD().getCatalogue().get(0).getSubCategory();

                                mListAdapter = new RSCatalogueListAdapter(RSCatalogueListActivity.this, mCatalogueList);

                                // Column count and spacing come from integer resources, so they
                                // can vary with the device configuration.
                                mRecyclerView.setLayoutManager(new GridLayoutManager(RSCatalogueListActivity.this, getResources().getInteger(R.integer.rs_catalogue_column_count)));
                                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getInteger(R.integer.rs_catalogue_column_count), getResources().getInteger(R.integer.item_space), true));
                                mRecyclerView.setAdapter(mListAdapter);
                            } else {

                                // An empty catalogue list shows an alert and also installs an
                                // empty adapter, so the grid shows nothing.
                                Utils.validationAlert(RSCatalogueListActivity.this, RSCatalogueListActivity.this.getResources().getString(R.string.error_code_forty_seven));

                                noDatafoundSet();
                            }
                        } else {

                            Utils.showAlert(RSCatalogueListActivity.this, 4);
                        }
                    } else {

                        // On a server-reported failure, the response's own error value is passed
                        // to the alert.
                        Utils.showAlert(RSCatalogueListActivity.this, response.getE());
                    }
                } else {

                    Utils.showAlert(RSCatalogueListActivity.this, 4);
                }
            }
        }
    }

    private void noDatafoundSet() {
        // Replaces the list and the adapter instead of clearing the existing ones.
        mCatalogueList = new ArrayList<>();
        mListAdapter = new RSCatalogueListAdapter(RSCatalogueListActivity.this, mCatalogueList);
        mRecyclerView.setAdapter(mListAdapter);
    }

    // endregion

    @Override
    public void onSubCatClick(String subCatName) {

        // The first tap sets clicked and posts its reset 600 ms later on the main looper, and
        // earlier taps return here. Example: taps at 0 ms and 300 ms launch once; a further tap at
        // 700 ms launches again.
        if(clicked) return;
        clicked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 600);

        Intent intent = new Intent(this, RSCatalogueItemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundleIdOfRoadShow", mRoadShowId);
        bundle.putString("bundleRoadShowOrderId", mOrderId);
        // The tapped subcategory name is sent together with an empty search term.
        bundle.putString("subCatName", subCatName);
        bundle.putString("catName", mCategory);
        bundle.putString("rsItemSearchTerm", "");
        bundle.putInt("bundleRSOrderId", mOrderStatus);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.animator.right_in, R.animator.left_out);
    }
}
