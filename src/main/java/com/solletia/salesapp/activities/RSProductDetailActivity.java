/*
 * Shows one roadshow item's details inside an order and lets the user enter quantities per color
 * and per size, then add them to the cart. onCreate reads the ids and the order status from the
 * intent, binds views in init, wires the click handlers, and then requests the item details in the
 * background. The response arrives in onItemDetailsReceived, which fills the views and builds the
 * image pager and the color and size adapters. Color taps and pager swipes are kept in step, and
 * each updates the per-color fields through showColorItem. Quantity edits set isFormEdited, which
 * makes Back ask for confirmation until a successful add clears it.
 */
package com.solletia.salesapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.RSGeneralColorBoxAdapter;
import com.solletia.salesapp.adapter.RSGeneralSizeBoxAdapter;
import com.solletia.salesapp.adapter.RSProductDetailIconsAdapter;
import com.solletia.salesapp.enums.RSOrderStatus;
import com.solletia.salesapp.helper.DateFormatter;
import com.solletia.salesapp.helper.RSAddToCartAsyncTask;
import com.solletia.salesapp.helper.RsGetItemDetailsAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.interfaces.ColorSelectListener;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.DRSItemDetails;
import com.solletia.salesapp.models.DataModels.RSGeneralColorModel;
import com.solletia.salesapp.models.DataModels.RSGeneralSizeModel;
import com.solletia.salesapp.models.RequestModels.QAddToCart;
import com.solletia.salesapp.models.RequestModels.QGetRsItemDetails;
import com.solletia.salesapp.models.ResponseModels.ProfileResponseModel;

import java.util.ArrayList;
import java.util.List;

public class RSProductDetailActivity extends BaseActivity implements ColorSelectListener, RSAddToCartAsyncTask.IOnItemAddedToCartListener, RsGetItemDetailsAsyncTask.IOnItemResponseListener, RSGeneralSizeBoxAdapter.IOnSizeChangeListener, RSGeneralColorBoxAdapter.IOnColorQtyChangeListener {


    RecyclerView mRecyclerViewColor;
    RecyclerView mRecyclerViewSize;
    RecyclerView mRecyclerViewIcon;
    LinearLayout mllColorSet, mLLIconSet, mLLSpecification, mLLFeature, mLLSizeSet, mLLDesc;
    ProfileResponseModel profileModel;

    TextView tvActivity;
    TextView tvGender;
    TextView tvSubCat;
    TextView tvTopBottom;
    TextView tvSeasonal;
    TextView tvLayer;
    TextView tvItemType;
    TextView tvId;
    ViewPager mViewpagerImgProduct;
    /**
     * Image addresses, one per color and in the same order as mListColor, so a pager page index is
     * also a color index. Entries are only appended, in onItemDetailsReceived.
     */
    List<String> mListImage;
    /**
     * Starts as an empty list in init and is replaced by the server's list only when that list is
     * non-empty, so addToCart sees an empty list until details arrive.
     */
    List<RSGeneralColorModel> mListColor;
    /**
     * Follows the same rule as mListColor: empty from init, replaced only by a non-empty server
     * list.
     */
    List<RSGeneralSizeModel> mListSize;
    TextView tvPrice, tvName, tvArticle, tvFeature, tvDesc, tvSpec, tvLaunchDate;
    RSGeneralColorBoxAdapter mColorBoxAdapter;
    RelativeLayout mImageSilderRelativeLI;
    CirclePageIndicator mPagerIndicator;
    LinearLayout mLlPrimaryDtl;
    /**
     * Request code for the order summary screen; onActivityResult reads the returned status only
     * for this code.
     */
    private static final int REQ_ORDER_SUMMERY_ACTIVITY = 1002;
    /**
     * True after any color or size quantity change and false again after a successful add. While
     * true, onBackPressed asks before leaving.
     */
    boolean isFormEdited;
    String mItemId, mItemMrp;
    TextView tvMoreSpec, tvMoreDesc, tvMoreFeature;
    LinearLayout llHeroRec;
    ImageView ivHero;
    ImageView ivRec;
    Button btnAddToCart;

