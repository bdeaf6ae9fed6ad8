package com.solletia.salesapp.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a RecyclerView adapter and fades each row in the first time it is shown. The rows and
 * view holders are the wrapped adapter's own, and its change notifications reach the list.
 */
public class AlphaInAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int DURATION = 300;
    private static final float FROM_ALPHA = 0f;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates.
     */
    private int mLastPosition = -1;

    @SuppressWarnings("unchecked")
    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // The cast only widens the holder type. Every holder passed back to mAdapter came from its
        // own onCreateViewHolder.
        mAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        // Only rows past the furthest one shown animate. Example: rows 0–5 shown, then a scroll to
        // 8 fades 6, 7 and 8. Scrolling back to 2 fades nothing.
        if (position > mLastPosition) {
            Animator animator = getAnimator(holder.itemView);
            animator.setDuration(DURATION);
            animator.start();
            mLastPosition = position;
        } else {
            // a row shown before is rebound without animating again
            ViewHelper.clear(holder.itemView);
        }
    }

    /**
     * Subclasses return a different effect; onBindViewHolder sets its duration and starts it.
     */
    protected Animator getAnimator(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", FROM_ALPHA, 1f);
    }

    @Override
    public int getItemCount() {
        // Count, view type and id all come from the wrapped adapter, so its recycling and ids
        // still hold.
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    /**
     * The list's observer also watches the wrapped adapter, so its notify calls update the list.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mAdapter.unregisterAdapterDataObserver(observer);
    }
}
