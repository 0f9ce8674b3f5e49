/*
 * Stand-in for LitePal's save callback (LitePal is not served).
 */
package org.litepal.crud.callback;

public interface SaveCallback {

    void onFinish(boolean success);
}
