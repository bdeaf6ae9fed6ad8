/*
 * Lets the user rate and comment on the feedback parameters of one item and submit them. The
 * parameter list, title and item id come from the launching intent. The list feeds
 * ParamsAdapterRecyclerView, wrapped in alpha and scale animation adapters, whose parameter
 * objects carry each row's rating, feedback text and comment visibility. Submit builds one
 * FeedbackSubmitModel for each parameter that has a rating or text, and SaveFeedbackDetails posts
 * them as JSON. After a successful save, and on Clear all, the adapter is rebuilt from the
 * intent's list. The activity also acts as CollectionsFeedbackInterface, expanding or collapsing a
 * row's comment box and recording that state on the parameter.
 */
package com.solletia.salesapp.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.ParamsAdapterRecyclerView;
import com.solletia.salesapp.animation.AlphaInAnimationAdapter;
import com.solletia.salesapp.animation.ScaleInAnimationAdapter;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.interfaces.CollectionsFeedbackInterface;
import com.solletia.salesapp.models.DataModels.FeedbackCollectionParamModel;
import com.solletia.salesapp.models.DataModels.FeedbackSubmitModel;
import com.solletia.salesapp.models.ResponseModels.FeedbackSubmitResponseModel;

import java.util.ArrayList;
import java.util.List;

