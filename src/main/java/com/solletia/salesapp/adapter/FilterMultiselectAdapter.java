/*
 * Shows each filter value as a row with its name and a check box. The box is set from the model's
 * isSelected() on every bind, and the adapter itself never changes that flag. After a model's flag
 * changes, the row shows the new state only once it is bound again, for example after
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.FilterManageValuesModel;

import java.util.List;

/**
 * Values of a multi-select filter group, each with a check box drawn from isSelected(). The
 * list's item click toggles the model and the box.
 */
public class FilterMultiselectAdapter extends BaseAdapter {

    private List<FilterManageValuesModel> listItems = null;
    private Activity mActivity;

    public FilterMultiselectAdapter(Activity mActivity, List<FilterManageValuesModel> listItems) {
        this.mActivity = mActivity;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; the other methods assume a non-null list and a valid
        // position.
        return listItems == null ? 0 : listItems.size();
    }

    /**
     * Returns the value model itself, so a caller can flip its selected flag in place.
     */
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
            convertView = mActivity.getLayoutInflater().inflate(R.layout.row_filter_multi_select, null);
            holder = new ViewHolder();
            // Both views are looked up once per inflated row and kept in the holder for reuse.
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_multiselect);
            holder.valueTv = (TextView) convertView.findViewById(R.id.multiSelect_tv_row);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Utils.applyTypeFace(mActivity, (LinearLayout) convertView.findViewById(R.id.base_layout));

        holder.valueTv.setText(listItems.get(position).getValueName());
        // Set on every bind because a recycled row would otherwise keep the check state of the
        // value it showed before.
        holder.checkBox.setChecked(listItems.get(position).isSelected());
        return convertView;
    }

    private class ViewHolder {
        CheckBox checkBox;
        TextView valueTv;
    }
}
