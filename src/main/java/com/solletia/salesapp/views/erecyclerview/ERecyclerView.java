package com.solletia.salesapp.views.erecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solletia.salesapp.views.erecyclerview.loadmore.OnLoadMoreListener;

/**
 * A RecyclerView that pages: when the user reaches the last item it calls its OnLoadMoreListener
 * and shows a footer row until the caller reports the page with loadMoreComplete.
 * <p>
 * Two states drive it: load-more <i>enabled</i> (setIsLoadingMore, loadMoreComplete(true) turns it
 * off) and a round <i>in progress</i> (from onLoadMore until loadMoreComplete; isLoadingMore()).
 * The adapter given to setAdapter is wrapped, not altered: its positions, view types, holders and
 * change notifications pass through, and the footer is one extra row after its last item.
 */
public class ERecyclerView extends RecyclerView {

    /**
     * Reserved for the footer; the wrapped adapter must not use this view type.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    /**
     * The footer's id when stable ids are on; the wrapped adapter must not return it.
     */
    private static final long FOOTER_ID = Long.MIN_VALUE;

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoadingMore;
    /**
     * 0 means no page-size limit.
     */
    private int mPageSize;

    /**
     * 0 means no footer row at all, and the count is only the wrapped adapter's.
     */
    private int mFooterLayout;
    private ViewGroup.LayoutParams mFooterParams;
    private LoadMoreAdapter mLoadMoreAdapter;

    public ERecyclerView(Context context) {
        super(context);
    }

    public ERecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ERecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The layout shown as the last row while a page loads.
     *
     * @param params layout params of that row, or null for full width and its own height
     */
    public void setLoadMoreView(int layoutRes, ViewGroup.LayoutParams params) {
        mFooterLayout = layoutRes;
        mFooterParams = params;
        if (mLoadMoreAdapter != null) {
            // Whether the footer row exists can change here, so the whole list is refreshed.
            mLoadMoreAdapter.notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * The number of items of a full page. While the adapter holds fewer, the list is one short
     * page and load-more does not fire. 0 means no such limit.
     */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * Turns load-more on or off. Turning it off also ends a round in progress.
     */
    public void setIsLoadingMore(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
            // Only turning it off touches the footers; turning it on leaves them as they are.
            updateFooters();
        }
    }

    /**
     * True while a load-more round is in progress: from onLoadMore until loadMoreComplete.
     */
    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * Ends the round in progress and hides the footer.
     *
     * @param noMore true when everything is loaded: load-more stays off until
     *               setIsLoadingMore(true)
     */
    public void loadMoreComplete(boolean noMore) {
        mLoadingMore = false;
        if (noMore) {
            mLoadMoreEnabled = false;
        }
        updateFooters();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mLoadMoreAdapter != null) {
            // The old wrapper stops listening, so its adapter no longer updates this list.
            mLoadMoreAdapter.release();
        }
        // A null adapter passes through as null.
        mLoadMoreAdapter = adapter == null ? null : new LoadMoreAdapter(adapter);
        super.setAdapter(mLoadMoreAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            // the footer takes a whole row of a grid
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // Other positions keep the grid's earlier lookup. The footer check is made at call
            // time, so an adapter set later still works.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mLoadMoreAdapter != null && mLoadMoreAdapter.isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position);
                }
            });
        }
        super.setLayoutManager(layout);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // (0, 0) comes from a layout pass, not from the user
        if (dx != 0 || dy != 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Idle also catches a list that stopped at its end without any further scroll events.
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /**
     * Starts a round when the last item is visible, load-more is enabled, no round is running and
     * the list holds at least a full page.
     */
    private void checkLoadMore() {
        if (mOnLoadMoreListener == null || !mLoadMoreEnabled || mLoadingMore || mLoadMoreAdapter == null) {
            return;
        }
        int itemCount = mLoadMoreAdapter.getInnerCount();
        // An empty list never loads more, and neither does one shorter than a full page.
        if (itemCount == 0 || (mPageSize > 0 && itemCount < mPageSize)) {
            return;
        }
        // The footer sits at itemCount, so seeing the footer also counts as reaching the end.
        if (findLastVisiblePosition() >= itemCount - 1) {
            // Set before the listener runs, so scrolling during the callback cannot start a second
            // round, and the listener may call loadMoreComplete at once.
            mLoadingMore = true;
            updateFooters();
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private int findLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // Other layout managers: the highest adapter position among attached children, or
        // NO_POSITION (-1) if there are none.
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        return last;
    }

    /**
     * Shows or hides the content of the footer rows on screen; a footer bound later gets the
     * state in onBindViewHolder.
     */
    private void updateFooters() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof FooterHolder) {
                ((FooterHolder) holder).show(mLoadingMore);
            }
        }
    }

    private static class FooterHolder extends ViewHolder {

        private final View content;

        FooterHolder(FrameLayout container, View content) {
            super(container);
            this.content = content;
        }

        void show(boolean visible) {
            // GONE leaves only the empty container while no round runs.
            content.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The caller's adapter plus the footer row at the end.
     */
    @SuppressWarnings("unchecked")
    private class LoadMoreAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;

        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The footer comes after the last wrapped item, so wrapped positions are forwarded
                // unchanged.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView moves one item at a time
                notifyItemMoved(fromPosition, toPosition);
            }
        };

        LoadMoreAdapter(Adapter inner) {
            this.inner = inner;
            // Set before super.setAdapter registers an observer, since stable ids cannot change
            // once the adapter is observed.
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        int getInnerCount() {
            return inner.getItemCount();
        }

        boolean isFooter(int position) {
            // The footer exists only with a layout set; it is one position past the last wrapped
            // item.
            return mFooterLayout != 0 && position == inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (mFooterLayout != 0 ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isFooter(position) ? FOOTER_ID : inner.getItemId(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                FrameLayout container = new FrameLayout(parent.getContext());
                // The container is made for every footer; only its content is shown or hidden.
                container.setLayoutParams(mFooterParams != null ? new LayoutParams(mFooterParams)
                        : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Inflated against the container for its layout params, then added by hand.
                View content = LayoutInflater.from(parent.getContext()).inflate(mFooterLayout, container, false);
                container.addView(content);
                return new FooterHolder(container, content);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof FooterHolder) {
                ((FooterHolder) holder).show(mLoadingMore);
            } else {
                // Every non-footer position is the same in both adapters.
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
