/*
 * Shows a list of sort option labels, colouring the one at the index given to the constructor
 * orange and the others black, with an icon for each of the first three positions. No method
 * changes the selected index after construction. Recycled rows are reused through a ViewHolder
 * stored in the view's tag, so every getView sets text, colour and icon again.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;

import java.util.List;

public class SortingBaseAdapter extends BaseAdapter {

    private List<String> sortOptions = null;

    private Activity mActivity;
    /**
     * Compared with each position in getView; a value outside the list's range highlights no row.
     */
    private int mSelectedPosition;

    public SortingBaseAdapter(Activity mActivity, List<String> sortOptions, int index) {
        this.mActivity = mActivity;
        this.sortOptions = sortOptions;
        this.mSelectedPosition = index;
    }

    @Override
    public int getCount() {
        return (null != sortOptions ? sortOptions.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return sortOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first match, so duplicate labels share an id: with labels A, B, A,
        // position 2 gets id 0.
        return sortOptions.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        if (convertView == null) {

            convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_sorting, null);
            mViewHolder = new ViewHolder();

            mViewHolder.mTextview = (TextView) convertView.findViewById(R.id.adp_sortingt_textView);
            mViewHolder.mImageview = (ImageView) convertView.findViewById(R.id.adp_img);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs on every call, recycled rows included; base_layout must be a LinearLayout or the
        // cast throws.
        Utils.applyTypeFace(mActivity, ((LinearLayout) convertView.findViewById(R.id.base_layout)));

        mViewHolder.mTextview.setText(sortOptions.get(position));
        // Both branches set a colour because a recycled row would otherwise keep the colour from
        // its last position.
        if(mSelectedPosition == position)
            mViewHolder.mTextview.setTextColor(mActivity.getResources().getColor(R.color.orange));
        else
            mViewHolder.mTextview.setTextColor(mActivity.getResources().getColor(R.color.black));

        // Positions above 2 set no icon, so such a row shows the layout's image or whatever icon a
        // recycled view last held.
        if (position == 0)
            mViewHolder.mImageview.setImageResource(R.drawable.high_low);
        else if (position == 1)
            mViewHolder.mImageview.setImageResource(R.drawable.low_high);
        else if (position == 2)
            mViewHolder.mImageview.setImageResource(R.drawable.popularity);

        return convertView;
    }

    private class ViewHolder {
        TextView mTextview;
        ImageView mImageview;
    }

}
