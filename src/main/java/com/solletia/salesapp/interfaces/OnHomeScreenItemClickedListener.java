package com.solletia.salesapp.interfaces;

public interface OnHomeScreenItemClickedListener {

    /**
     * Passes the category and art style chosen on the home screen, as indices or ids.
     */
    public void onHomeScreenItemClick(int mCategorySelected, int artstyleSelected);
}
