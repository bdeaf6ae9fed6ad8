/*
 * Shows each collection model's name as a list row; a null list yields no rows. A row's text view
 * is looked up only when the row is inflated, then kept in a ViewHolder stored as the view's tag,
 * so recycled rows skip findViewById.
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
import com.solletia.salesapp.models.DataModels.HomeCollectionDataModel;

import java.util.List;

/**
 * Collection names for the drawer's Collections sub-list; the list's item click opens the product
 * list of the collection returned by getItem.
 */
public class CollectionsBaseAdapter extends BaseAdapter {

    private List<HomeCollectionDataModel> listItems = null;
    private Activity mActivity;

    public CollectionsBaseAdapter(Activity mActivity, List<HomeCollectionDataModel> listItems) {
        this.mActivity = mActivity;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still assume a non-null list and a
        // position below the count.
        return listItems == null ? 0 : listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent means the layout params on the row layout's root are
            // not applied.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_collection_option, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.adp_collection_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The typeface is applied on every bind, to new rows and recycled rows alike.
        Utils.applyTypeFace(mActivity, (LinearLayout) convertView.findViewById(R.id.base_layout));

        // Only the text is rebound; anything else on a recycled row stays as its previous use left
        // it.
        holder.nameTv.setText(listItems.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
    }
}
