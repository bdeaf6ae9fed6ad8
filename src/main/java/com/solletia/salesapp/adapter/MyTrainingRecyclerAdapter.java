/*
 * Lists training items in a RecyclerView, shading attended rows light gray and unattended rows
 * white. Tapping a row logs an analytics event and marks the item attended in the shared list,
 * which redraws every row. It then opens the content details screen with the item's content id,
 * title and notification id. The list is held as a public field, so outside code can read or
 * replace the same data.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.ContentDetailsActivity;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.MyTrainingDataModel;

import java.util.List;

public class MyTrainingRecyclerAdapter extends RecyclerView.Adapter<MyTrainingRecyclerAdapter.MyViewHolder> {
    private Activity mActivity;

    // data for listing
    public List<MyTrainingDataModel> listItem = null;

    public MyTrainingRecyclerAdapter(Activity mActivity, List<MyTrainingDataModel> listItem) {
        this.mActivity = mActivity;
        this.listItem = listItem;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout's own root layout parameters are not applied
        // by the parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification_list_string, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The background is set in both branches, so a recycled row never keeps the previous
        // item's colour.
        if(listItem.get(position).isAttended()){
            holder.mLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.light_gray));
        } else {
            holder.mLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("MY TRAINING LIST : My training list item click");
                // Uses the position captured at bind time; notifyDataSetChanged rebinds rows,
                // which refreshes the captured value.
                myTrainingOnClick(position);
            }
        });

        Utils.applyTypeFace(mActivity, holder.mLayout);

        holder.row_list_tv_adapter.setText(listItem.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return listItem == null ? 0 : listItem.size();
    }

    /*==============================================================================================
     * my training on click
    *==============================================================================================*/

    private void myTrainingOnClick(int position){
        // If any step throws, the remaining steps are skipped and nothing is reported.
        try {
            MyTrainingDataModel trainingDataModel = listItem.get(position);
            // Only unattended items are updated, so tapping an attended row does not trigger a
            // redraw.
            if(!trainingDataModel.isAttended()){
                setAttendance(position);
            }
            Intent intent = new Intent(mActivity, ContentDetailsActivity.class);
            intent.putExtra("id", trainingDataModel.getContentid());
            intent.putExtra("title", trainingDataModel.getTitle());
            intent.putExtra("notification_id", trainingDataModel.getNotificationid());
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
        } catch (Exception e) {}
    }

    /*==============================================================================================
     * set attendance
    *==============================================================================================*/

    public void setAttendance(int position){
        // Mutates the shared model, then redraws every row so the tapped one turns light gray.
        listItem.get(position).setAttended(true);
        notifyDataSetChanged();
    }

    /*==============================================================================================
     * recycler view holder
    *==============================================================================================*/
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView row_list_tv_adapter;
        LinearLayout mLayout;

        public MyViewHolder(View view) {
            super(view);
            row_list_tv_adapter = (TextView) view.findViewById(R.id.row_list_tv_adapter);
            mLayout = (LinearLayout) view.findViewById(R.id.base_layout);
        }
    }
}
