/*
 * Stand-in for LitePal's update or delete callback (LitePal is not served).
 */
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {

    void onFinish(int rowsAffected);
}
