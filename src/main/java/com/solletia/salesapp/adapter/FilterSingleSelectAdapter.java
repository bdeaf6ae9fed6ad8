/*
 * Shows each filter value as a row with a radio button. The choice lives in each value model's
 * selected flag, not in the adapter. setSelectedPosition sets the flag on exactly one value,
 * clears it on the rest, and redraws the list. getView then sets every radio button from its
 * model. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.FilterManageValuesModel;

import java.util.List;

/**
 * Values of a single-select filter group. The choice is kept in the value models themselves, so
 * Apply reads it from isSelected().
 */
public class FilterSingleSelectAdapter extends BaseAdapter {

    private List<FilterManageValuesModel> listItems = null;
    private Activity mActivity;

    public FilterSingleSelectAdapter(Activity mActivity, List<FilterManageValuesModel> listItems) {
        this.mActivity = mActivity;
        this.listItems = listItems;
    }

    /**
     * Selects the value at the given position and clears every other value of the group.
     */
    public void setSelectedPosition(int position) {
        // For three values and position 1, the flags become false, true, false. A position outside
        // 0..size-1, such as -1, clears every value. A null list throws here, although getCount
        // treats null as empty.
        for (int i = 0; i < listItems.size(); i++) {
            listItems.get(i).setSelected(i == position);
        }
        // Needed so the visible radio buttons are redrawn from the updated flags; without it the
        // old button stays checked on screen.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty for the list view.
        return listItems == null ? 0 : listItems.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = mActivity.getLayoutInflater().inflate(R.layout.row_filter_single_select, null);
            holder = new ViewHolder();
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_singleselect);
            holder.valueTv = (TextView) convertView.findViewById(R.id.singleSelect_tv_row);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Utils.applyTypeFace(mActivity, (LinearLayout) convertView.findViewById(R.id.base_layout));

        holder.valueTv.setText(listItems.get(position).getValueName());
        // Set on every bind because a recycled row would otherwise keep another value's checked
        // state.
        holder.radioButton.setChecked(listItems.get(position).isSelected());
        return convertView;
    }

    private class ViewHolder {
        RadioButton radioButton;
        TextView valueTv;
    }
}
