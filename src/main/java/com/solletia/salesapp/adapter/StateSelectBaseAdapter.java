/*
 * Shows each state's name from a list of StateSelectModel items as one text row in a list. Rows
 * are reused through a ViewHolder stored in the view's tag, and the typeface and text are set
 * again on every getView call. A null list gives zero rows.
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
import com.solletia.salesapp.models.DataModels.StateSelectModel;

import java.util.List;

public class StateSelectBaseAdapter extends BaseAdapter {

    private List<StateSelectModel> listStates = null;

    private Activity mActivity;

    public StateSelectBaseAdapter(Activity mActivity, List<StateSelectModel> listStates) {
        this.mActivity = mActivity;
        this.listStates = listStates;
    }

    @Override
    public int getCount() {
        return (null != listStates ? listStates.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return listStates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first item equal to this one, so the id equals the position unless
        // an equal item appears earlier in the list.
        return listStates.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // A row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {

            convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_select_state, null);

            mViewHolder = new ViewHolder();

            mViewHolder.adp_stringList_textView = (TextView) convertView.findViewById(R.id.state_row_textView);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs on every call, recycled rows included; base_layout must be a LinearLayout or the
        // cast throws.
        Utils.applyTypeFace(mActivity, ((LinearLayout) convertView.findViewById(R.id.base_layout)));

        // The name is set on every bind so that a recycled row never shows the previous state's
        // name.
        mViewHolder.adp_stringList_textView.setText(listStates.get(position).getStateName());

        return convertView;
    }

    private class ViewHolder {
        TextView adp_stringList_textView;
    }

}
