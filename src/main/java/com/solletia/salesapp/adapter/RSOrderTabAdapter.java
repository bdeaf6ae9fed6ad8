/*
 * Draws a row of selectable tabs, each one third of the parent's width. Each tab's background
 * depends on whether it is first, last or in the middle. Selection is stored in the TabSelction
 * models: a tap marks only the tapped tab selected, redraws every tab and then tells the hosting
 * Activity. The Activity must implement IOnTabSelectListener.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.models.DataModels.TabSelction;

import java.util.List;

public class RSOrderTabAdapter extends RecyclerView.Adapter<RSOrderTabAdapter.MyViewHolder> {
    List<TabSelction> mTabs;
    Activity mActivity;
    int sdk;

    public RSOrderTabAdapter(Activity context, List<TabSelction> tabSelctions) {
        mActivity = context;
        mTabs = tabSelctions;
        sdk = Build.VERSION.SDK_INT;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rs_tab_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Each tab gets a third of the parent's measured width, e.g. 900 px gives 300 px per tab.
        // If the parent has not been measured yet, its width reads as 0.
        layoutParams.width = parent.getMeasuredWidth() / 3;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.mTabDisplay.setText(mTabs.get(position).getDisplayText());
        // The selected state drives the selector backgrounds set below, while the text colour is
        // set by hand.
        holder.mTabDisplay.setSelected(mTabs.get(position).isSelectedTab());
        if(mTabs.get(position).isSelectedTab()) {
            holder.mTabDisplay.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            holder.mTabDisplay.setTextColor(mActivity.getResources().getColor(R.color.dark_gray));
        }
        // Position 0 is checked first, so with a single tab it gets the left-edge style. With
        // three tabs they are styled left, middle and right, and only the last one hides its
        // divider line.
        if(position == 0) {
            holder.mTabDisplay.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.settings_left_tab_selector));
            holder.mLinearRounded.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.settings_linear_try));
            holder.mViewLine.setVisibility(View.VISIBLE);
        } else if(position == getItemCount()-1) {
            holder.mTabDisplay.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.settings_right_tab_selector));
            holder.mLinearRounded.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.settings_linear_try));
            holder.mViewLine.setVisibility(View.GONE);
        } else {
            holder.mTabDisplay.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.settings_middle_tab_selector));
            holder.mViewLine.setVisibility(View.VISIBLE);
            holder.mLinearRounded.setBackground(null);
        }

        holder.mTabDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the Activity is told, so the models already show the
                // new tab when onTabSelected runs.
                setSelected(position);
                ((IOnTabSelectListener)mActivity).onTabSelected(position);
            }
        });
    }

    /**
     * Leaves exactly one tab selected when the position is in range. notifyDataSetChanged rebinds
     * every tab so the colours and backgrounds change together.
     */
    private void setSelected(int position) {
        for(int i = 0; i < mTabs.size(); i++) {
            if(i == position) {
                mTabs.get(i).setSelectedTab(true);
            } else {
                mTabs.get(i).setSelectedTab(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTabs.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTabDisplay;
        public View mViewLine;
        public LinearLayout mLinearRounded;

        public MyViewHolder(View view) {
            super(view);
            mTabDisplay = view.findViewById(R.id.tab_details);
            mViewLine = view.findViewById(R.id.view_line);
            mLinearRounded = view.findViewById(R.id.ll_rounded);
        }
    }

    public interface IOnTabSelectListener {
        void onTabSelected(int position);
    }
}
