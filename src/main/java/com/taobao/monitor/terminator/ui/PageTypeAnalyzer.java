/*
 * Classifies the current page as NATIVE, H5, WEEX or DEFAULT as views are visited one by one. The
 * type starts from the constructor default, or "NATIVE" for null, and a fixed analyzer never
 * changes it. Error text matched by the inherited inBlackErrors check switches the type to
 * DEFAULT, which then stays. Otherwise a large view near the top that is a web view or a
 * WXFrameLayout sets H5 or WEEX, and the last such view wins.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taobao.monitor.terminator.utils.ViewUtils;

public class PageTypeAnalyzer extends UiServerErrorAnalyzer {

    /**
     * A quarter of the screen area: on a 1080x1920 screen that is 518400 pixels.
     */
    private static final int VALID_AREA = ViewUtils.screenWidth
        * ViewUtils.screenHeight / 4;

    private String pageType;

    private final boolean fixed;

    public PageTypeAnalyzer(String defaultPageType) {
        this(defaultPageType, false);
    }

    public PageTypeAnalyzer(String defaultPageType, boolean fixed) {
        if (defaultPageType == null) {
            this.pageType = "NATIVE";
        } else {
            this.pageType = defaultPageType;
        }
        this.fixed = fixed;
    }

    @Override
    public void analysis(View view) {

        if (fixed) {
            return;
        }

        if (view instanceof TextView) {
            TextView textView = (TextView)view;
            String text = textView.getText().toString();
            if (!TextUtils.isEmpty(text) && inBlackErrors(text)) {
                pageType = "DEFAULT";
            }
        }

        if (!pageType.equals("DEFAULT")) {
            if (isUpperAndValidView(view)) {
                if (view instanceof WebView) {
                    pageType = "H5";
                } else if (view instanceof com.uc.webview.export.WebView) {
                    pageType = "H5";
                } else if (view.getClass().getSimpleName().equals("WXFrameLayout")) {
                    pageType = "WEEX";
                }
            }
        }
    }

    /**
     * 判定此view是否足够大 并且位于页面上方，我们任务此页面就是h5或者weex页面
     */
    private boolean isUpperAndValidView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A 1080x600 web view (648000 px) whose top is at y=400 on a 1920-high screen passes both
        // tests, since 400 < 480.
        int size = width * height;
        if (size < VALID_AREA) {
            return false;
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int upperLocation = location[1];
            //如果是在屏幕上部的1/4屏内 那么使用这个view
            return upperLocation < ViewUtils.screenHeight / 4;
        }
    }

    @Override
    public UiAnalyzerResult result() {
        // The page type is passed as both constructor arguments.
        return new UiAnalyzerResult(pageType, pageType);
    }

    public String getPageType() {
        return pageType;
    }

}
