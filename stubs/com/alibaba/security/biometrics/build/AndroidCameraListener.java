/*
 * Stand-in for the liveness SDK: what the camera tells the page.
 */
package com.alibaba.security.biometrics.build;

public interface AndroidCameraListener {
    void onCameraStarted();

    void onError(int errorCode);
}
