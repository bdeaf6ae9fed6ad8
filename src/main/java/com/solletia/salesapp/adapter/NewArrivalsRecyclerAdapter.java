/*
 * Shows home-screen new arrivals in a RecyclerView, each card with the item name, item id and an
 * image loaded from the item's colour image URL. The adapter does not navigate on its own; a tap
 * passes the row position and the constant 3 to the listener supplied by the home screen, which
 * can call getItem to look up the item.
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

public class NewArrivalsRecyclerAdapter extends RecyclerView.Adapter<NewArrivalsRecyclerAdapter.MyViewHolder> {
    private Activity activity;

    // data for listing
    private List<HomeNewArrivalsItemModel> listItem = null;

    OnHomeScreenItemClickedListener mListener;

    /**
     * Only accepts the home activity, but stores it as a plain Activity for typeface and image
     * loading.
     */
    public NewArrivalsRecyclerAdapter(HomeActivity activity, List<HomeNewArrivalsItemModel> listItem, OnHomeScreenItemClickedListener listener) {
        this.listItem = listItem;
        this.activity = activity;
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_list, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(listItem.get(position).getItemname());

        holder.id.setText(listItem.get(position).getItemid());
        Utils.setImageResource(activity, holder.image, listItem.get(position).getImageUrlFromColor());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, which each rebind refreshes.
                mListener.onHomeScreenItemClick(position, 3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItem == null ? 0 : listItem.size();
    }

    /**
     * Lets the listener map the clicked position back to the item model.
     */
    public Object getItem(int position) {
        return listItem.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView title;
        ImageView image;
        TextView id;

        public MyViewHolder(View view) {
            super(view);
            mView = view;

            CardView baseLayout = (CardView) view.findViewById(R.id.base_layout);
            // The typeface is applied once per created holder, not on every bind.
            Utils.applyTypeFace(activity, baseLayout);

            title =  (TextView) view.findViewById(R.id.item_name);
            image = (ImageView) view.findViewById(R.id.item_image);
            id =  (TextView) view.findViewById(R.id.text_item_id);
        }
    }
}
