/*
 * Shows catalogue subcategories as RecyclerView cards, each with an image and a title. A tap
 * passes only the subcategory's title to the hosting activity. That activity must implement
 * IOnSubCatClickListener, because it is cast when a card is tapped.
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
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.RSCatalogueSubCategory;

import java.util.List;

public class RSCatalogueListAdapter extends RecyclerView.Adapter<RSCatalogueListAdapter.MyViewHolder> {
    private Activity activity;
    private List<RSCatalogueSubCategory> listItem = null;

    /**
     * Keeps the card's root view so the whole card can take the tap.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        View mView;
        public MyViewHolder(View mView) {
            super(mView);
            this.mView=mView;
            CardView myView=(CardView)mView.findViewById(R.id.base_layout);
            Utils.applyTypeFace(activity, myView);
            title = (TextView) mView.findViewById(R.id.item_name);
            image = (ImageView) mView.findViewById(R.id.item_image);

        }
    }
    public RSCatalogueListAdapter(Activity activity,List<RSCatalogueSubCategory> listItem) {
        this.listItem = listItem;
        this.activity = activity;
    }

    @Override
    public RSCatalogueListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rs_catalogue_list, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RSCatalogueListAdapter.MyViewHolder holder, final int position) {
        // Image loading is delegated to Utils with the subcategory's URL.
        Utils.setImageResource(activity, holder.image, listItem.get(position).getImageUrl());
        holder.title.setText(listItem.get(position).getTitle());
        // getAdapterPosition is read at tap time, so the title matches the row's current position
        // rather than the one at bind time.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IOnSubCatClickListener) activity).onSubCatClick(listItem.get(holder.getAdapterPosition()).getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listItem==null?0:listItem.size();
    }

    /**
     * Returns the model as a plain Object, so callers must cast it to RSCatalogueSubCategory.
     */
    public Object getItem(int position) {
        return listItem.get(position);
    }

    /**
     * Receives the tapped subcategory's title.
     */
    public interface IOnSubCatClickListener {
        void onSubCatClick(String name);
    }
}
