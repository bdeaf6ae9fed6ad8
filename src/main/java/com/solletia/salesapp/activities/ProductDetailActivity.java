/*
 * Shows one product's details. onCreate reads the product id and name from the launching intent or
 * saved state. When a connection is available, LoadDataAsync fetches the product JSON in the
 * background, and its onPostExecute parses it with Gson into productDetailsResponseModel and fills
 * the image pager, colour and size lists, description, features and specification rows. That field
 * stays null until a load parses, and the banner, pager, colour, sales-tips, feedback and
 * size-chart code all read it. A loaded product is also moved to the front of a recently visited
 * list, which lives on the application object and is saved as JSON in shared preferences. Taps log
 * Flurry events, toggle More/Less sections, and open a sales-tips dialog, the feedback screen, or
 * a size-chart dialog whose URL is first probed with an OkHttp GET in checkUrl.
 */
package com.solletia.salesapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.ColorBaseAdapter;
import com.solletia.salesapp.adapter.HorizontalListAvailableInBaseAdapter;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.NotificationUpdateAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.interfaces.ColorSelectListener;
import com.solletia.salesapp.managers.SolletiaApplicationClass;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.FeedbackCollectionParamModel;
import com.solletia.salesapp.models.DataModels.HomeNewArrivalsItemModel;
import com.solletia.salesapp.models.DataModels.ProductDetailModel;
import com.solletia.salesapp.models.ResponseModels.ProductDetailsResponseModel;
import com.solletia.salesapp.views.AutoScrollViewPager;
import com.solletia.salesapp.views.HorizontalListView;
import com.solletia.salesapp.views.erecyclerview.GridSpacingItemDecoration;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The activity is its own click, pager-page and colour-selection listener, so the views wired in
 * init, the AutoScrollViewPager and ColorBaseAdapter all route their events back to this instance.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener,
        ColorSelectListener {

    private CirclePageIndicator indicatorProductDetail;
    private ImageView salesTipsBtn;
    private HorizontalListView availableInHorizontalListLv;
    private RecyclerView colorRecyclerView;
    private TextView productName_txtAPD, sex_txtAPD, price_txtAPD, dimen_txtAPD,
            weight_txtAPD, capacity_txtAPD, mItemId;
    private LinearLayout colorsHorizontalList_ll_productDetail,
            sizes_ll_APD;
    private TextView description, more_txtAPD,
            more_feature_txtAPD,
            warranty_txtAPD, feedback,
            laptop_comp_txtAPD, tab_comp_txtAPD,
            more_spec_txtAPD,
            trolley_textview,featureTv,
            waterproof_txtview, brand_txtAPD,
            season_txtAPD, collection_txtAPD,
            compartments_txtAPD, idealTemp_txtAPD;
    private ImageView sex_img_imgAPD;
    /**
     * Id sent to HTTPRequestDAO.getProductDetail. It comes from the "productId" extra or from
     * saved state, and onSaveInstanceState writes it back.
     */
    private String productId;
    /**
     * Image index within the current colour's banner. onPageSelected sets it to the pager position
     * modulo the image count, and setProductDetailBanner passes it to the pager so a colour change
     * opens at the same image.
     */
    private int selectedPosForViewPager;
    private ColorBaseAdapter horizontalListColorsBaseAdapter;
    private SolletiaApplicationClass wcApplication;
    /**
     * Indices of specification_ll children that were visible at the last spec_visible_less scan.
     * Entries from list index 3 onward are the rows that Less collapses and More expands.
     */
    private List<Integer> loc_spec;
    /**
     * Parsed server response. It is null until LoadDataAsync.onPostExecute assigns it, and the
     * Gson parse inside that try block can throw before assignment.
     */
    private ProductDetailsResponseModel productDetailsResponseModel;
    /**
     * Title passed by the launcher. The value "notification" (any case) means the toolbar title is
     * taken from the server item name once the load succeeds.
     */
    private String productName;
    /**
     * Taken from the "isHighlighted" extra. When true, the feedback link gets Utils.glowEffect
     * after loading.
     */
    private boolean isHighlighted;
    private TextView materialDetail_txtAPD;
    private ScrollView mainScrollView;
    private LinearLayout featureLayout,specificationLayout,desc_ll,specification_ll;
    private TextView sizeChartTv;
    /**
     * WebView of the size-chart dialog opened most recently. checkUrl loads into whichever view
     * this field holds when its check finishes.
     */
    private WebView sizeChartWebview;
    /**
     * Feedback parameters handed to ItemFeedbackActivity. They are assigned only when the user has
     * feedback permission and the product lists at least one parameter.
     */
    private List<FeedbackCollectionParamModel> mCollectionListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id goes to BaseActivity's two-argument onCreate. toolbarTitle, profileLayout
        // and the progress-bar methods used in this class are inherited from BaseActivity.
        super.onCreate(savedInstanceState, R.layout.activity_product_detail);

        // A notification launch passes its id to NotificationUpdateAsyncTask. That task is started
        // independently of, and before, the product load.
        if (getIntent().hasExtra("notification_id")) {
            NotificationUpdateAsyncTask asyncTask = new NotificationUpdateAsyncTask(this,
                    getIntent().getExtras().getString("notification_id"));
            asyncTask.execute();
        }

        wcApplication = (SolletiaApplicationClass) getApplication();
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);

        // A fresh start reads the intent extras, while a recreation reads the three values stored
        // by onSaveInstanceState, so both paths set the same fields. With no extras, productId and
        // productName stay null and isHighlighted stays false.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                productId = extras.getString("productId");
                productName = extras.getString("productName");
                isHighlighted = extras.getBoolean("isHighlighted", false);
            }
        } else {
            productName = savedInstanceState.getString("productName");
            productId = savedInstanceState.getString("productId");
            isHighlighted = savedInstanceState.getBoolean("isHighlighted");
        }

        // A null name leaves the toolbar title as it is. "notification" is skipped here because
        // onPostExecute replaces it with the loaded item name.
        if (productName != null) {
            if (!productName.equalsIgnoreCase("notification")) {
                toolbarTitle.setText(productName);
            }
        }

        // init must run before checkNetworkConnection, because the load it may start writes into
        // the views bound in init.
        init();
        checkNetworkConnection();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds every view field used later and registers this activity as the click listener for the
     * sales-tips button, the size-chart and feedback links, and the three More toggles.
     * onPostExecute relies on all of these fields being non-null.
     */
    private void init() {
        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));

        mainScrollView = (ScrollView) findViewById(R.id.main_scroll_view);
        indicatorProductDetail = (CirclePageIndicator) findViewById(R.id.indicator_prdDetail);
        salesTipsBtn = (ImageView) findViewById(R.id.salesTips_btn_productAct);
        salesTipsBtn.setOnClickListener(this);
        availableInHorizontalListLv = (HorizontalListView) findViewById(R.id.availableIn_lv_productAct);
        colorRecyclerView = (RecyclerView) findViewById(R.id.colors_lv_productDetail);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        sizeChartTv = (TextView) findViewById(R.id.sizeChart_tv_productDetail);
        // Html.fromHtml turns the <u> tag into an underline span, so these links look like links
        // without a custom style.
        sizeChartTv.setText(Html.fromHtml("<u>Size Chart</u>"));
        sizeChartTv.setOnClickListener(this);

        feedback = (TextView) findViewById(R.id.feedback);
        feedback.setText(Html.fromHtml("<u>Give us feedback</u>"));
        feedback.setOnClickListener(this);

        ((AutoScrollViewPager) findViewById(R.id.view_pager_prdDetail)).addOnPageChangeListener(this);
        ((AutoScrollViewPager) findViewById(R.id.view_pager_prdDetail)).setLocked(false);
        ((AutoScrollViewPager) findViewById(R.id.view_pager_prdDetail)).setMotionEventSplittingEnabled(false);

        productName_txtAPD = (TextView) findViewById(R.id.productName_txtAPD);
        mItemId = (TextView) findViewById(R.id.text_item_id);

        sex_txtAPD = (TextView) findViewById(R.id.sex_txtAPD);
        sex_img_imgAPD = (ImageView) findViewById(R.id.sex_img_imgAPD);
        price_txtAPD = (TextView) findViewById(R.id.price_txtAPD);
        description = (TextView) findViewById(R.id.description_actPD);
        warranty_txtAPD = (TextView) findViewById(R.id.warranty_txtAPD);
        laptop_comp_txtAPD = (TextView) findViewById(R.id.laptop_comp_txtAPD);
        tab_comp_txtAPD = (TextView) findViewById(R.id.tab_comp_txtAPD);
        trolley_textview = (TextView) findViewById(R.id.trolly_txtAPD);
        waterproof_txtview = (TextView) findViewById(R.id.waterproff_txtAPD);
        capacity_txtAPD = (TextView) findViewById(R.id.capacity_txtAPD);
        weight_txtAPD = (TextView) findViewById(R.id.weight_txtAPD);
        materialDetail_txtAPD = (TextView) findViewById(R.id.materialDetail_txtAPD);
        brand_txtAPD = (TextView) findViewById(R.id.brand_txtAPD);
        season_txtAPD = (TextView) findViewById(R.id.season_txtAPD);
        collection_txtAPD = (TextView) findViewById(R.id.collection_txtAPD);
        compartments_txtAPD = (TextView) findViewById(R.id.compartments_txtAPD);
        idealTemp_txtAPD = (TextView) findViewById(R.id.idealTemp_txtAPD);
        dimen_txtAPD = (TextView) findViewById(R.id.dimen_txtAPD);
        more_txtAPD = (TextView) findViewById(R.id.more_txtAPD);
        more_txtAPD.setOnClickListener(this);

        featureTv = (TextView) findViewById(R.id.feature_tv_actPD);
        featureLayout = (LinearLayout) findViewById(R.id.feature_layout);
        more_feature_txtAPD = (TextView) findViewById(R.id.more_feature_txtAPD);
        more_feature_txtAPD.setOnClickListener(this);

        specificationLayout = (LinearLayout) findViewById(R.id.specification_layout);
        more_spec_txtAPD = (TextView) findViewById(R.id.more_spec_txtAPD);
        more_spec_txtAPD.setOnClickListener(this);

        colorsHorizontalList_ll_productDetail = (LinearLayout) findViewById(R.id.colorsHorizontalList_ll_productDetail);
        sizes_ll_APD = (LinearLayout) findViewById(R.id.sizes_ll_APD);
        specification_ll = (LinearLayout) findViewById(R.id.specification_ll);
        desc_ll = (LinearLayout) findViewById(R.id.desc_ll);
    }

    @Override
    public void onClick(View view) {
        // Each branch logs a Flurry event before acting. The three More/Less toggles keep their
        // state in the label itself: the current text is compared with "More[+]", any other text
        // takes the collapse branch, and the label is then swapped.
        switch (view.getId()) {

            case R.id.salesTips_btn_productAct:
                FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : Sales tips");
                salesTipsPopups();
                break;

            // Sends the feedback parameters as a parcelable list, plus the product id and item
            // name, to ItemFeedbackActivity with a slide transition. It dereferences
            // productDetailsResponseModel, which LoadDataAsync assigns.
            case R.id.feedback:

                FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : Give us feedback");
                Intent intent = new Intent(ProductDetailActivity.this, ItemFeedbackActivity.class);
                intent.putParcelableArrayListExtra("collectionListModel", (ArrayList) mCollectionListModel);
                intent.putExtra("item_id", productDetailsResponseModel.getD().getId());
                intent.putExtra("title", productDetailsResponseModel.getD().getItemname());
                startActivity(intent);
                overridePendingTransition(R.animator.right_in, R.animator.left_out);
                break;
            case R.id.sizeChart_tv_productDetail:
                FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : Size chart");
                sizeChartPopup();
                break;
            // Expanding shows the whole description. Collapsing returns it to 3 lines, the same
            // limit the post-load check uses to hide this toggle for short text.
            case R.id.more_txtAPD:
                if (more_txtAPD.getText().equals("More[+]")) {
                    Utils.expandTextView(description);
                    FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : more description");
                    more_txtAPD.setText("Less[-]");
                } else {
                    Utils.collapseTextView(description, 3);
                    FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : less description");
                    more_txtAPD.setText("More[+]");
                }
                break;
            // More expands the rows that spec_visible_less collapsed. Less calls spec_visible_less
            // again, which rescans the current visibilities before collapsing.
            case R.id.more_spec_txtAPD:
                if (more_spec_txtAPD.getText().equals("More[+]")) {
                    FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : more specification");

                    spec_visible_more();

                    more_spec_txtAPD.setText("Less[-]");
                } else {
                    FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : less specification");
                    spec_visible_less();

                    more_spec_txtAPD.setText("More[+]");
                }
                break;
            case R.id.more_feature_txtAPD:
                if (more_feature_txtAPD.getText().equals("More[+]")) {
                    Utils.expandTextView(featureTv);
                    FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : more features");
                    more_feature_txtAPD.setText("Less[-]");
                } else {
                    Utils.collapseTextView(featureTv, 3);
                    FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : less features");
                    more_feature_txtAPD.setText("More[+]");
                }
                break;
        }
    }

    /**
     * Shows only the first three visible specification rows and collapses the rest.
     */
    private void spec_visible_less() {
        int specCount = specification_ll.getChildCount();
        loc_spec = new ArrayList<>();
        int visibleCount = 0;
        // Visibility is read from each child at call time, so onPostExecute must already have
        // shown or hidden every row. Example: six children visible, gone, visible, visible,
        // visible, visible give loc_spec [0,2,3,4,5] and visibleCount 5, so children 4 and 5 are
        // collapsed.
        for (int i = 0; i < specCount; i++) {
            View child = specification_ll.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                loc_spec.add(i);
                visibleCount += 1;
            }
        }

        // With no visible row the whole specification section is hidden. With one to three rows
        // the toggle is hidden, since nothing would be collapsed.
        if (visibleCount == 0) {
            specificationLayout.setVisibility(View.GONE);
        } else if (visibleCount > 3) {
            more_spec_txtAPD.setVisibility(View.VISIBLE);
            for (int i = 3; i < loc_spec.size(); i++) {
                View view = specification_ll.getChildAt(loc_spec.get(i));
                Utils.collapse(view);

            }
        } else {
            more_spec_txtAPD.setVisibility(View.GONE);
        }
    }

    /**
     * Expands the rows from list index 3 onward of loc_spec, using the indices from the last
     * spec_visible_less scan. loc_spec is assigned only there, and onPostExecute calls that method
     * at the end of a successful load.
     */
    private void spec_visible_more() {
        for (int i = 3; i < loc_spec.size(); i++) {
            View view = specification_ll.getChildAt(loc_spec.get(i));
            Utils.expand(view);

        }
    }

    /**
     * Starts LoadDataAsync only when Utils reports a connection; otherwise it shows the
     * network-error alert. Any exception from either path is caught and dropped, which leaves the
     * screen without product data.
     */
    private void checkNetworkConnection() {
        try {
            if (Utils.isConnectingToInternet(ProductDetailActivity.this)) {
                new LoadDataAsync().execute();
            } else {
                Utils.validationAlert(ProductDetailActivity.this,
                        getResources().getString(R.string.error_check_network));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the auto-scroll pager from bannerList, opening at selectedPosForViewPager, and hides
     * the page indicator when there is at most one URL. An empty list first gets one fallback URL
     * built from the item id and the default colour, so the pager always has a page. The list
     * passed in is modified.
     */
    private void setProductDetailBanner(List<String> bannerList) {
        SolletiaLog.e("=== selected pos set banner : ", "" + selectedPosForViewPager);
        if (bannerList.size() <= 1) {
            if (bannerList.size() == 0) {
                bannerList.add(Utils.replaceSpaceURL("https://images.example/items/"
                        + productDetailsResponseModel.getD().getItemid() + "/" +
                        productDetailsResponseModel.getD().getDefaultcolor() + "/" +
                        productDetailsResponseModel.getD().getDefaultcolor() + "_001.png"));
            }
            indicatorProductDetail.setVisibility(View.GONE);
        }
        // The pager helper also receives the image count. setRealViewCount gives the indicator the
        // real number of URLs, which is 1 after the fallback.
        indicatorProductDetail.setViewPager(Utils.generateAutoScrollPager(ProductDetailActivity.this,
                R.id.view_pager_prdDetail, bannerList, selectedPosForViewPager, true, productDetailsResponseModel.getD().getImgcount(), true));
        indicatorProductDetail.setRealViewCount(bannerList.size());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        SolletiaLog.e("=== selected pos on page selected : ", "position : " + (position));
        SolletiaLog.e("=== selected pos on page selected : ", "image count : " + (productDetailsResponseModel.getD().getImgcount()));
        // Pager positions are reduced to an image index. For example, with getImgcount() 3,
        // position 7 becomes 7 % 3 = 1.
        selectedPosForViewPager = (position) % (productDetailsResponseModel.getD().getImgcount());
    }

    /**
     * Returns one URL per image of the given colour, numbered from 1 to getImgcount(). The last
     * argument is true only when the product has no colours. An image count of 0 yields an empty
     * list, which setProductDetailBanner then fills with its fallback.
     */
    private List prepareUrlProduct(int colorPositon) {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < productDetailsResponseModel.getD().getImgcount(); i++) {
            if (productDetailsResponseModel.getD().getColors().size() == 0) {
                list.add(productDetailsResponseModel.getD().getImageUrlFromColor(i + 1, colorPositon, true));
            } else {
                list.add(productDetailsResponseModel.getD().getImageUrlFromColor(i + 1, colorPositon, false));

            }
        }
        return list;
    }

    /**
     * Shows "Dimensions (...)" built from whichever of height, width and length parse above zero,
     * or hides the view when none do. Each string is parsed with Float.parseFloat, which throws on
     * null or non-numeric text; onPostExecute's catch then reports it.
     */
    public void setLengthWidthHeight(ProductDetailModel productDetailModel) {

        //checking Availability of Dimension Values
        if ((Float.parseFloat(productDetailModel.getItemheight()) > 0) ||
                (Float.parseFloat(productDetailModel.getItemwidth()) > 0) ||
                (Float.parseFloat(productDetailModel.getItemlength()) > 0)) {

            dimen_txtAPD.setVisibility(View.VISIBLE);
            SolletiaLog.e("length * width * height:", productDetailModel.getItemlength() + " * " + productDetailModel.getItemwidth() + " * " + productDetailModel.getItemheight());
            // temp collects the bold label letters and dimen collects the formatted values with
            // their units. Each piece is followed by its separator, and the separator is trimmed
            // after the three checks.
            StringBuilder temp = new StringBuilder("<b>Dimensions (");
            StringBuilder dimen = new StringBuilder("</b>");
            if (Float.parseFloat(productDetailModel.getItemheight()) > 0) {
                temp.append("Hx");
                String dimenValue = Utils.getDecimalValueWithFormat("0.##",
                        Float.valueOf(productDetailModel.getItemheight())) + productDetailModel.getItemheightunit();
                dimen.append(dimenValue + " x ");
            }
            if (Float.parseFloat(productDetailModel.getItemwidth()) > 0) {
                temp.append("Wx");
                String dimenValue = Utils.getDecimalValueWithFormat("0.##",
                        Float.valueOf(productDetailModel.getItemwidth())) + productDetailModel.getItemwidthunit();
                dimen.append(dimenValue + " x ");
            }
            if (Float.parseFloat(productDetailModel.getItemlength()) > 0) {
                temp.append("Dx");
                String dimenValue = Utils.getDecimalValueWithFormat("0.##",
                        Float.valueOf(productDetailModel.getItemlength())) + productDetailModel.getItemlengthunit();
                dimen.append(dimenValue + " x ");
            }

            // drop the trailing "x" and " x"
            temp.setLength(temp.length() - 1);
            // Trace with height and width above zero and length 0: temp "<b>Dimensions (HxWx"
            // loses one char to "<b>Dimensions (HxW" and gets ") : " appended. dimen "</b>H x W x
            // " loses its last two chars, "x ", leaving "</b>H x W " with H and W formatted with
            // units. The closing </b> starts dimen, so only the label is bold.
            dimen.setLength(dimen.length() - 2);
            dimen_txtAPD.setText(Html.fromHtml(temp.append(") : ").toString() + dimen.toString()));
        } else {
            dimen_txtAPD.setVisibility(View.GONE);
        }
    }

    @Override
    public void onColorSelected(int colorPos) {
        FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : change color");
        // The banner is rebuilt only when a different colour is tapped. selectedPosForViewPager is
        // kept, so the new colour opens at the same image index. The adapter's selection is
        // updated in both cases.
        if (colorPos != horizontalListColorsBaseAdapter.getSelectedPosition()) {
            setProductDetailBanner(prepareUrlProduct(colorPos));
        }
        horizontalListColorsBaseAdapter.setSelectedPosition(colorPos);
    }

    private void setAdapterForColorList() {
        // The adapter gets the product model, its item id and this activity as
        // ColorSelectListener, so taps reach onColorSelected. The spacing decoration gets the
        // colour count, a spacing of 8 and true.
        horizontalListColorsBaseAdapter = new ColorBaseAdapter(this,
                productDetailsResponseModel.getD(), productDetailsResponseModel.getD().getItemid(), this);
        colorRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                productDetailsResponseModel.getD().getColors().size(),
                8, true));
        colorRecyclerView.setAdapter(horizontalListColorsBaseAdapter);
    }

    /**
     * Seeding from storage runs only when the shared list is empty, and takes at most the first 20
     * stored entries.
     */
    private void setRecentlyViewedList(ProductDetailModel productDetailModel) {

        // The home screen fills the list from the stored one; when this screen comes first (from a
        // push), the stored list is read here so that saving below does not overwrite it.
        String storedJson = new SolletiaSharedPref(ProductDetailActivity.this).getRecentlyVisitedJson();
        if (wcApplication.listRecentlyVisited.isEmpty() && storedJson != null) {
            List<HomeNewArrivalsItemModel> stored = new Gson().fromJson(storedJson, new TypeToken<List<HomeNewArrivalsItemModel>>() {
            }.getType());
            wcApplication.listRecentlyVisited.addAll(stored.subList(0, Math.min(20, stored.size())));
        }

        // A matching id is found case-insensitively and removed, so the product appears once, at
        // index 0. newItem is true when such an existing entry was found. Example: [A,B,C] while
        // viewing B gives [B,A,C].
        if (!wcApplication.listRecentlyVisited.isEmpty()) {

            boolean newItem = false;
            HomeNewArrivalsItemModel temp = null;
            for (HomeNewArrivalsItemModel modelItem : wcApplication.listRecentlyVisited) {
                if (productDetailModel.getId().equalsIgnoreCase(modelItem.getId())) {
                    temp = modelItem;
                    newItem = true;
                    break;
                }
            }

            if (newItem) {
                wcApplication.listRecentlyVisited.remove(temp);
            }

            HomeNewArrivalsItemModel item = new HomeNewArrivalsItemModel(
                    productDetailModel.getId(),
                    productDetailModel.getItemname(),
                    productDetailModel.getProductdescription(),
                    productDetailModel.getShortdescription(),
                    productDetailModel.getAmount(),
                    productDetailModel.isnew(),
                    productDetailModel.getNewitemorder(),
                    productDetailModel.getItemid(),
                    productDetailModel.getDefaultcolor(),
                    productDetailModel.getImage_time_stamp());
            // The product is inserted first and the whole list is saved as JSON. A list that grows
            // past 20 then has its last, oldest entry removed from memory.
            wcApplication.listRecentlyVisited.add(0, item);
            SolletiaSharedPref sharedPref = new SolletiaSharedPref(ProductDetailActivity.this);
            sharedPref.setRecentlyVisitedJson(new Gson().toJson(wcApplication.listRecentlyVisited));
            if (wcApplication.listRecentlyVisited.size() > 20) {
                try {
                    wcApplication.listRecentlyVisited.remove(wcApplication.listRecentlyVisited.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Reached only when nothing was stored or the stored list was empty, so the product
            // becomes the only entry and is saved.
            HomeNewArrivalsItemModel item = new HomeNewArrivalsItemModel(
                    productDetailModel.getId(),
                    productDetailModel.getItemname(),
                    productDetailModel.getProductdescription(),
                    productDetailModel.getShortdescription(),
                    productDetailModel.getAmount(),
                    productDetailModel.isnew(),
                    productDetailModel.getNewitemorder(),
                    productDetailModel.getItemid(),
                    productDetailModel.getDefaultcolor(),
                    productDetailModel.getImage_time_stamp());
            wcApplication.listRecentlyVisited.add(0, item);
            SolletiaSharedPref sharedPref = new SolletiaSharedPref(ProductDetailActivity.this);
            sharedPref.setRecentlyVisitedJson(new Gson().toJson(wcApplication.listRecentlyVisited));
        }
    }

    /**
     * Sales Tips Popup (accessible by tips button)
     */
    private void salesTipsPopups() {

        // A title-less dialog inflated from popup_sales_tips. Its typeface is applied like the
        // activity's own layout.
        final Dialog alertDialog = new Dialog(ProductDetailActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.popup_sales_tips);
        Utils.applyTypeFace(ProductDetailActivity.this, (RelativeLayout) alertDialog.findViewById(R.id.base_layout));

        TextView tipsTxt = (TextView) alertDialog.findViewById(R.id.salesTip_txt_dialog);
        Button thankBtn = (Button) alertDialog.findViewById(R.id.thankyou_btn_popTips);

        //tokenize the value seperated by a "|"
        StringTokenizer tokenizer = new StringTokenizer(productDetailsResponseModel.getD().getSalestip(), "|");
        // Each "|"-separated tip becomes a paragraph: "Tip one|Tip two" gives "Tip
        // one<br/><br/>Tip two<br/><br/>". StringTokenizer skips empty tokens, so "a||b" yields
        // two tips, not three.
        String bulletedText = "";
        while (tokenizer.hasMoreTokens()) {
            bulletedText += tokenizer.nextToken() + "<br/><br/>";
        }

        tipsTxt.setText(Html.fromHtml(bulletedText));

        thankBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The thank-you button is the dialog's only dismiss path wired here.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the three values that onCreate reads back on recreation. The loaded product is
        // not saved, so a recreated screen fetches it again through checkNetworkConnection.
        outState.putString("productName", productName);
        outState.putString("productId", productId);
        outState.putBoolean("isHighlighted", isHighlighted);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs getProductDetail off the main thread and binds the result on the main thread. The
     * progress bar is shown before the request and hidden first thing afterwards.
     */
    class LoadDataAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... args) {

            HTTPRequestDAO requstDAO = new HTTPRequestDAO(ProductDetailActivity.this);
            // The raw response string is returned and handed to Gson in onPostExecute.
            return requstDAO.getProductDetail(productId);
        }

        @Override
        protected void onPostExecute(String result) {
            // The inner try turns any parse or binding exception into a printed trace and
            // Utils.showAlert with code 4. The outer try drops anything else, such as a failure in
            // hideProgressBar.
            try {
                hideProgressBar();

                try {

                    productDetailsResponseModel = new Gson().fromJson(result,
                            ProductDetailsResponseModel.class);

                    // isS marks a successful response. Otherwise the message from getE is shown,
                    // and none of the views below are filled.
                    if (productDetailsResponseModel.isS()) {
                        setRecentlyViewedList(productDetailsResponseModel.getD());
                        // This completes onCreate's title rule: "notification" launches take the
                        // item name once it is known.
                        if (productName.equalsIgnoreCase("notification")) {
                            if (productDetailsResponseModel.getD().getItemname() != null) {
                                toolbarTitle.setText(productDetailsResponseModel.getD().getItemname());
                            }
                        }

                        // The tips button is shown only when tips exist; salesTipsPopups tokenizes
                        // this same string.
                        if (productDetailsResponseModel.getD().getSalestip() != null) {
                            salesTipsBtn.setVisibility(View.VISIBLE);
                        }

                        if (productDetailsResponseModel.getD().getItemname() != null
                                && !productDetailsResponseModel.getD().getItemname().isEmpty()) {
                            productName_txtAPD.setText(productDetailsResponseModel.getD().getItemname());
                        }

                        mItemId.setText(productDetailsResponseModel.getD().getItemid());

                        // Both flags set, or neither, give "Unisex". Exactly one flag gives that
                        // gender's text and icon.
                        if (productDetailsResponseModel.getD().isMen() && productDetailsResponseModel.getD().isWomen()) {
                            sex_txtAPD.setText("Unisex");
                            sex_img_imgAPD.setImageResource(R.drawable.unisex);
                        } else if (productDetailsResponseModel.getD().isWomen()) {
                            sex_txtAPD.setText("Women");
                            sex_img_imgAPD.setImageResource(R.drawable.female);
                        } else if (productDetailsResponseModel.getD().isMen()) {
                            sex_txtAPD.setText("Men");
                            sex_img_imgAPD.setImageResource(R.drawable.male);
                        } else {
                            sex_txtAPD.setText("Unisex");
                            sex_img_imgAPD.setImageResource(R.drawable.unisex);
                        }

                        // DecimalFormat "0.#" keeps at most one fraction digit and drops a zero
                        // fraction: 1299.0 shows "1299" and 1299.5 shows "1299.5". An amount of 0
                        // leaves the price view untouched.
                        if (productDetailsResponseModel.getD().getAmount() != 0) {
                            DecimalFormat df = new DecimalFormat("0.#");
                            price_txtAPD.setText(getResources().getString(R.string.Rs) + " " + df.format(productDetailsResponseModel.getD().getAmount()));
                        }

                        if (!productDetailsResponseModel.getD().getSizes().isEmpty()) {
                            sizes_ll_APD.setVisibility(View.VISIBLE);
                            availableInHorizontalListLv
                                    .setAdapter(new HorizontalListAvailableInBaseAdapter(ProductDetailActivity.this,
                                            productDetailsResponseModel.getD().getSizes()));
                        }

                        // The default colour is looked up by indexOf. With colours [Black, Blue],
                        // default "Blue" gives 1, while "Red" gives -1 and falls back to 0.
                        // Without colours the colour row stays as laid out and images use position
                        // 0.
                        if (!productDetailsResponseModel.getD().getColors().isEmpty()) {
                            colorsHorizontalList_ll_productDetail.setVisibility(View.VISIBLE);
                            setAdapterForColorList();
                            if (productDetailsResponseModel.getD().getDefaultcolor() == null) {
                                horizontalListColorsBaseAdapter.setSelectedPosition(0);
                                setProductDetailBanner(prepareUrlProduct(0));
                            } else {

                                int colorPos = productDetailsResponseModel.getD().getColors().
                                        indexOf(productDetailsResponseModel.getD().getDefaultcolor());
                                if (colorPos < 0) {
                                    colorPos = 0;
                                }
                                setProductDetailBanner(prepareUrlProduct(colorPos));
                                horizontalListColorsBaseAdapter.setSelectedPosition(colorPos);
                            }
                        } else {

                            setProductDetailBanner(prepareUrlProduct(0));
                        }
                        // Reset after the banner has been built. Later page changes update it
                        // through onPageSelected.
                        selectedPosForViewPager = 0;

                        // A null description hides the section. An empty one keeps the section
                        // visible with no text and leaves the More toggle as laid out.
                        if (productDetailsResponseModel.getD().getProductdescription() != null) {
                            desc_ll.setVisibility(View.VISIBLE);
                            if (!productDetailsResponseModel.getD().getProductdescription().isEmpty()) {

                                description.setText(productDetailsResponseModel.getD().getProductdescription());

                                // line count is only known after layout, so check it a little later
                                description.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SolletiaLog.e("=== line count : ", "" + description.getLineCount());
                                        if (description.getLineCount() <= 3) {
                                            more_txtAPD.setVisibility(View.GONE);
                                        }
                                    }
                                }, 200);
                            }
                        } else {
                            desc_ll.setVisibility(View.GONE);
                        }

                        if (productDetailsResponseModel.getD().getShortdescription() != null) {
                            if (!productDetailsResponseModel.getD().getShortdescription().isEmpty()) {
                                // Each "|"-separated part becomes a bullet: "Light|Strong" gives
                                // "&#8226; Light<br/>&#8226; Strong<br/>". setLength then removes
                                // the final five-character "<br/>".
                                StringTokenizer tokenizer = new StringTokenizer(productDetailsResponseModel.getD().getShortdescription(), "|");
                                StringBuffer bulletedText = new StringBuffer("");
                                while (tokenizer.hasMoreTokens()) {
                                    bulletedText.append("&#8226; " + tokenizer.nextToken() + "<br/>");
                                }
                                // drop the trailing "<br/>"
                                bulletedText.setLength(bulletedText.length() - 5);
                                featureTv.setText(Html.fromHtml(bulletedText.toString()));
                                // Same post-layout check as the description, after 300 ms: three
                                // lines or fewer hide the feature toggle.
                                featureTv.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (featureTv.getLineCount() <= 3) {
                                            more_feature_txtAPD.setVisibility(View.GONE);
                                        }
                                    }
                                }, 300);
                            }
                        } else {
                            // A null short description hides the feature section and its toggle.
                            // An empty one leaves them as the layout set them.
                            more_feature_txtAPD.setVisibility(View.GONE);
                            featureLayout.setVisibility(View.GONE);
                        }

                        //warranty
                        if (productDetailsResponseModel.getD().isItemwarranty()) {
                            if ((productDetailsResponseModel.getD().getItemwarrantydescription() != null)
                                    && (!productDetailsResponseModel.getD().getItemwarrantydescription().isEmpty())) {
                                warranty_txtAPD.setVisibility(View.VISIBLE);
                                warranty_txtAPD.setText(Html.fromHtml("<b>Warranty : </b>" + productDetailsResponseModel.getD().getItemwarrantydescription()));
                            } else {
                                warranty_txtAPD.setVisibility(View.GONE);
                            }
                        } else {
                            warranty_txtAPD.setVisibility(View.GONE);
                        }

                        //Laptop Comp description
                        if (productDetailsResponseModel.getD().isItemlaptopcompatible()) {
                            if ((productDetailsResponseModel.getD().getItemlaptopcompatibledescription() != null)
                                    && (!productDetailsResponseModel.getD().getItemlaptopcompatibledescription().isEmpty())) {

                                laptop_comp_txtAPD.setVisibility(View.VISIBLE);
                                laptop_comp_txtAPD.setText(Html.fromHtml("<b>Laptop compatible : </b>" + productDetailsResponseModel.getD().getItemlaptopcompatibledescription()));
                            } else
                                laptop_comp_txtAPD.setVisibility(View.GONE);
                        } else {
                            laptop_comp_txtAPD.setVisibility(View.GONE);
                        }

                        //Tab compatibility

                        if (productDetailsResponseModel.getD().isItemtabcompatible()) {
                            if ((productDetailsResponseModel.getD().getItemtabcompatibledescription() != null)
                                    && (!productDetailsResponseModel.getD().getItemtabcompatibledescription().isEmpty())) {

                                tab_comp_txtAPD.setVisibility(View.VISIBLE);
                                tab_comp_txtAPD.setText(Html.fromHtml("<b>Tab compatible : </b>" + productDetailsResponseModel.getD().getItemtabcompatibledescription()));
                            } else
                                tab_comp_txtAPD.setVisibility(View.GONE);
                        } else {
                            tab_comp_txtAPD.setVisibility(View.GONE);
                        }

                        //Trolley details

                        if (productDetailsResponseModel.getD().isItemtrolley()) {
                            if ((productDetailsResponseModel.getD().getItemtrolleydescription() != null)
                                    && (!productDetailsResponseModel.getD().getItemtrolleydescription().isEmpty())) {
                                trolley_textview.setText(Html.fromHtml("<b>Trolley : </b>" + productDetailsResponseModel.getD().getItemtrolleydescription()));
                                trolley_textview.setVisibility(View.VISIBLE);
                            } else {
                                trolley_textview.setVisibility(View.GONE);
                            }
                        } else {
                            trolley_textview.setVisibility(View.GONE);
                        }

                        //waterproof details
                        if (productDetailsResponseModel.getD().isItemwaterproof() && !productDetailsResponseModel.getD().getItemwaterproofdescription().equals("")) {
                            waterproof_txtview.setText(Html.fromHtml("<b>Waterproof :</b> " + productDetailsResponseModel.getD().getItemwaterproofdescription()));
                            waterproof_txtview.setVisibility(View.VISIBLE);
                        } else {
                            waterproof_txtview.setVisibility(View.GONE);
                        }

                        //Capacity
                        if (productDetailsResponseModel.getD().getCapacity() > 0) {
                            capacity_txtAPD.setVisibility(View.VISIBLE);
                            capacity_txtAPD.setText(Html.fromHtml("<b>Capacity : </b>" + productDetailsResponseModel.getD().getCapacity() + productDetailsResponseModel.getD().getCapacityunit()));
                        } else {
                            capacity_txtAPD.setVisibility(View.GONE);
                        }
                        // Weight
                        if (productDetailsResponseModel.getD().getItemweight() > 0) {
                            weight_txtAPD.setVisibility(View.VISIBLE);
                            weight_txtAPD.setText(Html.fromHtml("<b>Weight : </b>" + productDetailsResponseModel.getD().getItemweight() + productDetailsResponseModel.getD().getItemweightunit()));
                        } else {
                            weight_txtAPD.setVisibility(View.GONE);
                        }

                        //Material
                        if (productDetailsResponseModel.getD().getItemmaterial() != null
                                && !productDetailsResponseModel.getD().getItemmaterial().isEmpty()) {

                            materialDetail_txtAPD.setVisibility(View.VISIBLE);
                            materialDetail_txtAPD.setText(Html.fromHtml("<b>Material details : </b>" + productDetailsResponseModel.getD().getItemmaterial()));
                        } else {
                            materialDetail_txtAPD.setVisibility(View.GONE);
                        }
                        //Brand

                        if (productDetailsResponseModel.getD().getItembrand() != null
                                && !productDetailsResponseModel.getD().getItembrand().isEmpty()) {
                            brand_txtAPD.setVisibility(View.VISIBLE);
                            brand_txtAPD.setText(Html.fromHtml("<b>Brand : </b>" + productDetailsResponseModel.getD().getItembrand()));

                        } else {
                            brand_txtAPD.setVisibility(View.GONE);
                        }

                        //Season

                        if (productDetailsResponseModel.getD().getItemseason() != null
                                && !productDetailsResponseModel.getD().getItemseason().isEmpty()) {
                            season_txtAPD.setText(Html.fromHtml("<b>Season : </b>" + productDetailsResponseModel.getD().getItemseason()));
                            season_txtAPD.setVisibility(View.VISIBLE);
                        } else {
                            season_txtAPD.setVisibility(View.GONE);
                        }

                        //Collection
                        if (productDetailsResponseModel.getD().getItemcollection() != null
                                && !productDetailsResponseModel.getD().getItemcollection().isEmpty()) {
                            collection_txtAPD.setVisibility(View.VISIBLE);
                            collection_txtAPD.setText(Html.fromHtml("<b>Collection : </b>" + productDetailsResponseModel.getD().getItemcollection()));
                        } else {
                            collection_txtAPD.setVisibility(View.GONE);
                        }
                        //Compartments

                        if (productDetailsResponseModel.getD().getCompartment() > 0) {
                            compartments_txtAPD.setVisibility(View.VISIBLE);
                            compartments_txtAPD.setText(Html.fromHtml("<b>Compartments : </b>" + productDetailsResponseModel.getD().getCompartment()));
                        } else {
                            compartments_txtAPD.setVisibility(View.GONE);
                        }

                        //Ideal Temperature

                        if (productDetailsResponseModel.getD().getItemidealtemperature() != null
                                && !productDetailsResponseModel.getD().getItemidealtemperature().isEmpty()) {

                            idealTemp_txtAPD.setVisibility(View.VISIBLE);
                            idealTemp_txtAPD.setText(Html.fromHtml("<b>Ideal Temperature : </b>" + productDetailsResponseModel.getD().getItemidealtemperature()));
                        } else {
                            idealTemp_txtAPD.setVisibility(View.GONE);
                        }

                        // Runs after the other specification rows, so its visibility is also in
                        // place before spec_visible_less scans.
                        setLengthWidthHeight(productDetailsResponseModel.getD());

                        //Give us feedback
                        SolletiaSharedPref mSolletiaSharedPref = new SolletiaSharedPref(
                                ProductDetailActivity.this);
                        // Permission comes from shared preferences. With permission but no
                        // feedback parameters, the link's visibility and mCollectionListModel are
                        // left unchanged.
                        if (mSolletiaSharedPref.getHasItemFeedbackPermission()) {
                            if (productDetailsResponseModel.getD().getFeedbacparams().size() > 0) {
                                feedback.setVisibility(View.VISIBLE);
                                if (isHighlighted) {
                                    Utils.glowEffect(feedback, 2);
                                }
                                mCollectionListModel = productDetailsResponseModel.getD().getFeedbacparams();
                            }
                        } else {
                            feedback.setVisibility(View.GONE);
                        }

                        // Must run after every specification row's visibility has been set above,
                        // because it decides what to collapse from those visibilities.
                        spec_visible_less();

                    } else {
                        Utils.showAlert(ProductDetailActivity.this, productDetailsResponseModel.getE());
                    }

                    // Reached after a success or a server error, but not after an exception, which
                    // jumps to the catch and leaves the scroll view as it was.
                    mainScrollView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showAlert(ProductDetailActivity.this, 4);
                }
            } catch (Exception e) {
            }
        }

    }

    private void sizeChartPopup() {

        // Full-screen dialog in the platform light theme, anchored right and animated with
        // rentalAnimation. Outside touches cancel it.
        final Dialog dialogSizeChart = new Dialog(this, android.R.style.Theme_Light);
        dialogSizeChart.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogSizeChart.getWindow().setGravity(Gravity.RIGHT);
        dialogSizeChart.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogSizeChart.getWindow().getAttributes().windowAnimations = R.style.rentalAnimation;
        dialogSizeChart.setContentView(R.layout.popup_size_chart);
        dialogSizeChart.setCanceledOnTouchOutside(true);
        Utils.applyTypeFace(ProductDetailActivity.this, (LinearLayout) dialogSizeChart.findViewById(R.id.base_layout));
        sizeChartWebview = (WebView) dialogSizeChart.findViewById(R.id.webview_popupSizeChart);
        // The page is fitted to the screen and pinch zoom is allowed with the on-screen zoom
        // buttons hidden. JavaScript is enabled for the loaded chart page.
        sizeChartWebview.getSettings().setLoadWithOverviewMode(true);
        sizeChartWebview.getSettings().setUseWideViewPort(true);
        sizeChartWebview.getSettings().setBuiltInZoomControls(true);
        sizeChartWebview.getSettings().setDisplayZoomControls(false);
        sizeChartWebview.getSettings().setJavaScriptEnabled(true);
        String url = productDetailsResponseModel.getD().getSizeChart();
        // A new checkUrl is started for each opening, and the dialog is shown before it finishes.
        // A null or malformed URL makes OkHttp's request builder throw inside doInBackground,
        // which returns false and shows the fallback page.
        new checkUrl().execute(url);
        ImageView close_btn_popupSizeChart = (ImageView) dialogSizeChart
                .findViewById(R.id.close_btn_popupSizeChart);
        close_btn_popupSizeChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSizeChart.dismiss();
            }
        });
        dialogSizeChart.show();
    }


    /**
     * Checks whether the size chart URL answers with HTTP 200 and loads it, or shows a fallback page.
     */
    class checkUrl extends AsyncTask<String, Void, Boolean> {
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes background writes
         * visible to onPostExecute.
         */
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            url = params[0];
            try {
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();

                // Only the status is read, so the response is closed at once.
                Response response = client.newCall(request).execute();
                // Only the status is needed, so the body is released at once. code() stays
                // readable after close.
                response.close();
                // Only exactly 200 counts as found. OkHttp follows redirects by default, so a
                // redirect that ends in 200 also passes.
                if (response.code() == 200) {
                    return true;
                } else {
                    return false;
                }


            } catch (UnsupportedEncodingException e1) {
                // Every exception path, like a non-200 status, ends with false and the fallback
                // page.
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // On success the same URL that was probed is loaded into the WebView. Otherwise an
            // inline HTML message is loaded as text/html with no encoding given.
            if (isSuccess) {
                sizeChartWebview.loadUrl(url);
            } else {
                sizeChartWebview.loadData("<html><body><center><h1>No size chart found!</h1></center></body></html>", "text/html", null);
            }
        }
    }
}
