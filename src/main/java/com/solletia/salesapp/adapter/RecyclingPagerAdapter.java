package com.solletia.salesapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages are plain views made by getView, as in a list adapter; views of
 * destroyed pages are kept and handed back to getView for reuse.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final List<View> mScrapViews = new ArrayList<>();

    /**
     * @param position    the pager position as the pager reports it (looping subclasses wrap it
     *                    themselves)
     * @param convertView a view of a destroyed page to reuse, or null
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the most recently destroyed view. With an empty pool, getView gets null and must
        // inflate.
        View convertView = mScrapViews.isEmpty() ? null : mScrapViews.remove(mScrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed from the pager before pooling, because a view can have only one parent and
        // instantiateItem adds it again.
        View view = (View) object;
        container.removeView(view);
        mScrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, as instantiateItem returns.
        return view == object;
    }
}