public class ItemFeedbackActivity extends BaseActivity implements View.OnClickListener, CollectionsFeedbackInterface {
    private RecyclerView mRecyclerView; // Recycler view
    /**
     * The list behind the current adapter; ratings and feedback are read back through the adapter
     * at submit time.
     */
    private List<FeedbackCollectionParamModel> mCollectionListModel;
    /**
     * Rebuilt on every submit tap; SaveFeedbackDetails logs it and serializes whatever it holds
     * when the task runs.
     */
    List<FeedbackSubmitModel> mFeedbackSubmitModels;
    private ParamsAdapterRecyclerView mParamsAdapterRecyclerView;
    private Button buttonClearAll, buttonSave;
    private String item_id;
    private List<FeedbackCollectionParamModel> olderList;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_item_feedback);
        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.basic_layout));
        toolbarTitle.setText(getIntent().getExtras().getString("title"));
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);
        // Precondition: the intent must carry "title", "collectionListModel" and "item_id". Both
        // list fields start out pointing at the same list object.
        olderList = getIntent().getExtras().getParcelableArrayList("collectionListModel");
        mCollectionListModel = olderList;
        item_id = getIntent().getExtras().getString("item_id");
        init();
    }

    /**
     * Method to initialize the view
     */
    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_params);
        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip a
        // full relayout on item updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mParamsAdapterRecyclerView = new ParamsAdapterRecyclerView(mCollectionListModel, this, this);
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mParamsAdapterRecyclerView);
        // Rows animate in with a fade, then a scale. The RecyclerView holds the outer wrapper,
        // while reads and change notifications go through mParamsAdapterRecyclerView.
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(animationAdapter);
        mRecyclerView.setAdapter(scaleAdapter);
        mParamsAdapterRecyclerView.notifyDataSetChanged();
        buttonClearAll = (Button) findViewById(R.id.button_clear_all);
        buttonSave = (Button) findViewById(R.id.button_submit);
        buttonClearAll.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
    }

    private void checkNetworkConnection() {
        try {
            if (Utils.isConnectingToInternet(ItemFeedbackActivity.this)) {
                // The save request starts only when a connection is reported; otherwise an alert
                // is shown and nothing is sent.
                new ItemFeedbackActivity.SaveFeedbackDetails().execute();
            } else {
                Utils.validationAlert(ItemFeedbackActivity.this, getResources().getString(R.string.error_check_network));
            }
        } catch (Exception e) {
        }
    }

    /**
     * onClick Method for all view's onclick event
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_clear_all:
                FlurryAgent.logEvent("ITEM FEEDBACK SCREEN : Clear all");
                clearAll();
                break;
            case R.id.button_submit:
                FlurryAgent.logEvent("ITEM FEEDBACK SCREEN : Submit");
                mFeedbackSubmitModels = new ArrayList<>();
                if (mParamsAdapterRecyclerView != null) {
                    // Walks every parameter in the adapter, not only the rows on screen, because
                    // values are read from the parameter objects.
                    for (int i = 0; i < mParamsAdapterRecyclerView.getItemCount(); i++) {
                        FeedbackSubmitModel feedbackSubmitModel = new FeedbackSubmitModel();
                        int rating = mParamsAdapterRecyclerView.getParameterAtIndex(i).getRatings();
                        String feedback = mParamsAdapterRecyclerView.getParameterAtIndex(i).getFeedback();
                        // Null feedback counts as empty, so the equalsIgnoreCase check below can't
                        // throw.
                        if (feedback == null) {
                            feedback = "";
                        }
                        // A parameter is sent when it has a rating of 0 or more, or non-empty
                        // text. Rating -1 with "" is skipped; rating 3 with no text is sent with
                        // feedback "".
                        if (rating > -1 || !(feedback.equalsIgnoreCase(""))) {
                            feedbackSubmitModel.setFeedback(feedback);
                            feedbackSubmitModel.setRating(rating);
                            feedbackSubmitModel.setPid(mParamsAdapterRecyclerView.getParameterAtIndex(i).getId());
                            // Each entry links the parameter's id to the item_id taken from the
                            // intent.
                            feedbackSubmitModel.setForwhat(item_id);
                            mFeedbackSubmitModels.add(feedbackSubmitModel);
                        }
                    }
                }
                // When nothing was rated or written, only the no-feedback alert is shown and no
                // request starts.
                if (mFeedbackSubmitModels.size() <= 0) {
                    Utils.validationAlert(ItemFeedbackActivity.this, getResources().getString(R.string.error_no_feedback));
                } else {
                    checkNetworkConnection();
                }
                break;
        }
    }

    public void clearAll(){
        // Does nothing until init has created an adapter.
        if (mParamsAdapterRecyclerView != null) {
            // Reads the list from the intent extras again and installs a new adapter and new
            // animation wrappers over it, dropping the previous adapter.
            mCollectionListModel = getIntent().getExtras().getParcelableArrayList("collectionListModel");
            mParamsAdapterRecyclerView = new ParamsAdapterRecyclerView(mCollectionListModel, this, this);
            AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mParamsAdapterRecyclerView);
            ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(animationAdapter);
            mRecyclerView.setAdapter(scaleAdapter);
            mParamsAdapterRecyclerView.notifyDataSetChanged();

        }
    }

    @Override
    public void setCommentsVisibility(boolean flag, int position) {
        if (flag) {
            // Expands only a comment box that is currently GONE, making it VISIBLE before
            // Utils.expand runs; the collapse branch acts only on a VISIBLE box. Repeated calls
            // with the same flag therefore don't re-animate.
            if(((ParamsAdapterRecyclerView.MyViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position)).comment.getVisibility() == View.GONE) {
                ((ParamsAdapterRecyclerView.MyViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position)).comment.setVisibility(View.VISIBLE);
                Utils.expand(((ParamsAdapterRecyclerView.MyViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position)).comment);
            }
        } else{
            if(((ParamsAdapterRecyclerView.MyViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position)).comment.getVisibility() == View.VISIBLE) {
                Utils.collapse(((ParamsAdapterRecyclerView.MyViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position)).comment);
            }
        }
        // Storing the flag on the parameter and rebinding that row keeps the comment box's state
        // when the row is bound again.
        mParamsAdapterRecyclerView.getParameterAtIndex(position).setIsCommentVisible(flag);
        mParamsAdapterRecyclerView.notifyItemChanged(position);

    }

    class SaveFeedbackDetails extends AsyncTask<String, String, FeedbackSubmitResponseModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            // Logs the exact payload before the request is sent.
            SolletiaLog.e("submit model : ", new Gson().toJson(mFeedbackSubmitModels));

        }

        @Override
        protected FeedbackSubmitResponseModel doInBackground(String... params) {
            String jsonString = new Gson().toJson(mFeedbackSubmitModels);
            // HTTPRequestDAO returns the response already parsed into FeedbackSubmitResponseModel.
            return new HTTPRequestDAO(ItemFeedbackActivity.this).saveFeedbackDetails(jsonString);
        }

        @Override
        protected void onPostExecute(final FeedbackSubmitResponseModel result) {
            try {
                hideProgressBar();
                try {
                    // A null result throws here and is caught below, which shows the
                    // error_code_four message.
                    if (result.isS()) {
                        Utils.validationAlert(ItemFeedbackActivity.this, getResources().getString(R.string.error_success_feedback));
                        // After a successful save, clearAll resets the form so the next submit
                        // starts fresh.
                        clearAll();
                    } else {
                        Utils.showAlert(ItemFeedbackActivity.this, result.getE());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.validationAlert(ItemFeedbackActivity.this, getResources().getString(R.string.error_code_four));
                }
            } catch (Exception e) {
            }
        }
    }
}
