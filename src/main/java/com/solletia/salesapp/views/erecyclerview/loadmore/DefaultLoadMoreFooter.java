package com.solletia.salesapp.views.erecyclerview.loadmore;

import com.solletia.salesapp.R;

/**
 * The footer row ERecyclerView shows while a page is loading: a spinner and a "Loading more" text.
 */
public class DefaultLoadMoreFooter {

    /**
     * A layout resource id, not an inflated view.
     */
    public static int getResource() {
        return R.layout.view_load_more_footer;
    }
}
