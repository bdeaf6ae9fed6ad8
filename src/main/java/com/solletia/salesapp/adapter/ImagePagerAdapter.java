/*
 * Feeds banner images to a pager, loading each with Picasso into a plain ImageView and using the
 * default image as placeholder and on error. In infinite-loop mode the count becomes
 * Integer.MAX_VALUE and each pager position is folded back onto the banner list by modulo. A tap
 * logs an analytics event and, while isEnable is true, opens the product list for that banner,
 * passing its title and its filter serialized to JSON. The shared-preferences highlight flag is
 * read at tap time and sent along.
 */
package com.solletia.salesapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.BaseActivity;
import com.solletia.salesapp.activities.ProductListActivity;
import com.solletia.salesapp.enums.ProductType;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.DataModels.HomeBannersDataModel;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    /**
     * False by default; setInfiniteLoop turns it on after construction.
     */
    private boolean isInfiniteLoop;
    private List<HomeBannersDataModel> listImg;
    /**
     * True by default. While false, taps on banners are still logged but open nothing.
     */
    private boolean isEnable;
    private SolletiaSharedPref sharedPref;

    public ImagePagerAdapter(Context context, List<HomeBannersDataModel> listImg) {
        this.mContext = context;
        this.listImg = listImg;
        this.isInfiniteLoop = false;
        sharedPref = new SolletiaSharedPref(mContext);
        this.isEnable = true;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : listImg.size();
    }

    /**
     * Maps a pager position to the index in the banner list.
     */
    private int getPosition(int position) {
        // With 3 banners and pager position 7 this gives 7 % 3 = 1. In loop mode the list must not
        // be empty, or the modulo throws ArithmeticException.
        return isInfiniteLoop ? position % listImg.size() : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The ImageView itself is the page view, so its tag carries the holder.
            view = holder.imageView = new ImageView(mContext);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Picasso.with(mContext).load(listImg.get(getPosition(position)).getImageUrlFromBannerId()).placeholder(R.drawable.img_default).error(R.drawable.img_default).into(holder.imageView);

        // The listener is replaced on every bind, so a recycled view always opens the banner at
        // its current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("HOME SCREEN : Select banner.");
                if (isEnable)
                    goActivity("", ProductType.BANNER.ordinal(), listImg.get(getPosition(position)).getTitle(),
                            listImg.get(getPosition(position)).getFilter());
            }
        });

        return view;
    }

    private void goActivity(String productName, int productType, String title, Object searchProduct) {
        // The product type travels as a string, and the empty productName comes straight from the
        // caller.
        Intent intent = new Intent(mContext, ProductListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("searchProductName", new Gson().toJson(searchProduct));
        intent.putExtra("productName", productName);
        // Appending "" turns the ordinal into a string such as "2".
        intent.putExtra("productType", productType + "");
        intent.putExtra("isHighlighted", sharedPref.getHighlightFlag());
        mContext.startActivity(intent);
        ((BaseActivity) mContext).overridePendingTransition(R.animator.right_in, R.animator.left_out);
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
