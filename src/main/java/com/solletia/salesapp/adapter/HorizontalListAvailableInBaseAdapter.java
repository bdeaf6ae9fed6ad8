/*
 * Adapts a list of strings into rows for a horizontally scrolling list, one text label per row.
 * Each row view is inflated once and then reused through a ViewHolder kept in its tag. The
 * selected position is only stored here, and setting it triggers a redraw.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;

import java.util.List;

public class HorizontalListAvailableInBaseAdapter extends BaseAdapter {

	private Activity mActivity;

	// data for listing
	private List<String> listRow = null;
    /**
     * Written only by setSelectedPosition and read only by getSelectedPosition; getView does not
     * consult it.
     */
    private int selectedPos;

	public HorizontalListAvailableInBaseAdapter(Activity mActivity, List<String> listRow ) {
		this.mActivity = mActivity;
		this.listRow = listRow;
	}

	@Override
	public int getCount() {
		return listRow == null ? 0 : listRow.size();
	}

	@Override
	public Object getItem(int position) {
		return listRow.get(position);
	}

	@Override
	public long getItemId(int position) {
		// With duplicate strings, indexOf returns the first match: for ["Red", "Red"], position 1
		// gets id 0.
		return listRow.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.row_horizontal_available_in, null);

			holder = new ViewHolder();

			holder.title =  (TextView) convertView.findViewById(R.id.availabelIn_tv_row);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        RelativeLayout baseLayout = (RelativeLayout) convertView.findViewById(R.id.base_layout);

        // The typeface is applied on every bind, to new rows and recycled rows alike.
        Utils.applyTypeFace(mActivity, baseLayout);

        holder.title.setText(listRow.get(position));

		return convertView;
	}

    private class ViewHolder {
        TextView title;
    }

    public void setSelectedPosition(int position) {
        selectedPos = position;
        // Redraws all visible rows, although no row's look here depends on the selection.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {return selectedPos;}
}
