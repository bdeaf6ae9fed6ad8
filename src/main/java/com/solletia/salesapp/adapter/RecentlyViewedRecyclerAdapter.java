/*
 * Shows recently viewed products as cards with a name, an item id and an image. Taps are passed to
 * the OnHomeScreenItemClickedListener with the row position and the constant 4, and the adapter
 * itself does nothing more with them. The constructor takes a HomeActivity but stores it as a
 * plain Activity, which is used for the typeface and for image loading. getItem is outside the
 * RecyclerView API and returns the model at a position to callers.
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
import com.solletia.salesapp.models.DataModels.HomeNewArrivalsItemModel;

import java.util.List;

public class RecentlyViewedRecyclerAdapter extends RecyclerView.Adapter<RecentlyViewedRecyclerAdapter.MyViewHolder> {

    private List<HomeNewArrivalsItemModel> listItem = null;
    private Activity activity;
    /**
     * Supplied by the constructor and used on every tap; the adapter holds no other click
     * handling.
     */
    OnHomeScreenItemClickedListener mListener;

    public RecentlyViewedRecyclerAdapter(HomeActivity activity,
                                         List<HomeNewArrivalsItemModel> listItem, OnHomeScreenItemClickedListener mListener) {
        this.listItem = listItem;
        this.activity = activity;
        this.mListener = mListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_list, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.title.setText(listItem.get(position).getItemname());
        holder.id.setText(listItem.get(position).getItemid());

        // The image source is whatever getImageUrlFromColor returns for the item, and Utils loads
        // it into the card on every bind.
        Utils.setImageResource(activity, holder.image, listItem.get(position).getImageUrlFromColor());

        // The listener is replaced on each bind and captures the position from this bind; the
        // constant 4 is passed on as is.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onHomeScreenItemClick(position, 4);
            }
        });
    }

    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return (null != listItem ? listItem.size() : 0);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, id;
        ImageView image;
        /**
         * Holds the whole card, so a tap anywhere on it counts as a tap on the item.
         */
        View mView;

        public MyViewHolder(View view) {
            super(view);
            this.mView = view;
            // The row layout's base_layout view must be a CardView, or the cast throws.
            Utils.applyTypeFace(activity, ((CardView) view.findViewById(R.id.base_layout)));

            title = (TextView) view.findViewById(R.id.item_name);
            image = (ImageView) view.findViewById(R.id.item_image);
            id = (TextView) view.findViewById(R.id.text_item_id);

        }
    }
}
