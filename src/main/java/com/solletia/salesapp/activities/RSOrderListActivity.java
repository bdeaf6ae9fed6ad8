/*
 * Lists road-show orders under three fixed category tabs and opens screens to create or review an
 * order. init builds the Clothing, Footwear and Gear categories and a parallel list of
 * tab-selection flags with the first one selected. It also sets up the horizontal tab strip and
 * loads RSOrderListingFragment for the first category. Tab taps from RSOrderTabAdapter replace the
 * fragment with one for the tapped category, and order taps from RSOrderListAdapter open the
 * summary screen. Returning from the new-order or summary screen, with any result code, reloads
 * the fragment of the tab whose flag is set.
 */
package com.solletia.salesapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.RSOrderListAdapter;
import com.solletia.salesapp.adapter.RSOrderTabAdapter;
import com.solletia.salesapp.enums.RSCategory;
import com.solletia.salesapp.fragments.RSOrderListingFragment;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.DOrderCategoryModel;
import com.solletia.salesapp.models.DataModels.TabSelction;

import java.util.ArrayList;
import java.util.List;

public class RSOrderListActivity extends BaseActivity implements RSOrderTabAdapter.IOnTabSelectListener, RSOrderListAdapter.IOnOrderClickListener {

    // region constants
    private static final int REQ_NEW_ORDER_ACTIVITY = 1001;
    private static final int REQ_ORDER_SUMMERY_ACTIVITY = 1002;

    /**
     * Public result code; this file never reads it.
     */
    public static final int RESULT_OK= 2001;
    // endregion

    // region declarations
    RecyclerView mRecyclerView;
    RSOrderTabAdapter mTabAdapter;
    ArrayList<DOrderCategoryModel> mCategoryList;
    private List<TabSelction> mTabSelectionList;
    String mRoadShowId;
    String mRoadShowName;
    /**
     * Debounce flag for the create-order button, cleared 600 ms after each accepted tap.
     */
    boolean clicked;
    // endregion

    /* Activity life cycle start */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_rs_order_list);

        if (getIntent().hasExtra("bundleIdOfRoadShow")) {
            mRoadShowId = getIntent().getStringExtra("bundleIdOfRoadShow");
        }
        if (getIntent().hasExtra("bundleNameOfRoadShow")) {
            mRoadShowName = getIntent().getStringExtra("bundleNameOfRoadShow");
        }

        // Falls back to the generic order-list title when no road-show name was passed.
        toolbarTitle.setText(mRoadShowName == null ? getResources().getString(R.string.title_order_list) : mRoadShowName);
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);

        btnCreateOrder.setVisibility(View.VISIBLE);
        btnCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps within 600 ms of an accepted one, so a quick double tap starts only
                // one new-order screen.
                if (clicked) return;

                clicked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clicked = false;
                    }
                }, 600);

                Intent intent = new Intent(RSOrderListActivity.this, RSNewOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleIdOfRoadShow", mRoadShowId);
                intent.putExtras(bundle);
                // Started for result so that coming back from it reaches onActivityResult, which
                // refreshes the list.
                RSOrderListActivity.this.startActivityForResult(intent, REQ_NEW_ORDER_ACTIVITY);
                RSOrderListActivity.this.overridePendingTransition(R.animator.right_in, R.animator.left_out);
            }
        });

        init();
    }

    /* Activity life cycle end */

    private void init() {

        Utils.applyTypeFace(this, ((LinearLayout) findViewById(R.id.base_layout)));
        mCategoryList = new ArrayList<>();
        mCategoryList.add(new DOrderCategoryModel("Clothing", RSCategory.CAT_CLOTHING.getCategory()));
        mCategoryList.add(new DOrderCategoryModel("Footwear", RSCategory.CAT_FOOTWEAR.getCategory()));
        mCategoryList.add(new DOrderCategoryModel("Gear", RSCategory.CAT_GEAR.getCategory()));
        mTabSelectionList = new ArrayList<>();
        // Tab flags are built in the same order as mCategoryList, so a tab position can index the
        // category list directly in onTabSelected.
        for (int i = 0; i < mCategoryList.size(); i++) {
            TabSelction tab = new TabSelction();
            tab.setDisplayText(mCategoryList.get(i).getTitle());
            // Only index 0 starts selected, matching the fragment that the end of init loads.
            if (i == 0) {
                tab.setSelectedTab(true);
            } else {
                tab.setSelectedTab(false);
            }
            mTabSelectionList.add(tab);
        }
        mTabAdapter = new RSOrderTabAdapter(this, mTabSelectionList);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setAdapter(mTabAdapter);

        // replace keeps at most one listing fragment in the container at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.frm_content, RSOrderListingFragment.newInstance(mRoadShowId, mCategoryList.get(0).getId())).commit();
    }

    /**
     * On tab select
     *
     * @param position selected position
     */
    @Override
    public void onTabSelected(int position) {

        // Builds a new fragment on every call, so the list reloads even when the same tab is
        // chosen again; position must be 0 to 2 or get throws.
        getSupportFragmentManager().beginTransaction().replace(R.id.frm_content, RSOrderListingFragment.newInstance(mRoadShowId, mCategoryList.get(position).getId())).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked, so any return from either screen triggers a reload.
        if (requestCode == REQ_NEW_ORDER_ACTIVITY || requestCode == REQ_ORDER_SUMMERY_ACTIVITY) {

            // reload the currently selected tab, falling back to the first one
            int selectedIndex = 0;
            // Example: flags [false, true, false] stop the loop at index 1, reloading Footwear; if
            // no flag is set, selectedIndex stays 0 and Clothing is loaded.
            int index = 0;
            for (TabSelction tabSelction : mTabSelectionList) {
                if (tabSelction.isSelectedTab()) {
                    selectedIndex = index;
                    break;
                }
                index++;
            }
            // Reuses onTabSelected so that a refresh replaces the fragment the same way a tab tap
            // does.
            onTabSelected(selectedIndex);
        }
    }

    @Override
    public void onOderClick(String roadShowId, String orderId, String category, int orderStatus) {
        Intent intent = new Intent(RSOrderListActivity.this, RSOrderSummeryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundleIdOfRoadShow", roadShowId);
        bundle.putString("bundleRoadShowOrderId", orderId);
        bundle.putString("bundleRoadShowCategry", category);
        // The order status travels under "bundleRSOrderId", the same key RSCatalogueListActivity
        // reads its status ordinal from.
        bundle.putInt("bundleRSOrderId", orderStatus);
        intent.putExtras(bundle);
        RSOrderListActivity.this.startActivityForResult(intent, REQ_ORDER_SUMMERY_ACTIVITY);
        RSOrderListActivity.this.overridePendingTransition(R.animator.right_in, R.animator.left_out);
    }
}
