/*
 * Binds a list of home categories to cards in a RecyclerView, showing each name and image, and
 * passes taps to an OnHomeScreenItemClickedListener with the tapped position and the value 1. The
 * view holder applies the app typeface once when it is created, while onBindViewHolder sets the
 * content and a new click listener on every bind. A null list shows zero items.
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
import com.solletia.salesapp.models.DataModels.HomeCategoiesDataModel;

import java.util.List;

public class CategoriesRecyclerAdapter extends RecyclerView.Adapter<CategoriesRecyclerAdapter.MyViewHolder> {

    private List<HomeCategoiesDataModel> listItem = null;
    private Activity activity;
    OnHomeScreenItemClickedListener mListener;

    public CategoriesRecyclerAdapter(HomeActivity activity, List<HomeCategoiesDataModel> listItem, OnHomeScreenItemClickedListener listener) {
        this.listItem = listItem;
        this.activity = activity;
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout parameters on the card's XML root are not
        // applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_home_screen_item, null);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.title.setText(listItem.get(position).getName());
        Utils.setImageResource(activity, holder.image, listItem.get(position).getImageUrlForCategory());
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, which stays correct only while the
                // list is not changed without rebinding.
                mListener.onHomeScreenItemClick(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItem == null ? 0 : listItem.size();
    }

    /**
     * Not part of RecyclerView.Adapter. Unlike getItemCount, it throws NullPointerException if the
     * list is null.
     */
    public Object getItem(int position) {
        return listItem.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        View mView;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            CardView cardView = (CardView) view.findViewById(R.id.base_layout);
            // The typeface is applied once per holder, not on every bind.
            Utils.applyTypeFace(activity, cardView);
            title = (TextView) view.findViewById(R.id.item_name);
            image = (ImageView) view.findViewById(R.id.item_image);
        }
    }
}
