/*
 * No-argument callback that signals an image selection has completed.
 */
package com.solletia.salesapp.interfaces;

public interface OnSelectImageListener {
    void onSelectionCompleted();
}
