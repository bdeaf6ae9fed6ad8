/*
 * Lists survey entries by name, adding in parentheses the name of the user it was done on behalf
 * of when one is set. Rows are recycled through a view holder kept in each row's tag, and the font
 * helper is applied again on every bind.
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
import com.solletia.salesapp.models.DataModels.SurveyDetailItemModel;

import java.util.List;

public class SurveyListAdapter extends BaseAdapter {

    private List<SurveyDetailItemModel> listItem = null;
    private Activity mActivity;

    public SurveyListAdapter(Activity mActivity, List<SurveyDetailItemModel> listItem) {
        this.mActivity = mActivity;
        this.listItem = listItem;
    }

    @Override
    public int getCount() {
        return listItem == null ? 0 : listItem.size();
    }

    @Override
    public SurveyDetailItemModel getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the index of the first entry equal to the one at this position, so equal entries
        // share an id.
        return listItem.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its text view looked up once; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_notification_list_string, null);
            holder = new ViewHolder();
            holder.row_list_tv_adapter = (TextView) convertView.findViewById(R.id.row_list_tv_adapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Utils.applyTypeFace(mActivity, (LinearLayout) convertView.findViewById(R.id.base_layout));

        // For name Store visit and behalf name Manager the row reads Store visit (Manager); a null
        // or empty behalf name shows the name alone.
        if(listItem.get(position).getOn_behalf_user_name()!= null && !listItem.get(position).getOn_behalf_user_name().isEmpty()) {
            holder.row_list_tv_adapter.setText(listItem.get(position).getName() +" ("+ listItem.get(position).getOn_behalf_user_name()+")");
        } else {
            holder.row_list_tv_adapter.setText(listItem.get(position).getName());
        }
        return convertView;
    }



    private class ViewHolder {
        TextView row_list_tv_adapter;
    }
}
