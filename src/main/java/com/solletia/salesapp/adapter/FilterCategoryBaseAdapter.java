/*
 * Shows one row per filter category, showing the category's title. A null list yields no rows.
 * Rows are recycled through a ViewHolder kept in the view's tag. Only the title is bound here; the
 * row's look for the chosen category is left to the screen using the adapter.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.FilterManagerDataModel;

import java.util.List;

/**
 * Left column of the refine popup: one row per filter category title. The screen paints the
 * chosen row.
 */
public class FilterCategoryBaseAdapter extends BaseAdapter {

    private List<FilterManagerDataModel> listItems = null;
    private Activity mActivity;

    public FilterCategoryBaseAdapter(Activity mActivity, List<FilterManagerDataModel> listItems) {
        this.mActivity = mActivity;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView assume a non-null list and a valid
        // position.
        return listItems == null ? 0 : listItems.size();
    }

    /**
     * Narrows the return type to FilterManagerDataModel, so callers can use the item without a
     * cast.
     */
    @Override
    public FilterManagerDataModel getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.row_filter_category, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.filterCategory_tv_row);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind, to new rows and recycled rows alike.
        Utils.applyTypeFace(mActivity, (LinearLayout) convertView.findViewById(R.id.base_layout));

        // Only the title is reset on a recycled row, so any highlight the screen put on the view
        // is not cleared here.
        holder.titleTv.setText(listItems.get(position).getTitle());
        return convertView;
    }

    private class ViewHolder {
        TextView titleTv;
    }
}
