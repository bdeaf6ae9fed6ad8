/*
 * Shows a list of plain strings, one per row, for the feedback options. A null list yields no
 * rows. Rows keep their text view in a ViewHolder stored in the view's tag, and on each bind the
 * typeface is applied and the string is set.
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

import java.util.List;

/**
 * Feedback options of the drawer's Feedback sub-list ("By Collection", "By Item").
 */
public class FeedbackBaseAdapter extends BaseAdapter {

    private List<String> listItems = null;
    private Activity mActivity;

    public FeedbackBaseAdapter(Activity mActivity, List<String> listItems) {
        this.mActivity = mActivity;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; the other methods assume a non-null list.
        return listItems == null ? 0 : listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, and getItem returns the string itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_feedback_option, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.adp_feedback_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind, whether the row is new or recycled.
        Utils.applyTypeFace(mActivity, (LinearLayout) convertView.findViewById(R.id.base_layout));

        // The string is shown as it is, with no formatting.
        holder.titleTv.setText(listItems.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView titleTv;
    }
}
