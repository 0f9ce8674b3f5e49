/*
 * Lifecycle extension point covering process creation, app start from a Uri, and page-level
 * resume, pause, destroy and background/foreground moves, each identified by appId and pageId.
 */
package com.alibaba.triver.point;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Desc: 小程序生命周期相关扩展点。
 */
public interface TriverLifecyclePoint extends Extension {

    void onCreate();

    void onStartApp(Context activity, Uri intent, Bundle bundle);

    void onResume(String appId, String pageId, Bundle bundle);

    void onPause(String appId, String pageId, Bundle bundle);

    void onDestroy(String appId, String pageId, Bundle bundle);

    void onMoveBackground(String appId, String pageId, Bundle bundle);

    void onMoveForeground(String appId, String pageId, Bundle bundle);

}
