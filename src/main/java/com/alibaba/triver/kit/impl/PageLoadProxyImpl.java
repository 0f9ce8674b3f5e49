/*
 * Supplies page chrome chosen by the app's frame type: the title bar class, the default title bar
 * height, a centred spinner for page loading and an error view. attachPage keeps a title bar only
 * when its class matches the frame type. Otherwise it builds the right class around the same
 * content view, so callers must keep the returned bar.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.PriTitleBar;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.ToolTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.taobao.uikit.extend.component.TBCircularProgress;

public class PageLoadProxyImpl implements IPageLoadProxy {

    @Override
    public ITitleBar getTitleBar(Context context, TinyApp app) {

        // Tool is tested before pub, and every other frame type gets PriTitleBar.
        if(FrameType.isTool(app.getAppFrameType())) {
            return new ToolTitleBar(context);
        } else if(FrameType.isPub(app.getAppFrameType())) {
            return new PubTitleBar(context);
        } else {
            return new PriTitleBar(context);
        }
    }

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        // Example: a pub app with a PriTitleBar fails this test, so a PubTitleBar is built around
        // the PriTitleBar's content view. A frame type that is none of pub, tool or pri always
        // takes the rebuild path and ends with a PriTitleBar.
        if((FrameType.isPub(page.getApp().getAppFrameType()) && titleBar instanceof PubTitleBar)
                || (FrameType.isTool(page.getApp().getAppFrameType()) && titleBar instanceof ToolTitleBar)
                || (FrameType.isPri(page.getApp().getAppFrameType()) && titleBar instanceof PriTitleBar)) {
            titleBar.attachPage(page);
            return titleBar;
        }
        ITitleBar realBar;
        if(FrameType.isTool(page.getApp().getAppFrameType())) {
            realBar = new ToolTitleBar(titleBar.getContentView());
        } else if(FrameType.isPub(page.getApp().getAppFrameType())) {
            realBar = new PubTitleBar(titleBar.getContentView());
        } else {
            realBar = new PriTitleBar(titleBar.getContentView());
        }
        realBar.attachPage(page);
        return realBar;
    }

    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp app) {
        // Example: for a tool app with subtype "16" the base dimension stays, while subtype "15"
        // switches to the pri height, as pri apps do.
        int defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height);
        if(app != null) {
            if(FrameType.isPri(app.getAppFrameType())) {
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
            }
            if(FrameType.isTool(app.getAppFrameType())
                    && !"14".equals(app.getAppSubType())
                    && !"16".equals(app.getAppSubType())) {
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
            }
        }
        // From API 19 the status bar height is added. Worked example: a 144px bar plus a 72px
        // status bar gives 216px, and when the notch property reads "1" at density 3, another 9px
        // (3dp) comes off, giving 207px.
        if(Build.VERSION.SDK_INT >= 19){
            defaultHeight += CommonUtils.getStatusBarHeight(context);
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                defaultHeight -= CommonUtils.dip2px(context, 3);
            }
        }
        return defaultHeight;
    }

    @Override
    public ILoadingView getLoadingView(final Context context, Page page) {
        final TBCircularProgress progress = new TBCircularProgress(context);
        final FrameLayout frameLayout = new FrameLayout(context);
        // The frame fills its parent, and the 100dp spinner is centred in it.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        final FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(CommonUtils.dip2px(context, 100F), CommonUtils.dip2px(context, 100F));
        layoutParams1.gravity = Gravity.CENTER;
        progress.setLayoutParams(layoutParams1);
        frameLayout.addView(progress);
        // update forwards its text to the spinner, and the frame is the view callers attach.
        return new ILoadingView() {
            @Override
            public void update(String message) {
                progress.setProgressText(message);
            }

            @Override
            public View getContentView() {
                return frameLayout;
            }
        };
    }


    /**
     * Built the same way as AppLoadProxyImpl.getErrorView, except that showErrorInfo receives
     * false here.
     */
    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        PriErrorAction priErrorAction = new PriErrorAction();
        priErrorAction.attatchPage(page);
        View errorView = priErrorAction.getView(context);
        priErrorAction.showErrorInfo(errorInfo, false);
        return errorView;
    }
}
