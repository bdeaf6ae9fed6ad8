/*
 * Lists road shows by title in a RecyclerView and, on a tap, opens RSOrderListActivity for the
 * tapped road show, passing its id and title as string extras. Each view holder registers itself
 * as the click listener of its own row. One adapter-wide flag, shared by every holder, blocks
 * further taps for 600 ms after a launch. The context must be a BaseActivity, because the click
 * handler casts it to set the slide transition.
 */
package com.solletia.salesapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.BaseActivity;
import com.solletia.salesapp.activities.RSOrderListActivity;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.RSRoadShow;

import java.util.List;

public class RSRoadShowListAdapter extends RecyclerView.Adapter<RSRoadShowListAdapter.MyViewHolder> {

    private List<RSRoadShow> listItem = null;
    private Context context;
    /**
     * Shared by all holders, so a tap on any row blocks taps on every row until the delayed reset
     * clears it.
     */
    private boolean clicked;

    public RSRoadShowListAdapter(Context context, List<RSRoadShow> listItem) {
        this.listItem = listItem;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rs_road_show, null);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default from the superclass, so every row uses the same view type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.mTxtTitle.setText(listItem.get(position).getRoadshowTitle());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return (null != listItem ? listItem.size() : 0);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTxtTitle;

        public MyViewHolder(View view) {
            super(view);
            // The row layout's base_layout view must be a RelativeLayout, or the cast throws.
            Utils.applyTypeFace(context, ((RelativeLayout) view.findViewById(R.id.base_layout)));

            mTxtTitle = (TextView) view.findViewById(R.id.txt_title);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ignore repeated taps for a short time
            if (clicked) return;
            clicked = true;

            // The Handler is created on the thread handling the click, so the reset runs on that
            // same thread after 600 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clicked = false;
                }
            }, 600);

            Intent intent = new Intent(context, RSOrderListActivity.class);
            Bundle bundle = new Bundle();

            // getAdapterPosition is read at click time, so the extras come from the row's current
            // place in the list.
            bundle.putString("bundleIdOfRoadShow", listItem.get(getAdapterPosition()).getId());
            bundle.putString("bundleNameOfRoadShow", listItem.get(getAdapterPosition()).getRoadshowTitle());

            intent.putExtras(bundle);

            // overridePendingTransition is called right after startActivity so that the slide
            // animation applies to this launch.
            context.startActivity(intent);

            ((BaseActivity) context).overridePendingTransition(R.animator.right_in, R.animator.left_out);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
