/*
 * Contract that a PHA fragment's host implements, so the fragment can attach, read bar and notch
 * sizes, and request back or downgrade navigation.
 */
package com.taobao.pha.core.controller;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * @apiNote PHA Fragment 的宿主接口
 */
public interface IFragmentHost {

    long getNavStartTime();

    boolean attachToHost(Fragment fragment);

    int getNotchHeight();

    int getNavigationBarHeight();

    int getStatusBarHeight();

    boolean isNavigationBarHidden();

    boolean isImmersiveStatus();

    boolean isFragment();

    /**
     * isHandleCommit is a boxed Boolean, so callers may pass null.
     */
    boolean downgrade(@NonNull Uri downgradeUri, Boolean isHandleCommit);

    boolean back();

    boolean isTrustedUrl(@NonNull String url);

}
