/*
 * Analytics extension point called when an app starts. onStart returns a boolean and
 * onStartSuccess reports a completed start.
 */
package com.alibaba.triver.point;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Desc: 埋点扩展点。
 */
public interface TriverAnalyticsPoint extends Extension {

    boolean onStart(Context activity, Bundle bundle);

    void onStartSuccess(Context activity, Bundle bundle);

}
