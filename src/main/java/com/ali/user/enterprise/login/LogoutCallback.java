/*
 * Receives the result of LoginController.logout, which posts onSuccess to the UI thread.
 */
package com.ali.user.enterprise.login;

public interface LogoutCallback {
    void onSuccess();
    void onFail();
}
