/*
 * Receives face registration results as success or a failure code and message.
 */
package com.ali.user.enterprise.login;

public interface FaceCallback {
    void onSuccess();
    void onFail(int code, String msg);
}
