/*
 * Shows each user type model's name in a row, reusing the state picker's row layout and text view
 * id. A null list yields no rows. New rows get a ViewHolder stored in the view's tag, and recycled
 * rows read it back, so only the name is reset on each bind.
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
import com.solletia.salesapp.models.DataModels.UserTypeDataModel;

import java.util.List;

/**
 * Lists user types by name for the sign-up type popup; getItem gives the UserTypeDataModel.
 */
public class UserTypeAdapter extends BaseAdapter {

    private List<UserTypeDataModel> listUserType = null;

    private Activity mActivity;

    public UserTypeAdapter(Activity mActivity, List<UserTypeDataModel> listUserType) {
        this.mActivity = mActivity;
        this.listUserType = listUserType;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getItem and getView assume a non-null list and a
        // position below this count.
        return (null != listUserType ? listUserType.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole model rather than its name; a position outside the list throws
        // IndexOutOfBoundsException.
        return listUserType.get(position);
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

            mViewHolder.adp_name_textView = (TextView) convertView.findViewById(R.id.state_row_textView);

            convertView.setTag(mViewHolder);

            // The typeface is set only when a row is inflated; recycled rows are the same views
            // and keep it.
            Utils.applyTypeFace(mActivity, ((LinearLayout) convertView.findViewById(R.id.base_layout)));

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebinding the name on every call replaces the text left over from this view's previous
        // row.
        mViewHolder.adp_name_textView.setText(listUserType.get(position).getName());

        return convertView;
    }

    private class ViewHolder {
        TextView adp_name_textView;
    }

}
