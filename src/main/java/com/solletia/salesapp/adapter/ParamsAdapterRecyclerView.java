/*
 * Shows one row per feedback parameter, each with a two-choice rating strip and a comment box that
 * expands and collapses. The constructor first resets every model's selection and rating to -1.
 * After that, all row state lives in the caller's model list, which the row views write to
 * directly. The adapter is the CollectionsRatingInterface passed to each row's RatingViewAdapter.
 * Rating changes arrive through setRatings, which stores the result and tells
 * CollectionsFeedbackInterface whether comments should be shown. Typed text reaches setFeedback
 * through a per-holder TextWatcher.
 */
package com.solletia.salesapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.interfaces.CollectionsFeedbackInterface;
import com.solletia.salesapp.interfaces.CollectionsRatingInterface;
import com.solletia.salesapp.models.DataModels.FeedbackCollectionParamModel;
import com.solletia.salesapp.views.HorizontalListView;

import java.util.List;

public class ParamsAdapterRecyclerView extends RecyclerView.Adapter<ParamsAdapterRecyclerView.MyViewHolder> implements CollectionsRatingInterface {

    /**
     * The caller's list itself, not a copy: selectedPos, ratings, feedback and comment visibility
     * are written into its models, and getParameterAtIndex reads them back.
     */
    private List<FeedbackCollectionParamModel> mParamsList;
    private Context mContext;
    /**
     * Told after every rating change whether that row's comments should be visible.
     */
    private CollectionsFeedbackInterface mCollectionsFeedbackInterface;

    // Rating values stored for the selected position: position 0 is good, position 1 is bad
    private int RATING_GOOD =1, RATING_BAD =0;

    /**
     * The list must be non-null because it is looped at once. Any selection or rating already
     * stored in its models is overwritten with -1, meaning nothing is chosen.
     */
    public ParamsAdapterRecyclerView(List<FeedbackCollectionParamModel> paramsList, Context context, CollectionsFeedbackInterface callback) {
        this.mParamsList = paramsList;
        this.mContext = context;
        this.mCollectionsFeedbackInterface=callback;
        for (FeedbackCollectionParamModel model:paramsList) {
            model.setSelectedPos(-1);
            model.setRatings(-1);
        }
    }

    /**
     * Holds one row's views. Each holder owns a single text watcher that is retargeted to a new
     * row on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView hint,title; // TextView for hint and name in layout
        TextView txtClear,txtComment; // TextView for comment n clear in layout

        public ImageView clear,edit; // Image View for clear n comment button
        public HorizontalListView ratingListview; // View for rating in horizontal list
        public EditText comment;
        public CustomEtListener mCustomEtListener;

        public MyViewHolder(View view,CustomEtListener customEtListener) {
            super(view);
            mCustomEtListener=customEtListener;
            hint = (TextView) view.findViewById(R.id.textview_hint);
            title = (TextView) view.findViewById(R.id.textview_name);
            txtClear = (TextView) view.findViewById(R.id.text_clear);
            txtComment = (TextView) view.findViewById(R.id.text_edit);
            clear = (ImageView) view.findViewById(R.id.image_clear);
            edit = (ImageView) view.findViewById(R.id.image_edit);
            ratingListview = (HorizontalListView) view.findViewById(R.id.ratings_listview);
            comment = (EditText) view.findViewById(R.id.comment);

            LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.basic_layout);
            Utils.applyTypeFace(mContext,linearLayout);
            // The watcher is attached once, when the holder is created, so recycled holders never
            // stack extra watchers; only its position changes.
            comment.addTextChangedListener(mCustomEtListener);
        }
    }

    /**
     * Copies every edit of the comment box into the model at the row it was last bound to.
     */
    private class CustomEtListener implements TextWatcher
    {
        private int position;

        public void updatePosition(int position)
        {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // This also fires when bind or clear calls setText, so those programmatic changes are
            // written into the model as well.
            setFeedback(position,charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflating params item view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.params_recyclerview_item, null);
        CustomEtListener customEtListener=new CustomEtListener();
        return new MyViewHolder(view,customEtListener);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // This must come before setText further down. Otherwise the text watcher would write this
        // row's feedback into the model of the row the holder showed before.
        holder.mCustomEtListener.updatePosition(position);

        // setting hint and name data to views
        holder.title.setText(mParamsList.get(position).getName());
        holder.hint.setText(mParamsList.get(position).getHint());

        // The selection is restored from the model so it survives recycling. The count 2 matches
        // the two selectedPos cases handled in setRatings.
        final RatingViewAdapter mRatingViewAdapter=new RatingViewAdapter(mContext,2,this,position,mParamsList.get(position).getSelectedPos());
        holder.ratingListview.setAdapter(mRatingViewAdapter);

        // Tapping the label runs the same handler as the icon.
        holder.txtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.edit.performClick();
            }
        });

        holder.txtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.clear.performClick();
            }
        });

        // Clearing empties the text, which also clears the feedback through the watcher, then
        // stores an empty feedback and collapses the box.
        holder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRatingViewAdapter.setSelectedPosition(-1);
                holder.comment.setText("");
                mParamsList.get(position).setFeedback("");
                mParamsList.get(position).setIsCommentVisible(false);
                Utils.collapse(holder.comment);
            }
        });

        // Toggles the stored visibility flag and animates the box to match, so the state is kept
        // when the row is recycled.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParamsList.get(position).isCommentVisible()) {
                    mParamsList.get(position).setIsCommentVisible(false);
                    Utils.collapse(holder.comment);
                } else {
                    mParamsList.get(position).setIsCommentVisible(true);
                    Utils.expand(holder.comment);
                }
            }

        });

        // A row with saved feedback reopens expanded even if its flag is false. getFeedback must
        // not return null here.
        if (mParamsList.get(position).isCommentVisible() || !mParamsList.get(position).getFeedback().isEmpty()) {
            holder.comment.setVisibility(View.VISIBLE);
        } else {
            holder.comment.setVisibility(View.GONE);
        }
        holder.comment.setText(mParamsList.get(position).getFeedback());

    }

    public FeedbackCollectionParamModel getParameterAtIndex(int pos)
    {
        return mParamsList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mParamsList.size();
    }

    /**
     * For example, selectedPos 1 maps to RATING_BAD (0) and asks for comments to be shown.
     * Selecting 0 maps to RATING_GOOD (1), and any other index, such as -1, maps to -1; both of
     * those hide them.
     */
    @Override
    public void setRatings(int position, int selectedPos) {
        mParamsList.get(position).setSelectedPos(selectedPos);
        int rating=-1;
        switch (selectedPos) {
            case 0: {
                rating = RATING_GOOD;
                break;
            }
            case 1: {
                rating = RATING_BAD;
                break;
            }
        }
        mParamsList.get(position).setRatings(rating);
        if(rating==RATING_BAD) {
            mCollectionsFeedbackInterface.setCommentsVisibility(true, position);
        }
        else
        {
            mCollectionsFeedbackInterface.setCommentsVisibility(false, position);
        }
    }

    /**
     * Called by the row's text watcher on every edit.
     */
    @Override
    public void setFeedback(int position,String feedback) {
        mParamsList.get(position).setFeedback(feedback);
    }
}
