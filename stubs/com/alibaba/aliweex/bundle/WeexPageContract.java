/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.view.View;

public interface WeexPageContract {
    interface IProgressBar {
        View createProgressBar(Context context);

        void showProgressBar(boolean show);

        void destroy();
    }

    interface IErrorView {
        void createErrorView(Context context, View rootView);

        void showErrorView(boolean visible, String desc);

        void destroy();
    }
}
