/*
 * Shows a list of item icons, building each image URL from a fixed CDN base plus the icon's image
 * path and loading it into the row's image view.
 */
package com.solletia.salesapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.DRSItemDetails;

import java.util.List;

public class RSProductDetailIconsAdapter extends RecyclerView.Adapter<RSProductDetailIconsAdapter.MyViewHolder> {

    private List<DRSItemDetails.IconList> listItem = null;
    private Context mContext;

    public RSProductDetailIconsAdapter(Context context, List<DRSItemDetails.IconList> data) {
        this.listItem = data;
        this.mContext = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rs_product_details_icon, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The image path is appended directly after the base with no separator added, then passed
        // through replaceSpaceURL before loading.
        String url = Utils.replaceSpaceURL("https://media-cdn.example/"
                + listItem.get(holder.getAdapterPosition()).getImagePath());
        Utils.setImageResource(mContext, holder.ivIcon, url);
    }

    @Override
    public int getItemCount() {
        return (null == listItem ? 0 : listItem.size());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;

        public MyViewHolder(View view) {
            super(view);
            // The layout's base_layout view must be a LinearLayout for this cast to succeed.
            Utils.applyTypeFace(mContext, (LinearLayout) view.findViewById(R.id.base_layout));
            ivIcon = view.findViewById(R.id.item_image);
        }
    }
}
