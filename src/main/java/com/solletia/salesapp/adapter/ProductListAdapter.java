/*
 * Shows products as RecyclerView cards with name, item id and image. A tap opens
 * ProductDetailActivity with the product's id, name and the adapter's highlight flag, plays a
 * slide transition and logs an analytics event. The context must be a BaseActivity, because the
 * constructor casts it. A single clicked flag shared by all rows ignores further taps for 600 ms
 * after each accepted one.
 */
package com.solletia.salesapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.BaseActivity;
import com.solletia.salesapp.activities.ProductDetailActivity;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.HomeNewArrivalsItemModel;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {

    private BaseActivity home;
    /**
     * Adapter-wide debounce flag: a tap on any row blocks taps on every row until the delayed
     * reset runs.
     */
    private boolean clicked;
    private List<HomeNewArrivalsItemModel> listItem;
    Context context;

    /**
     * Passed unchanged to the detail screen as the isHighlighted extra.
     */
    boolean isHighlighted;

    public interface OnItemClickListener{

        public void onItemClick(View view,int position);
    }

    public ProductListAdapter(Context context, List<HomeNewArrivalsItemModel> listItem,boolean isHighlighted) {
        this.listItem = listItem;
        this.context = context;
        // Throws ClassCastException if the context is not a BaseActivity.
        this.home = (BaseActivity) context;
        this.isHighlighted=isHighlighted;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView img;
        TextView tv,id;

        public MyViewHolder(View view) {
            super(view);
            CardView myView=(CardView)view.findViewById(R.id.base_layout);
            Utils.applyTypeFace(context, myView);
            img = (ImageView) view.findViewById(R.id.item_image);
            tv = (TextView) view.findViewById(R.id.item_name);
            id=(TextView)view.findViewById(R.id.text_item_id);
            // The whole card is the tap target.
            view.setOnClickListener(this);
            }

        @Override
        public void onClick(View view) {
            // ignore repeated taps within a short interval
            if(clicked)
                return;
            // Set before anything else so a second tap during the 600 ms window returns early.
            clicked=true;

            // The Handler is bound to the current thread's looper, which is the UI thread for
            // click callbacks, so the reset runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clicked=false;
                }
            },600);
            Intent i = new Intent(context,ProductDetailActivity.class);
            Bundle b=new Bundle();
            // getAdapterPosition reads the row's position at tap time rather than the position
            // captured when the row was bound.
            b.putString("productId", listItem.get(getAdapterPosition()).getId());
            b.putString("productName", listItem.get(getAdapterPosition()).getItemname());
            b.putBoolean("isHighlighted", isHighlighted);
            i.putExtras(b);
            context.startActivity(i);
            ((BaseActivity) context).overridePendingTransition(R.animator.right_in, R.animator.left_out);

            // Logged after the activity start is requested.
            FlurryAgent.logEvent("PRODUCT LIST SCREEN : Select product from list.");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product_list,null);
        return new MyViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Same as the default, so every row has the same view type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv.setText(listItem.get(position).getItemname());
        holder.id.setText(listItem.get(position).getItemid());

        // The image URL comes from the item's getImageUrlFromColor.
        Utils.setImageResource(context, holder.img, listItem.get(position).getImageUrlFromColor());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listItem==null?0:listItem.size();
    }
}
