package com.solletia.salesapp.interfaces;

public interface OnHomeScreenItemClickedListener {

    /**
     * Passes the position of the item tapped on the home screen and the type of its list.
     */
    public void onHomeScreenItemClick(int position, int type);
}
