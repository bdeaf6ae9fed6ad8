/*
 * Shows a list of plain strings, one per row, using the state picker's row layout and text view
 * id. A null list yields no rows. New rows get a ViewHolder stored in the view's tag, and recycled
 * rows read it back, so only the text is reset on each bind.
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
 * Lists plain strings (departments or cities) for the passport search pickers.
 */
public class PassportSelectAdapter extends BaseAdapter {

    private List<String> stringList = null;

    private Activity mActivity;

    public PassportSelectAdapter(Activity mActivity, List<String> stringList) {
        this.mActivity = mActivity;
        this.stringList = stringList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getItem and getView assume a non-null list and a valid
        // position.
        return (null != stringList ? stringList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Returns the string itself, so a click handler gets the chosen text directly.
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        if (convertView == null) {

            // The layout is the one the state picker uses, so the ids looked up below are the
            // state row's ids.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_select_state, null);

            mViewHolder = new ViewHolder();

            mViewHolder.adp_stringList_textView = (TextView) convertView.findViewById(R.id.state_row_textView);

            convertView.setTag(mViewHolder);

            // The typeface is applied only on inflate; recycled rows are the same views and keep
            // it.
            Utils.applyTypeFace(mActivity, ((LinearLayout) convertView.findViewById(R.id.base_layout)));

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebinding on every call replaces the text the recycled row showed before.
        mViewHolder.adp_stringList_textView.setText(stringList.get(position));

        return convertView;
    }

    private class ViewHolder {
        TextView adp_stringList_textView;
    }

}
