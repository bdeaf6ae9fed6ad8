/*
 * Builds the side-drawer menu as a list of titles decided once in the constructor from the home
 * category response, then renders each title as a row whose behaviour depends on its text. The
 * Categories, Collections and Feedback rows embed a nested ListView with its own adapter, sized
 * through Utils.setListViewHeightBasedOnChildren. The other rows share one click handler that
 * closes the drawer, opens an activity, or, for Get In Touch, chooses between email and a phone
 * call to the stored representative. The constructor also records in shared preferences whether
 * item feedback is allowed. Clicks cast the host to HomeActivity to close the drawer and send
 * permission requests through the FragmentHome passed in.
 */
package com.solletia.salesapp.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.CollectionFeedbackActivity;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.PriceListActivity;
import com.solletia.salesapp.activities.PrivacyPolicyActivity;
import com.solletia.salesapp.activities.ProductListActivity;
import com.solletia.salesapp.enums.ProductType;
import com.solletia.salesapp.fragments.FragmentHome;
import com.solletia.salesapp.fragments.ItemFeedbackPopupFragment;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.HomeCollectionDataModel;
import com.solletia.salesapp.models.ResponseModels.HomeCategoryResponseModel;

import java.util.ArrayList;
import java.util.List;

public class BaseOptionAdapter extends BaseAdapter {
    /**
     * Rows are matched against these titles ignoring case in getView and in the click handler.
     * Changing one of these strings changes which branch its row takes.
     */
    public final String TITLE_HOME = "Home";

    public final String TITLE_PRIVACY_POLICY = "Privacy Policy";
    public final String TITLE_GET_IN_TOUCH = "Get In Touch";
    public final String TITLE_CATEGORIES = "Categories";
    public final String TITLE_COLLECTION = "Collections";
    public final String TITLE_FEEDBACK = "Feedback";
    public final String TITLE_PRICE_LIST = "Price List";


    /**
     * Row order: Home first, then the optional Categories, Collections and Feedback rows, then
     * Price List, Get In Touch and Privacy Policy last.
     */
    List<String> mTitles;
    Activity mActivity;
    /**
     * The labels of the nested Feedback options, also used as switch keys in the click handler.
     * The Feedback row is added only if this list ends up non-empty.
     */
    List<String> mFeedbackList;
    HomeCategoryResponseModel mHomeCategoryModel;
    FragmentHome fragmentHome;


    public BaseOptionAdapter(Activity mActivity, HomeCategoryResponseModel mHomeCategoryModel, FragmentHome fragmentHome) {
        this.mActivity = mActivity;
        this.mHomeCategoryModel = mHomeCategoryModel;
        this.fragmentHome = fragmentHome;
        mTitles = new ArrayList<String>();
        mFeedbackList = new ArrayList<>();
        mTitles.add(TITLE_HOME);
        // With no response model, only the four fixed rows appear and the item-feedback preference
        // is left as it was before.
        if (mHomeCategoryModel != null) {
            // getD() and both of its lists must be non-null here, since size() is called on them
            // directly.
            if (mHomeCategoryModel.getD().getTopcategories().size() > 0)
                mTitles.add(TITLE_CATEGORIES);
            if (mHomeCategoryModel.getD().getCollections().size() > 0)
                mTitles.add(TITLE_COLLECTION);
            if (mHomeCategoryModel.getD().getFeedback() != null){
                // The collection and item checks are independent, so both options can be added.
                // The stored preference follows only the item flag.
                if (mHomeCategoryModel.getD().getFeedback().isCollection()){
                    mFeedbackList.add("By Collection");
                }if (mHomeCategoryModel.getD().getFeedback().isItem()){
                    mFeedbackList.add("By Item");
                    new SolletiaSharedPref(mActivity).setHasItemFeedbackPermission(true);
                }else{
                    new SolletiaSharedPref(mActivity).setHasItemFeedbackPermission(false);
                }
            } else {
                // Missing feedback settings count as no item-feedback permission.
                new SolletiaSharedPref(mActivity).setHasItemFeedbackPermission(false);
            }
            if (mFeedbackList.size()>0){
                mTitles.add(TITLE_FEEDBACK);
            }
        }
        mTitles.add(TITLE_PRICE_LIST);

        mTitles.add(TITLE_GET_IN_TOUCH);
        mTitles.add(TITLE_PRIVACY_POLICY);
    }


    @Override
    public int getCount() {
        return mTitles.size();
    }

    /**
     * A fresh holder is built for each row and never stored as a view tag; it only groups the
     * row's views for this call and its click listener.
     */
    class ViewHolder {
        TextView title;
        ListView subOptions;
    }

