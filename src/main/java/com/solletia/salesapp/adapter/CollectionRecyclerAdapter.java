/*
 * Shows each collection as a card with its name and image, and reports a tap on a card to the home
 * screen listener with that card's position. The list and the listener are kept exactly as passed
 * in, so the caller still owns the list, and the adapter reads it again on every bind and count.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.interfaces.OnHomeScreenItemClickedListener;
import com.solletia.salesapp.models.DataModels.HomeCollectionDataModel;

import java.util.List;

public class CollectionRecyclerAdapter extends RecyclerView.Adapter<CollectionRecyclerAdapter.MyViewHolder> {

    private List<HomeCollectionDataModel> listItem = null;
    OnHomeScreenItemClickedListener mListener;
    private Activity activity;

    /**
     * The listener must not be null by the time a card is tapped, because the click handler calls
     * it with no check.
     */
    public CollectionRecyclerAdapter(HomeActivity activity, List<HomeCollectionDataModel> listItem,
                                     OnHomeScreenItemClickedListener mListener) {
        this.listItem = listItem;
        this.activity = activity;
        this.mListener = mListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_home_screen_item, null);
        return new MyViewHolder(itemView);
    }

    /**
     * The position sent to the listener is the one this holder was last bound with, since the
     * click listener captures it when the row is bound.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.title.setText(listItem.get(position).getName());

        Utils.setImageResource(activity, holder.image, listItem.get(position).getImageUrlForFile());
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 marks a collection item for the home screen listener
                mListener.onHomeScreenItemClick(position, 2);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called and listItem.get is
        // never reached.
        return listItem == null ? 0 : listItem.size();
    }

    public Object getItem(int position) {
        return listItem.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        View mView;

        /**
         * The cast requires base_layout in adapter_home_screen_item to be a CardView; any other
         * view type throws ClassCastException here.
         */
        public MyViewHolder(View v) {
            super(v);
            mView = v;
            Utils.applyTypeFace(activity, (CardView) v.findViewById(R.id.base_layout));
            title = (TextView) v.findViewById(R.id.item_name);
            image = (ImageView) v.findViewById(R.id.item_image);
        }
    }

}
