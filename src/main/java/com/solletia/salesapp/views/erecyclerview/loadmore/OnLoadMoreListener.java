package com.solletia.salesapp.views.erecyclerview.loadmore;

/**
 * Called by ERecyclerView once the user reaches the last item while load-more is enabled.
 */
public interface OnLoadMoreListener {
    /**
     * No page argument is passed; the listener keeps its own paging state.
     */
    void onLoadMore();
}