    @Override
    public Object getItem(int i) {
        // Returns null, so rows can't be read back through the adapter; each row is identified by
        // its title text instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, final View view, final ViewGroup viewGroup) {
        // Every call inflates a new row and ignores the recycled view, so each row's nested list
        // and listeners are rebuilt from scratch.
        ViewHolder holder = new ViewHolder();
        View Newview = mActivity.getLayoutInflater().inflate(R.layout.list_item_base_option, null);
        holder.title = (TextView) Newview.findViewById(R.id.base_option_title);
        holder.subOptions = (ListView) Newview.findViewById(R.id.sub_list);
        LinearLayout ll = (LinearLayout) Newview.findViewById(R.id.base_layout);
        Utils.applyTypeFace(mActivity, ll);

        holder.title.setText(mTitles.get(i));

        // Used to turn 15dp into pixels: at density 2.0, 15 * 2.0 + 0.5 = 30.5, which truncates to
        // 30.
        float density = mActivity.getResources().getDisplayMetrics().density;

        if (mTitles.get(i).equalsIgnoreCase(TITLE_CATEGORIES)) {
            holder.subOptions.setVisibility(View.VISIBLE);
            // Top-level category names are not clickable here (the last argument is false). Taps
            // are handled by the nested sub-category lists inside CategoryBaseAdapter.
            CategoryBaseAdapter adp = new CategoryBaseAdapter(mActivity, mHomeCategoryModel.getD().getTopcategories(), false);
            holder.subOptions.setAdapter(adp);
            Utils.setListViewHeightBasedOnChildren(holder.subOptions);
        } else if (mTitles.get(i).equalsIgnoreCase(TITLE_COLLECTION)) {
            holder.subOptions.setVisibility(View.VISIBLE);
            holder.subOptions.setPadding((int) (15 * density + 0.5f), 0, 0, 0);
            CollectionsBaseAdapter adp = new CollectionsBaseAdapter(mActivity, mHomeCategoryModel.getD().getCollections());
            holder.subOptions.setAdapter(adp);
            Utils.setListViewHeightBasedOnChildren(holder.subOptions);
            holder.subOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    FlurryAgent.logEvent("HOME SCREEN : From side panel Select collection.");
                    // The nested adapter's getItem supplies a HomeCollectionDataModel, and its
                    // name is passed as both the product name and the screen title.
                    HomeCollectionDataModel model = (HomeCollectionDataModel) parent.getAdapter().getItem(i);
                    // The ProductType ordinal selects the data set; goActivity sends it as a
                    // string extra.
                    goActivity(model.getName(), ProductType.COLLECTION.ordinal(), model.getName(), null);
                    ((HomeActivity) mActivity).closeDrawer();
                }
            });
        } else if (mTitles.get(i).equalsIgnoreCase(TITLE_FEEDBACK)) {
            holder.subOptions.setVisibility(View.VISIBLE);
            holder.subOptions.setPadding((int) (15 * density + 0.5f), 0, 0, 0);
            FeedbackBaseAdapter adp = new FeedbackBaseAdapter(mActivity, mFeedbackList);
            holder.subOptions.setAdapter(adp);
            Utils.setListViewHeightBasedOnChildren(holder.subOptions);
            holder.subOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    Intent intent;
                    // The row's label decides, since "By Item" is the only row when collection
                    // feedback is off.
                    switch (mFeedbackList.get(i)){
                        case "By Collection":
                            FlurryAgent.logEvent("HOME SCREEN : Select collection feedback from side panel.");
                            intent = new Intent(mActivity, CollectionFeedbackActivity.class);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                            break;
                        case "By Item":
                            FlurryAgent.logEvent("HOME SCREEN : Select item feedback from side panel.");
                            fragmentHome.scrollUp();
                            ItemFeedbackPopupFragment dialog = ItemFeedbackPopupFragment.newInstance();
                            // Shown without a tag.
                            dialog.show(mActivity.getFragmentManager(), null);
                            break;
                    }
                    ((HomeActivity) mActivity).closeDrawer();
                }
            });
        } else {
            // Rows without a nested list react to taps anywhere on the row, and the title text
            // read back from the holder picks the action.
            Newview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while handling the tap, such as a failed cast to HomeActivity
                    // or a failed activity start, shows alert 4 instead of propagating.
                    try {
                        // Home opens nothing and only closes the drawer.
                        if (holder.title.getText().toString().equalsIgnoreCase(TITLE_HOME)) {
                            ((HomeActivity) mActivity).closeDrawer();
                            FlurryAgent.logEvent("HOME SCREEN : select Home from side panel");
                        }
                        else if (holder.title.getText().toString().equalsIgnoreCase(TITLE_GET_IN_TOUCH)) {
                            FlurryAgent.logEvent("HOME SCREEN : select Get In Touch from side panel.");
                            // Employees always get email. Other users get a phone call when a
                            // representative number is stored, and email when it is empty.
                            // getUserType must not return null here. Unlike the other rows, this
                            // branch leaves the drawer open.
                            if(new SolletiaSharedPref(mActivity).getUserType().equalsIgnoreCase("Employee")){
                                sendEmail();
                            }else {

                                if(new SolletiaSharedPref(mActivity).getRepresentative().equals("")){
                                    sendEmail();
                                }else{
                                    // Without CALL_PHONE permission, only the request is made, and
                                    // the call dialog is not opened on this tap.
                                    if (ActivityCompat.checkSelfPermission(mActivity,
                                            Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        requestPermission(Manifest.permission.CALL_PHONE);
                                    }
                                    else{
                                        callIntent();
                                    }
                                }

                            }

                        } else if (holder.title.getText().toString().equalsIgnoreCase(TITLE_PRIVACY_POLICY)) {

                            FlurryAgent.logEvent("HOME SCREEN : select Privacy Policy  from side panel.");
                            ((HomeActivity) mActivity).closeDrawer();
                            Intent intent = new Intent(mActivity, PrivacyPolicyActivity.class);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                        } else if (holder.title.getText().toString().equalsIgnoreCase(TITLE_PRICE_LIST)) {

                            FlurryAgent.logEvent("HOME SCREEN : select Price list from side panel.");
                            ((HomeActivity) mActivity).closeDrawer();
                            Intent intent = new Intent(mActivity, PriceListActivity.class);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                        }
                    } catch (Exception e) {
                        Utils.showAlert(mActivity, 4);
                    }
                }
            });
        }

        return Newview;
    }

    /**
     * Shows the app's rationale dialog (code 5) if the user refused before; otherwise asks the
     * system directly with request code 6, through the home fragment, which handles the answer.
     */
    private void requestPermission(String permission) {

        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                permission)) {

            Utils.requestPermissionDialog(mActivity, permission, mActivity.getResources().getString(R.string.alert_access_phone), 5);
        } else {

            // Permission has not been granted yet. Request it directly.
            fragmentHome.requestPermissions(new String[]{permission},
                    6);
        }
    }

    /**
     * Opens a compose screen of one fixed mail app by explicit component, addressed to two fixed
     * feedback recipients with the subject "Feedback". If that app is not installed, startActivity
     * throws, and the exception is only logged, so the tap then does nothing visible.
     */
    private void sendEmail() {
        try {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            String[] emails = {"feedback.one@company.example","feedback.two@company.example"};

            emailIntent.setClassName("com.google.android.gm",
                    "com.google.android.gm.ComposeActivityGmail");

            emailIntent
                    .putExtra(android.content.Intent.EXTRA_EMAIL, emails);

            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Feedback");

            mActivity.startActivity(emailIntent);
            mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param productName    - type
     * @param productType    - type of data set
     * @param title          - title
     * @param searchProduct  - searchString
     */
    private void goActivity(String productName, int productType, String title,
                            String searchProduct) {

        // The product type is sent as a string, so an ordinal of 1 becomes "1". The only caller in
        // this class passes null as the search text.
        Intent intent = new Intent(mActivity, ProductListActivity.class);
        intent.putExtra("title", title); /*-- Title*/
        intent.putExtra("searchProductName", searchProduct);
        intent.putExtra("productName", productName); /*-- type*/
        intent.putExtra("productType", productType + ""); /*--Data type*/
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
    }

    /**
     * Asks for confirmation in a title-less popup whose message is the stored representative
     * number; only the yes button dials. It is public, so it can be called again once permission
     * has been granted.
     */
    public void callIntent() {


        final Dialog alertDialog = new Dialog(mActivity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.popup_logout);

        RelativeLayout base_layout = (RelativeLayout) alertDialog.findViewById(R.id.base_layout);
        // Applies the app typeface to the whole popup layout before its texts are set.
        Utils.applyTypeFace(mActivity, base_layout);

        TextView messege = (TextView) alertDialog.findViewById(R.id.txt_alert_tv);
        messege.setText(new SolletiaSharedPref(mActivity).getRepresentative());

        Button buttonYes = (Button) alertDialog.findViewById(R.id.button_yes_alert_btn);
        buttonYes.setText(mActivity.getResources().getString(R.string.button_call));
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The number is read again from preferences at tap time, so it is the value stored
                // when yes is pressed.
                callIntent.setData(Uri.parse("tel:"+new SolletiaSharedPref(mActivity).getRepresentative()));
                // Checked again because ACTION_CALL needs CALL_PHONE. If the permission is missing
                // at this point, the tap does nothing and the dialog stays open.
                if (ActivityCompat.checkSelfPermission(mActivity,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mActivity.startActivity(callIntent);
                mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                // The dialog closes only after the call activity has been started.
                alertDialog.dismiss();
            }
        });
        Button buttonNo = (Button) alertDialog.findViewById(R.id.button_no_alert_btn);
        buttonNo.setText(mActivity.getResources().getString(R.string.button_cancel));
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
