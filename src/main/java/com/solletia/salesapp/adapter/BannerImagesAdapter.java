/*
 * Feeds a ViewPager one ImageView page per image URL in a list, and can report an effectively
 * endless page count so that swiping wraps around. Each page is inflated fresh in getView and
 * loaded through Utils.setImageResource. When full-screen mode is on, the image count is positive
 * and clicks are allowed, a tap opens a full-screen dialog that gets the whole list and the tapped
 * index. Wrapping starts off in the constructor and is turned on only by a later call to
 * setInfiniteLoop.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.R;
import com.solletia.salesapp.fragments.FullScreenImageDialog;
import com.solletia.salesapp.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class BannerImagesAdapter extends RecyclingPagerAdapter {

    private int pos = 0;
    Activity activity;
    /**
     * Off by default. Only setInfiniteLoop changes it, and it switches getCount between the list
     * size and Integer.MAX_VALUE.
     */
    private boolean isInfiniteLoop;
    private boolean isEnableFullScreen;
    /**
     * Passed through to the dialog's arguments. A count of zero or less keeps the tap listener
     * from being attached at all.
     */
    private int imageCount;
    String TAG_FULL_SCREEN = "full screen";
    private boolean isClickable;
    private List<String> listImg;

    public BannerImagesAdapter(Activity activity, List<String> listImg,boolean isEnableFullScreen,int imageCount, boolean isClickable) {
        this.activity = activity;
        this.listImg = listImg;
        isInfiniteLoop = false;
        this.isEnableFullScreen = isEnableFullScreen;
        this.imageCount = imageCount;
        this.isClickable = isClickable;
    }


    /**
     * With looping on, the count is Integer.MAX_VALUE, so the pager never reaches an end, and
     * getView folds each position back into the list with a modulo.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : listImg.size();
    }

    /**
     * Maps a pager position to an index in the image list.
     */
    private int getPosition(int position) {
        // For a list of 3 images, pager position 7 maps to index 7 % 3 = 1. The list must not be
        // empty while looping, because the modulo would then throw ArithmeticException.
        return isInfiniteLoop ? position % listImg.size() : position;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup container) {
        // A new view is inflated for every page, and the recycled view passed in is not reused.
        view = activity.getLayoutInflater().inflate(R.layout.list_item_imageview, null);
        final ImageView image = (ImageView) view.findViewById(R.id.image);

        // The modulo is applied even when looping is off, where it leaves in-range positions
        // unchanged: position 2 of 3 stays 2.
        final String imageUrl = listImg.get(position % listImg.size());

        // Turns off motion-event splitting on the pager, so a second finger's touches are not sent
        // to another child at the same time.
        container.setMotionEventSplittingEnabled(false);


        Utils.setImageResource(activity, image, imageUrl);


        // Full-screen mode only attaches a tap handler. Without full-screen mode, the image is
        // instead scaled to fit inside its page.
        if (isEnableFullScreen){
            if (imageCount > 0 && isClickable){
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlurryAgent.logEvent("PRODUCT DETAILS SCREEN : Image full screen");
                        FullScreenImageDialog newFragment = FullScreenImageDialog.newInstance();

                        Bundle args = new Bundle();
                        // The wrapped index tells the dialog which image to show first.
                        args.putInt("imagePosition", position% listImg.size());
                        args.putInt("imageCount", imageCount);
                        // This cast requires the caller's list to be an ArrayList; any other List
                        // type throws ClassCastException here.
                        args.putStringArrayList("imageList", (ArrayList<String>) listImg);
                        newFragment.setArguments(args);

                        // Checking for an existing dialog with this tag first keeps rapid repeated
                        // taps from stacking two dialogs.
                        if (activity.getFragmentManager().findFragmentByTag(TAG_FULL_SCREEN) == null) {
                            newFragment.show(activity.getFragmentManager(), TAG_FULL_SCREEN);
                        }
                    }
                });
            }
        }else{
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        return view;
    }

    /**
     * @param isInfiniteLoop whether the pager loops endlessly
     */
    public BannerImagesAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this so the call can be chained right after the constructor.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


}
