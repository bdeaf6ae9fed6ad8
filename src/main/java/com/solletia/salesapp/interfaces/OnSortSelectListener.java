/*
 * Two overloaded callbacks: one passes a type and name, the other adds a filter and a position.
 */
package com.solletia.salesapp.interfaces;

public interface OnSortSelectListener {

    public void onSelectedType(int type, String name);
    public void onSelectedType(int filter, String filterName, int type,int position);

}
