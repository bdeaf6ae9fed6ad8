/*
 * Each row is only an index from 0 to rowCount minus 1, with no data list behind it, so getItem
 * and getItemId return rowCount for every position. The selection lives in selectedPos, where -1
 * means none. A tap toggles it through setSelectedPosition, which reports the parent row's index
 * and the new value to the callback, then stores the value and redraws so that getView recomputes
 * every button's selected state.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.solletia.salesapp.R;
import com.solletia.salesapp.interfaces.CollectionsRatingInterface;

/**
 * Shows rowCount rating buttons with at most one selected, and reports each change to the owning
 * row through CollectionsRatingInterface.
 */
public class RatingViewAdapter extends BaseAdapter {

    private Context mContext;
    private int rowCount;
    /**
     * Public and written directly; -1 or any value outside 0 to rowCount minus 1 leaves no button
     * selected.
     */
    public int selectedPos;
    private CollectionsRatingInterface myRatingInterface;
    /**
     * Sent back unchanged in every setRatings call, so the receiver can tell which parent row's
     * rating changed.
     */
    int parentPosition;

    public RatingViewAdapter(Context context, int rowCount, CollectionsRatingInterface customInterface, int parentPosition, int selectedPos) {
        mContext = context;
        this.rowCount = rowCount;
        this.selectedPos = selectedPos;
        this.myRatingInterface = customInterface;
        this.parentPosition = parentPosition;
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        return rowCount;
    }

    @Override
    public long getItemId(int position) {
        return rowCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            // The context must be an Activity for this cast to succeed.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.rating_list_item, null);
            holder = new ViewHolder();
            holder.imageRow = (ImageButton) convertView.findViewById(R.id.rating_img_row);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind and not only on inflate, because a recycled view still carries its old
        // selected state.
        holder.imageRow.setSelected(selectedPos == position);

        // Only positions 0 and 1 get an image, so a rowCount above 2 leaves later buttons with
        // whatever image the layout or a recycled view holds.
        switch (position) {
            case 0: {
                holder.imageRow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rating_selector_count_1));
            }
            break;
            case 1: {
                holder.imageRow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rating_selector_count_2));
            }
            break;
        }

        // A new listener is attached on each bind, capturing this position and replacing any
        // listener left on a recycled view.
        holder.imageRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the selected rating clears it
                if (selectedPos == position) {
                    // For example, with selectedPos 1, tapping button 1 sends -1 and tapping
                    // button 0 sends 0.
                    setSelectedPosition(-1);
                } else {
                    setSelectedPosition(position);
                }
            }
        });

        return convertView;
    }

    public void setSelectedPosition(int pos) {
        // The callback runs before selectedPos is updated, so getSelectedPosition still returns
        // the old value during setRatings.
        myRatingInterface.setRatings(parentPosition, pos);
        selectedPos = pos;

        // inform the view of this change
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPos;
    }


    private class ViewHolder {
        ImageButton imageRow;
    }

}
