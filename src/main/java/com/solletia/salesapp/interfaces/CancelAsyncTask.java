/*
 * Single-method callback that passes a boolean cancel flag to its implementer.
 */
package com.solletia.salesapp.interfaces;

public interface CancelAsyncTask {
    public void cancelTask(boolean canceled);
}