    /**
     * Holds an RSOrderStatus ordinal and decides whether the add-to-cart button is shown.
     */
    int mOrderStatus;
    String mRoadShowId, mOrderId, mCategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_rs_product_detail);
        // A missing extra leaves its field null, and that null is passed unchanged into the
        // request models and the order summary bundle.
        if (getIntent().hasExtra("bundleIdOfRoadShow")) {
            mRoadShowId = getIntent().getStringExtra("bundleIdOfRoadShow");
        }
        if (getIntent().hasExtra("bundleRoadShowOrderId")) {
            mOrderId = getIntent().getStringExtra("bundleRoadShowOrderId");
        }
        if (getIntent().hasExtra("catName")) {
            mCategory = getIntent().getStringExtra("catName");
        }
        if (getIntent().hasExtra("bundleRoadShowItemId")) {
            mItemId = getIntent().getStringExtra("bundleRoadShowItemId");
        }

        if (getIntent().hasExtra("bundleRoadShowItemMrp")) {
            mItemMrp = getIntent().getStringExtra("bundleRoadShowItemMrp");
        }
        // PENDING is set first so a missing extra still leaves a valid status. The extra named
        // "bundleRSOrderId" carries the status ordinal here, not an order id.
        mOrderStatus = RSOrderStatus.PENDING.ordinal();
        if (getIntent().hasExtra("bundleRSOrderId")) {
            mOrderStatus = getIntent().getIntExtra("bundleRSOrderId", RSOrderStatus.PENDING.ordinal());
        }

        // init must run before setListener and before the request, because both the listeners and
        // the response callback use the views that init binds.
        profileLayout.setVisibility(View.GONE);
        toolbarTitle.setText(getResources().getString(R.string.title_product_detail));
        navigationBackButton();
        init();
        setListener();
        checkInternetAndGetItemDetails();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The status is updated only when the summary screen returns the extra; otherwise the
        // earlier status and button state stay.
        if (requestCode == REQ_ORDER_SUMMERY_ACTIVITY) {
            if (data != null && data.hasExtra("bundleRSOrderId")) {
                mOrderStatus = data.getIntExtra("bundleRSOrderId", RSOrderStatus.PENDING.ordinal());
                setAddToCartVisibility();
            }
        }
    }

    private void init() {
        mListSize = new ArrayList<>();
        mListColor = new ArrayList<>();
        mListImage = new ArrayList<>();
        isFormEdited = false;
        // The stored profile JSON is parsed on each creation. The result can be null, and
        // setAddToCartVisibility treats a null profile as allowed to edit.
        profileModel = new Gson().fromJson(new SolletiaSharedPref(this).getUserProfile(), ProfileResponseModel.class);
        LinearLayout baseLayout = findViewById(R.id.base_layout);
        Utils.applyTypeFace(this, baseLayout);
        tvName = findViewById(R.id.txt_item_name);
        tvPrice = findViewById(R.id.txt_price);
        mViewpagerImgProduct = findViewById(R.id.view_pager_prdDetail);

        mPagerIndicator = findViewById(R.id.indicator_prdDetail);

        tvDesc = findViewById(R.id.text_description);
        tvMoreDesc = findViewById(R.id.txt_more_descrip);
        tvMoreFeature = findViewById(R.id.txt_more_feature);
        tvMoreSpec = findViewById(R.id.txt_more_specf);
        tvFeature = findViewById(R.id.txt_feature);
        mImageSilderRelativeLI = findViewById(R.id.slider_rl_productDetail);
        tvSpec = findViewById(R.id.tv_spec);
        llHeroRec = findViewById(R.id.ll_rec_hero);
        ivHero = findViewById(R.id.iv_hero);
        ivRec = findViewById(R.id.iv_recommend);
        mLlPrimaryDtl = findViewById(R.id.ll_primary_dtl);
        mllColorSet = findViewById(R.id.ll_color_set);
        mLLSizeSet = findViewById(R.id.ll_size_set);
        mLLDesc = findViewById(R.id.desc_ll);
        mLLSpecification = findViewById(R.id.specification_layout);
        mLLFeature = findViewById(R.id.feature_layout);
        mLLIconSet = findViewById(R.id.iconsest_layout);
        btnAddToCart = findViewById(R.id.btnAddToCart);


        tvId = findViewById(R.id.txt_id);
        tvActivity = findViewById(R.id.tv_activity);
        tvGender = findViewById(R.id.tv_gender);
        tvSubCat = findViewById(R.id.tv_sub_cat);
        tvTopBottom = findViewById(R.id.txt_top_bottom);

        tvArticle = findViewById(R.id.tv_article);
        tvLaunchDate = findViewById(R.id.tv_launch_date);
        tvItemType = findViewById(R.id.tv_item_type);
        tvSeasonal = findViewById(R.id.tv_seasonal);
        tvLayer = findViewById(R.id.tv_layer);

        mRecyclerViewSize = findViewById(R.id.recycle_size);
        // Each RecyclerView gets its own horizontal LinearLayoutManager, because one layout
        // manager cannot be attached to two RecyclerViews. Turning off motion-event splitting
        // keeps a second finger from acting on another row child at the same time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewSize.setLayoutManager(linearLayoutManager);
        mRecyclerViewSize.setMotionEventSplittingEnabled(false);



        mRecyclerViewColor = findViewById(R.id.recycle_colors);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewColor.setLayoutManager(colorLayoutManager);
        mRecyclerViewColor.setMotionEventSplittingEnabled(false);


        mRecyclerViewIcon = findViewById(R.id.recycle_icons);
        LinearLayoutManager iconLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewIcon.setLayoutManager(iconLayoutManager);
        mRecyclerViewIcon.setMotionEventSplittingEnabled(false);
        // Called at the end because it needs both btnAddToCart and profileModel, which are set
        // above.
        setAddToCartVisibility();
    }

    private void setAddToCartVisibility() {
        // A submitted order can only be edited by users holding the edit permission
        if (mOrderStatus == RSOrderStatus.SUBMITTED.ordinal()) {
            if (profileModel == null) {
                btnAddToCart.setVisibility(View.VISIBLE);
            } else {
                if (profileModel.getD().getPermissions().contains(getResources().getString(R.string.permission_edit_roadshow_order))) {
                    btnAddToCart.setVisibility(View.VISIBLE);
                } else {
                    btnAddToCart.setVisibility(View.GONE);
                }
            }
        } else {
            btnAddToCart.setVisibility(View.VISIBLE);
        }

    }

    private void setListener() {
        // The cart opens the order summary with CLEAR_TOP and passes the roadshow id, order id,
        // category and current status. It is started for a result so that a status change made
        // there reaches onActivityResult.
        llRsCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orderIntent = new Intent(RSProductDetailActivity.this, RSOrderSummeryActivity.class);
                orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("bundleIdOfRoadShow", mRoadShowId);
                bundle.putString("bundleRoadShowOrderId", mOrderId);
                bundle.putString("bundleRoadShowCategry", mCategory);
                bundle.putInt("bundleRSOrderId", mOrderStatus);
                orderIntent.putExtras(bundle);
                startActivityForResult(orderIntent, REQ_ORDER_SUMMERY_ACTIVITY);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
            }
        });
        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart();
            }
        });

        tvMoreSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle decides its state by comparing the label with the exact text
                // "More[+]". Any other label is treated as expanded, so a click collapses the text
                // back to three lines.
                if (tvMoreSpec.getText().equals("More[+]")) {
                    Utils.expandTextView(tvSpec);
                    tvMoreSpec.setText("Less[-]");
                } else {
                    Utils.collapseTextView(tvSpec, 3);
                    tvMoreSpec.setText("More[+]");
                }
            }
        });
        // Same expand and collapse toggle as the specification one, applied to the feature text.
        tvMoreFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvMoreFeature.getText().equals("More[+]")) {
                    Utils.expandTextView(tvFeature);
                    tvMoreFeature.setText("Less[-]");
                } else {
                    Utils.collapseTextView(tvFeature, 3);
                    tvMoreFeature.setText("More[+]");
                }
            }
        });

        // Same toggle again, applied to the description text.
        tvMoreDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvMoreDesc.getText().equals("More[+]")) {
                    Utils.expandTextView(tvDesc);
                    tvMoreDesc.setText("Less[-]");
                } else {
                    Utils.collapseTextView(tvDesc, 3);
                    tvMoreDesc.setText("More[+]");
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Unsaved quantity edits trigger a yes/no dialog. Only the positive choice calls the
        // superclass back handling; the negative one just dismisses the dialog.
        if (isFormEdited) {
            Utils.showConfirmation(this, getString(R.string.rs_msg_exit_from_product_details), getString(R.string.button_yes), getString(R.string.button_no), new Utils.IDialogClickListener() {
                @Override
                public void onClickPositive(Dialog dialog, View view) {
                    dialog.dismiss();
                    RSProductDetailActivity.super.onBackPressed();
                }

                @Override
                public void onClickNegative(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the order id and item id as JSON. The activity is the listener, so the result comes
     * back through onItemDetailsReceived. Without a connection only an alert is shown and no
     * request is made.
     */
    private void checkInternetAndGetItemDetails() {
        if (Utils.isConnectingToInternet(this)) {
            QGetRsItemDetails getRsItemDetails = new QGetRsItemDetails(mOrderId, mItemId);
            Gson gson = new Gson();
            String json = gson.toJson(getRsItemDetails);
            RsGetItemDetailsAsyncTask rsGetItemDetailsAsyncTask = new RsGetItemDetailsAsyncTask(this, json);
            rsGetItemDetailsAsyncTask.execute();

        } else {
            Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
        }
    }


    /**
     * Validation runs colors first and then sizes. Each list must be non-empty and contain at
     * least one quantity above zero, or an alert is shown and nothing is sent. Example: color
     * quantities "", "2" and size quantities "0", "" pass the color check but fail the size check.
     */
    private void addToCart() {
        if (Utils.isConnectingToInternet(this)) {
            boolean isValidQty = false;
            List<RSGeneralColorModel> colorModelList = new ArrayList<>();
            if (mListColor != null && mListColor.size() > 0) {

                for (RSGeneralColorModel colorModel : mListColor) {
                    // A null or empty quantity is written back as "0" into the model held in
                    // mListColor, so the request never carries a blank quantity.
                    if (colorModel.getQty() == null || colorModel.getQty().equals("")) {
                        colorModel.setQty(String.valueOf(0));
                    } else {
                        // Integer.parseInt throws NumberFormatException for text that is not a
                        // whole number.
                        if (Integer.parseInt(colorModel.getQty()) > 0) {
                            isValidQty = true;
                        }
                    }
                    // Colors are sent as new models that carry only the color, the quantity and
                    // the article id. Sizes below are sent as the same objects held in mListSize.
                    colorModelList.add(new RSGeneralColorModel(colorModel.getColor(), colorModel.getQty(), colorModel.getArticleId()));
                }
                if (!isValidQty) {
                    Utils.showAlert(this, getString(R.string.rs_error_msg_prod_details_color_empty));
                    return;
                }

            } else {
                Utils.showAlert(this, getString(R.string.rs_error_msg_prod_details_color_empty));
                return;

            }
            boolean isValidSizeQty = false;
            List<RSGeneralSizeModel> sizeModelList = new ArrayList<>();
            if (mListSize != null && mListSize.size() > 0) {
                for (RSGeneralSizeModel sizeModel : mListSize) {
                    // Blank size quantities are normalised to "0" in the same way as the color
                    // quantities.
                    if (sizeModel.getQty() == null || sizeModel.getQty().equals("")) {
                        sizeModel.setQty(String.valueOf(0));
                    } else {
                        if (Integer.parseInt(sizeModel.getQty()) > 0) {
                            isValidSizeQty = true;
                        }
                    }
                    sizeModelList.add(sizeModel);
                }
                // The request is built only after both a positive color quantity and a positive
                // size quantity have been found. Its outcome is delivered to onItemAddedToCart.
                if (isValidSizeQty) {
                    QAddToCart model = new QAddToCart(mOrderId, mItemId, mItemMrp, sizeModelList, colorModelList);
                    Gson gson = new Gson();
                    String json = gson.toJson(model);
                    RSAddToCartAsyncTask asyncTask = new RSAddToCartAsyncTask(this, json);
                    asyncTask.execute();
                } else {
                    Utils.showAlert(this, getString(R.string.rs_error_msg_prod_details_size_empty));
                    return;
                }

            } else {
                Utils.showAlert(this, getString(R.string.rs_error_msg_prod_details_size_empty));
                return;

            }

        } else {
            Utils.validationAlert(this, getResources().getString(R.string.error_check_network));
        }

    }

    @Override
    public void onSizeQtyChange() {
        // Marks the form as edited so that Back asks for confirmation.
        isFormEdited = true;

    }

    @Override
    public void onColorQtyChanged() {
        // A color quantity change marks the form as edited, the same as a size change.
        isFormEdited = true;
    }

    @Override
    public void onColorSelected(int position) {
        // The page is moved only when the tapped color differs from the adapter's current
        // selection. The page change listener then updates the adapter's selection and the
        // per-color fields.
        if (position != mColorBoxAdapter.getSelectedPosition()) {
            mViewpagerImgProduct.setCurrentItem(position);
        }
    }

    @Override
    public void onItemAddedToCart(int cartCount) {

        // A successful add clears the edited flag, so Back no longer asks. A count of zero or less
        // hides the cart shortcut instead of showing a badge.
        isFormEdited = false;
        if (cartCount > 0) {

            tvRsCartBadge.setText(String.valueOf(cartCount));
            llRsCart.setVisibility(View.VISIBLE);
        } else {
            llRsCart.setVisibility(View.GONE);

        }
        Utils.showAlert(this, getString(R.string.rs_msg_success_item_added_to_cart));
    }

    @Override
    public void onItemDetailsReceived(DRSItemDetails itemDetails) {
        // With a null response the primary detail block is hidden and nothing else is filled.
        if (itemDetails != null) {
            // The cart badge and its shortcut follow the server's cart count in the same way as
            // after an add.
            if (itemDetails.getItemDtl().getCartCount() > 0) {
                tvRsCartBadge.setText(String.valueOf(itemDetails.getItemDtl().getCartCount()));
                llRsCart.setVisibility(View.VISIBLE);
            } else {
                llRsCart.setVisibility(View.GONE);

            }
            tvPrice.setText(itemDetails.getItemDtl().getMrpWithSym(this));
            tvId.setText(String.valueOf(itemDetails.getItemDtl().getItemId()));
            tvActivity.setText(itemDetails.getItemDtl().getActivity() == null ? "" : itemDetails.getItemDtl().getActivity());
            tvGender.setText(itemDetails.getItemDtl().getGender() == null ? "" : itemDetails.getItemDtl().getGender());
            tvSubCat.setText(itemDetails.getItemDtl().getSubcategory() == null ? "" : itemDetails.getItemDtl().getSubcategory());
            // For optional text fields, null and empty strings hide the view, and null is shown as
            // an empty string.
            tvTopBottom.setVisibility((itemDetails.getItemDtl().getTopBottom() == null || itemDetails.getItemDtl().getTopBottom().equals("")) ? View.GONE : View.VISIBLE);
            tvTopBottom.setText(itemDetails.getItemDtl().getTopBottom() == null ? "" : itemDetails.getItemDtl().getTopBottom());
            tvLayer.setText(itemDetails.getItemDtl().getLayer() == null ? "" : itemDetails.getItemDtl().getLayer());
            tvLayer.setVisibility((itemDetails.getItemDtl().getLayer() == null || itemDetails.getItemDtl().getLayer().equals("")) ? View.GONE : View.VISIBLE);

            mLLDesc.setVisibility((itemDetails.getItemDtl().getProductDescription() == null || itemDetails.getItemDtl().getProductDescription().equals("")) ? View.GONE : View.VISIBLE);
            tvDesc.setText(itemDetails.getItemDtl().getProductDescription() == null ? "" : itemDetails.getItemDtl().getProductDescription());
            // The line count is checked after 300 ms so that the text has been laid out. When the
            // text fits in three lines or fewer, the More toggle is hidden; nothing here shows it
            // again.
            tvDesc.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvDesc.getLineCount() <= 3) {
                        tvMoreDesc.setVisibility(View.GONE);
                    }
                }
            }, 300);

            // The feature section uses the same hide-when-empty and delayed line-count check as
            // the description.
            mLLFeature.setVisibility((itemDetails.getItemDtl().getFeatures() == null || itemDetails.getItemDtl().getFeatures().equals("")) ? View.GONE : View.VISIBLE);
            tvFeature.setText(itemDetails.getItemDtl().getFeatures() == null ? "" : itemDetails.getItemDtl().getFeatures());
            tvFeature.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvFeature.getLineCount() <= 3) {
                        tvMoreFeature.setVisibility(View.GONE);
                    }
                }
            }, 300);

            // The specification section follows the same pattern again.
            mLLSpecification.setVisibility((itemDetails.getItemDtl().getSpecification() == null || itemDetails.getItemDtl().getSpecification().equals("")) ? View.GONE : View.VISIBLE);

            tvSpec.setText(itemDetails.getItemDtl().getSpecification() == null ? "" : itemDetails.getItemDtl().getSpecification());
            tvSpec.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvSpec.getLineCount() <= 3) {
                        tvMoreSpec.setVisibility(View.GONE);
                    }
                }
            }, 300);

            // The size list and its adapter are replaced only when the server sends sizes.
            // Otherwise mListSize keeps its earlier contents, which is an empty list from init, so
            // addToCart shows the size alert.
            if (itemDetails.getItemDtl().getSizeSetList() != null && itemDetails.getItemDtl().getSizeSetList().size() > 0) {
                mListSize = itemDetails.getItemDtl().getSizeSetList();
                mRecyclerViewSize.setAdapter(new RSGeneralSizeBoxAdapter(this, mListSize, true, this));
                mLLSizeSet.setVisibility(View.VISIBLE);
            } else {
                mLLSizeSet.setVisibility(View.GONE);
            }


            if (itemDetails.getItemDtl().getItemsByColor() != null && itemDetails.getItemDtl().getItemsByColor().size() > 0) {

                mListColor = itemDetails.getItemDtl().getItemsByColor();
                if (mListColor != null) {
                    for (RSGeneralColorModel colorModel : mListColor) {
                        // Each color's image address is built from the item id, the color's
                        // article id and the item's image timestamp, and is then passed through
                        // Utils.replaceSpaceURL.
                        String imageUrl = "https://cdn.example/roadshow/items/" + itemDetails.getItemDtl().getItemId() + "/" + colorModel.getArticleId() + "_" + itemDetails.getItemDtl().getImageTimeStamp() + ".jpg";
                        mListImage.add(Utils.replaceSpaceURL(imageUrl));
                    }
                    // The field is reassigned to the pager returned by Utils.generatePager for the
                    // same view id. The page listener and the indicator are attached to that
                    // returned instance, and the indicator is given the image count.
                    mViewpagerImgProduct = Utils.generatePager(this, R.id.view_pager_prdDetail, mListImage, 0, true, mListImage.size(), false);
                    mViewpagerImgProduct.addOnPageChangeListener(mPageChangeListener);
                    mPagerIndicator.setViewPager(mViewpagerImgProduct);
                    mPagerIndicator.setRealViewCount(mListImage.size());
                    mColorBoxAdapter = new RSGeneralColorBoxAdapter(this, mListColor, this, this);
                    mRecyclerViewColor.setAdapter(mColorBoxAdapter);
                    // The first color is selected and shown so that the fields match page 0, the
                    // page the pager starts on here.
                    mColorBoxAdapter.setSelectedPosition(0);
                    showColorItem(mListColor.get(0));
                }
                mllColorSet.setVisibility(View.VISIBLE);
            } else {
                mllColorSet.setVisibility(View.GONE);
            }


            // The icon row is shown only when the server sends icons.
            if (itemDetails.getItemDtl().getIconList() != null && itemDetails.getItemDtl().getIconList().size() > 0) {
                mRecyclerViewIcon.setAdapter(new RSProductDetailIconsAdapter(this, itemDetails.getItemDtl().getIconList()));
                mLLIconSet.setVisibility(View.VISIBLE);
            } else {
                mLLIconSet.setVisibility(View.GONE);
            }


        } else {
            mLlPrimaryDtl.setVisibility(View.GONE);
        }

    }

    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only logs the scrolled position.
            SolletiaLog.d(RSProductDetailActivity.class.getSimpleName(), String.valueOf(position));
        }

        @Override
        public void onPageSelected(int position) {
            // The pager has one page per image, and images are built one per color, so the bounds
            // check keeps the index inside mListColor before it is used.
            if (mListColor != null && position < mListColor.size()) {

                mColorBoxAdapter.setSelectedPosition(position);
                showColorItem(mListColor.get(position));
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Fills the fields that differ per color, and is called both when the details first load and
     * on each page change.
     */
    private void showColorItem(RSGeneralColorModel colorModel) {

        tvName.setText(colorModel.getStyle() == null ? "" : colorModel.getStyle());
        tvArticle.setText(colorModel.getArticleId() == null ? "" : colorModel.getArticleId());
        // A launch date of zero hides the date field. Otherwise the millisecond value is formatted
        // as MM-dd-yy; for example, a date of 3 March 2021 would show as 03-03-21.
        tvLaunchDate.setVisibility(colorModel.getLaunchDt() == 0 ? View.GONE : View.VISIBLE);
        tvLaunchDate.setText(colorModel.getLaunchDt() == 0 ? "" : DateFormatter.convertMillisToStringDate(Long.valueOf(colorModel.getLaunchDt()), "MM-dd-yy"));
        tvSeasonal.setVisibility((colorModel.getcScS() == null || colorModel.getcScS().equals("")) ? View.GONE : View.VISIBLE);
        tvSeasonal.setText(colorModel.getcScS() == null ? "" : colorModel.getcScS());
        tvItemType.setVisibility((colorModel.getProductType() == null || colorModel.getProductType().equals("")) ? View.GONE : View.VISIBLE);
        tvItemType.setText(colorModel.getProductType() == null ? "" : colorModel.getProductType());
        mLlPrimaryDtl.setVisibility(View.VISIBLE);
        // The hero and recommended row is hidden only when both flags are false, and each icon
        // inside it follows its own flag.
        llHeroRec.setVisibility((!colorModel.isHero() && !colorModel.isRec()) ? View.GONE : View.VISIBLE);
        ivRec.setVisibility(colorModel.isRec() ? View.VISIBLE : View.GONE);
        ivHero.setVisibility(colorModel.isHero() ? View.VISIBLE : View.GONE);

    }
}
