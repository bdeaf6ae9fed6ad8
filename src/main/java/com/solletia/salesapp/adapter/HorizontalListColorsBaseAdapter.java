/*
 * Shows a product's colours as a horizontal list, each row with the colour name and an image
 * looked up from the product model by row index. One boolean flag per colour marks which row is
 * selected, and each bind copies that flag into the row's selected state. setSelectedPosition
 * moves the single true flag and asks for a redraw, so only the views read the flags. Rows reuse
 * their views through a ViewHolder stored in the view tag.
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
import com.solletia.salesapp.models.DataModels.ProductDetailModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListColorsBaseAdapter extends BaseAdapter {
	private Activity activity;

	// data for listing
	private ProductDetailModel mProductDetailModel = null;
    /**
     * Index of the colour whose flag is true once a selection has been made; it starts at 0.
     */
    private int selectedPos;

    /**
     * Parallel to getColors(): entry i is the selected state of colour i. It is sized once, here
     * in the constructor.
     */
    private List<Boolean> isSelectedList;

	public HorizontalListColorsBaseAdapter(Activity activity, ProductDetailModel productDetailModel, String productName) {
		this.activity = activity;
		this.mProductDetailModel = productDetailModel;

        // The constructor calls getColors() without a null check, so unlike getCount it needs a
        // non-null model.
        isSelectedList = new ArrayList<Boolean>();

        int count = 0;
        for (String color : productDetailModel.getColors()){
            // count always equals the current size, so add(count, false) appends; three colours
            // give [false, false, false].
            isSelectedList.add(count, false);
            count++;
        }
	}

	@Override
	public int getCount() {
		return mProductDetailModel == null ? 0 : mProductDetailModel.getColors().size();
	}

	@Override
	public Object getItem(int position) {
		return mProductDetailModel.getColors().get(position);
	}

	@Override
	public long getItemId(int position) {
		// With a repeated colour name, indexOf gives the first matching index as the id.
		return mProductDetailModel.getColors().indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.row_horizontal_colors, null);

			holder = new ViewHolder();

			holder.title =  (TextView) convertView.findViewById(R.id.colors_tv_row);
			holder.imageRow = (ImageView) convertView.findViewById(R.id.colors_img_row);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        LinearLayout baseLayout = (LinearLayout) convertView.findViewById(R.id.base_layout);
        // Copies the selection flag onto the row view, so a selected layout state can take effect
        // on a recycled row as well.
        convertView.setSelected(isSelectedList.get(position));

        Utils.applyTypeFace(activity, baseLayout);
        holder.title.setText(mProductDetailModel.getColors().get(position));

        // An empty URL clears the image view, so a recycled row does not keep showing (or still
        // load) the previous colour's image.
        String imageUrl = mProductDetailModel.getImageUrlFromColor(1, position, false);
        if(!imageUrl.isEmpty()){
            Utils.setImageResource(activity, holder.imageRow,imageUrl);
        } else {
            Picasso.with(activity).cancelRequest(holder.imageRow);
            holder.imageRow.setImageDrawable(null);
        }

		return convertView;
	}

    /**
     * selectedPos starts at 0, so the first call clears flag 0 and sets the new one; calling with
     * the current position does nothing and does not redraw once its flag is set.
     */
    public void setSelectedPosition(int position) {

        if(selectedPos != position || !isSelectedList.get(position)){
            // Clears the old flag before setting the new one, so at most one entry stays true;
            // moving from 0 to 2 turns [true, false, false] into [false, false, true].
            isSelectedList.set(selectedPos, false);
            isSelectedList.set(position, true);

            selectedPos = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPos;
    }

	private class ViewHolder {
        TextView title;
        ImageView imageRow;
    }

}
