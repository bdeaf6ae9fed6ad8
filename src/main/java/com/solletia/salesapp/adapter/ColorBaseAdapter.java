/*
 * Lists a product's colors as selectable rows, each with the color's name and an image looked up
 * from the product model. Selection is kept in isSelectedList, one flag per row, together with
 * selectedPos. A tap only reports its position to the ColorSelectListener, and the highlight moves
 * only when setSelectedPosition is called.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.interfaces.ColorSelectListener;
import com.solletia.salesapp.models.DataModels.ProductDetailModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ColorBaseAdapter extends RecyclerView.Adapter<ColorBaseAdapter.MyViewHolder> {


    private ProductDetailModel mProductDetailModel = null;
    private Activity activity;
    private List<Boolean> isSelectedList;
    /**
     * Starts at 0, which matches the true flag the constructor places at index 0.
     */
    private int selectedPos;

    private ColorSelectListener mColorSelectListener;

    public ColorBaseAdapter(Activity activity, ProductDetailModel productDetailModel, String category,
                            ColorSelectListener listener) {

        this.activity = activity;
        this.mProductDetailModel = productDetailModel;
        isSelectedList = new ArrayList<>();
        int i = 0;
        // Each color first gets a false entry, and then a true is inserted at index 0, so the
        // first row starts selected. With the colors A and B, the list reads true, false, false.
        for (String color : productDetailModel.getColors()) {
            isSelectedList.add(i++, false);
        }
        isSelectedList.add(0, true);
        mColorSelectListener = listener;
    }

    @Override
    public ColorBaseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_horizontal_colors, null);

        return new ColorBaseAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ColorBaseAdapter.MyViewHolder holder, final int position) {
        // The row's selected state is read from isSelectedList on every bind, so a recycled row
        // shows the flag of its new position.
        holder.setSelected(isSelectedList.get(position));
        holder.title.setText(mProductDetailModel.getColors().get(position));
        // The image is set only when a non-empty URL comes back for this color position; an empty
        // one clears it, so a recycled row does not keep the previous color's image.
        String url = mProductDetailModel.getImageUrlFromColor(1, position, false);
        if (!url.isEmpty()) {
            Utils.setImageResource(activity, holder.imageRow, url);
        } else {
            Picasso.with(activity).cancelRequest(holder.imageRow);
            holder.imageRow.setImageDrawable(null);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mColorSelectListener.onColorSelected(position);
            }

        });
    }

    public Object getItem(int position) {
        return mProductDetailModel.getColors().get(position);
    }

    /**
     * indexOf returns the first equal entry, so duplicate names share an id. With the colors Red,
     * Blue, Red, position 2 gets the id 0.
     */
    @Override
    public long getItemId(int position) {
        return mProductDetailModel.getColors().indexOf(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mProductDetailModel == null ? 0 : mProductDetailModel.getColors().size();
    }

    /**
     * Choosing the position that is already selected does nothing. Otherwise the old flag is
     * cleared and the new one set before every row is redrawn. For example, going from 0 to 2
     * leaves only index 2 true.
     */
    public void setSelectedPosition(int position) {
        if (selectedPos != position) {
            isSelectedList.set(selectedPos, false);
            isSelectedList.set(position, true);
            selectedPos = position;
            notifyDataSetChanged();
        }
    }


    public int getSelectedPosition() {
        return selectedPos;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageRow;
        View mView;

        public MyViewHolder(View v) {
            super(v);
            mView = v;
            Utils.applyTypeFace(activity, (LinearLayout) v.findViewById(R.id.base_layout));

            title = (TextView) v.findViewById(R.id.colors_tv_row);
            imageRow = (ImageView) v.findViewById(R.id.colors_img_row);
        }

        /**
         * The selected state goes on the root view, so the row layout's state-based drawables can
         * show the highlight.
         */
        public void setSelected(boolean status) {
            mView.setSelected(status);
        }
    }
}
