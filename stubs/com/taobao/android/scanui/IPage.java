/*
 * Stand-in for the scan-code SDK: the page a scan tab hosts (its tab bar, camera and key events).
 */
package com.taobao.android.scanui;

import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.taobao.taobao.scan.camera.CameraManager;

public interface IPage {

    void onSelectedTabClick();

    void setTabBarController(TabBarController tabBarController);

    void setCameraManager(CameraManager cameraManager);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onPreviewFrame(byte[] data, Camera camera);

    void onWindowFocusChanged(boolean hasFocus);

    Fragment getFragment();

    /** The host's tab bar under the page. */
    interface TabBarController {
        void hide();

        void show();

        boolean isShow();

        Rect getTabBarRect();
    }
}
