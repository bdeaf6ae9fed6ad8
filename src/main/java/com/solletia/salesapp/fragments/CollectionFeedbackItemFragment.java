/*
 * Lists the kinds of notification the app tells apart, NONE included.
 */
package com.solletia.salesapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.ParamsAdapterRecyclerView;
import com.solletia.salesapp.animation.AlphaInAnimationAdapter;
import com.solletia.salesapp.animation.ScaleInAnimationAdapter;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.interfaces.CollectionsFeedbackInterface;
import com.solletia.salesapp.models.DataModels.FeedbackCollectionListModel;
import com.solletia.salesapp.models.DataModels.FeedbackSubmitModel;

import java.util.List;

public class CollectionFeedbackItemFragment extends Fragment implements CollectionsFeedbackInterface {

    private View mView;
    private FeedbackCollectionListModel mCollectionListModel;
    public RecyclerView mRecyclerView;
    private ParamsAdapterRecyclerView mParamsAdapterRecyclerView;

    /**
     * The model goes into the arguments bundle, which survives fragment recreation. Its key must
     * match the one read in onCreate.
     */
    public static CollectionFeedbackItemFragment newInstance(FeedbackCollectionListModel feedbackCollectionListModel) {
        CollectionFeedbackItemFragment fragment = new CollectionFeedbackItemFragment();

        Bundle args = new Bundle();
        args.putParcelable("collectionListModel", feedbackCollectionListModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SolletiaLog.e("=== onAttach :  ", "FeedbackItem Fragment ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained across configuration changes, so its state is rebuilt from
        // the arguments each time.
        setRetainInstance(false);
        mCollectionListModel = getArguments().getParcelable("collectionListModel");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_collection_feedback_item, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup waits until here because it needs both the inflated mView and getActivity().
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void init() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview_params);
        mRecyclerView.setHasFixedSize(true);

        // The adapter is built over the model's params list with this fragment as its callback.
        // getFeedbackRatings later reads each parameter back through getParameterAtIndex.
        mParamsAdapterRecyclerView = new ParamsAdapterRecyclerView(mCollectionListModel.getParams(),
                getActivity(), this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The params adapter is wrapped in an alpha animation and then a scale animation; the
        // RecyclerView gets the outer scale wrapper.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mParamsAdapterRecyclerView);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        mRecyclerView.setAdapter(scaleAdapter);
    }

    /**
     * Appends to the caller's list and returns that same list, so existing entries are kept. A
     * parameter is added only if its rating is above -1 or its feedback is non-empty. For example,
     * rating -1 with null feedback is skipped, while rating 0 with no text is included.
     */
    public List<FeedbackSubmitModel> getFeedbackRatings(List<FeedbackSubmitModel> paramsArrayList) {
        for (int i = 0; i < mParamsAdapterRecyclerView.getItemCount(); i++) {
            // A fresh model is made for every row, but it is only kept if the row passes the check
            // below.
            FeedbackSubmitModel mFeedSubmissionListModel = new FeedbackSubmitModel();
            int rating = mParamsAdapterRecyclerView.getParameterAtIndex(i).getRatings();
            String feedback = mParamsAdapterRecyclerView.getParameterAtIndex(i).getFeedback();
            // Null feedback becomes "" so the emptiness check cannot throw and the submitted
            // feedback is never null.
            feedback = (feedback == null) ? "" : feedback;
            if (rating > -1 || !feedback.equalsIgnoreCase("")) {
                mFeedSubmissionListModel.setFeedback(feedback);
                mFeedSubmissionListModel.setRating(rating);
                mFeedSubmissionListModel.setPid(mParamsAdapterRecyclerView.getParameterAtIndex(i).getId());
                mFeedSubmissionListModel.setForwhat(mParamsAdapterRecyclerView.getParameterAtIndex(i).getForwhat());
                paramsArrayList.add(mFeedSubmissionListModel);
            }
        }
        return paramsArrayList;
    }

    @Override
    public void setCommentsVisibility(boolean visible, int positionOfItem) {
        // The view is expanded only from GONE and collapsed only from VISIBLE, so a repeated call
        // with the same flag does not animate again.
        if (visible) {
            if (((ParamsAdapterRecyclerView.MyViewHolder) mRecyclerView.findViewHolderForLayoutPosition(positionOfItem))
                    .comment.getVisibility() == View.GONE) {
                ((ParamsAdapterRecyclerView.MyViewHolder) mRecyclerView
                        .findViewHolderForLayoutPosition(positionOfItem)).comment.setVisibility(View.VISIBLE);
                Utils.expand(((ParamsAdapterRecyclerView.MyViewHolder) mRecyclerView
                        .findViewHolderForLayoutPosition(positionOfItem)).comment);
            }
        } else {
            if (((ParamsAdapterRecyclerView.MyViewHolder) mRecyclerView.findViewHolderForLayoutPosition(positionOfItem))
                    .comment.getVisibility() == View.VISIBLE) {
                Utils.collapse(((ParamsAdapterRecyclerView.MyViewHolder) mRecyclerView
                        .findViewHolderForLayoutPosition(positionOfItem)).comment);
            }
        }
        // The flag is stored on the parameter object the adapter holds. The full refresh then
        // rebinds every row.
        mParamsAdapterRecyclerView.getParameterAtIndex(positionOfItem).setIsCommentVisible(visible);
        mParamsAdapterRecyclerView.notifyDataSetChanged();
    }

    /**
     * Swaps in a new adapter and animation wrappers built over the given model's params. This
     * depends on init having already set mRecyclerView.
     */
    public void reload(FeedbackCollectionListModel mFeedbackCollectionListModel) {
        mParamsAdapterRecyclerView = new ParamsAdapterRecyclerView(mFeedbackCollectionListModel.getParams(),
                getActivity(), this);
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mParamsAdapterRecyclerView);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        mRecyclerView.setAdapter(scaleAdapter);
        mParamsAdapterRecyclerView.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SolletiaLog.e("=== on destroy", "collection feedback item fragment");
    }
}
