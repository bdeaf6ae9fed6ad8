/*
 * Callback that reports a selected color by its position index.
 */
package com.solletia.salesapp.interfaces;

public interface ColorSelectListener {

    public void onColorSelected(int pos);

}
