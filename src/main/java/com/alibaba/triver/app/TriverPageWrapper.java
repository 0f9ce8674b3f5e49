/*
 * Adapts a kernel page to the kit Page interface by delegating to the wrapped page and the app
 * wrapper given at construction. Home, first-tab and tab checks consult the app's tab bar first,
 * then fall back to the app config's first page and the page's position in the app's page stack.
 */
package com.alibaba.triver.app;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;

public class TriverPageWrapper implements Page {
    private static final String TAG = "AriverTriver:TriverPageWrapper";

    private com.alibaba.ariver.app.api.Page mPage;
    private TriverAppWrapper mWrapperApp;

    public TriverPageWrapper(com.alibaba.ariver.app.api.Page page, TriverAppWrapper wrapperApp){
        mPage = page;
        mWrapperApp = wrapperApp;
    }


    @Override
    public TinyApp getApp() {
        return mWrapperApp;
    }

    @Override
    public String getPagePath() {
        return mPage.getPageURI();
    }

    @Override
    public WindowInfoModel getWindowInfo() {
        // The model built from the start params is stored on the page, so later calls return that
        // same object.
        WindowInfoModel windowInfo = mPage.getData(WindowInfoModel.class);
        if (windowInfo == null) {
            windowInfo = CommonUtils.convertWindowModel(mPage.getStartParams());
            mPage.setData(WindowInfoModel.class, windowInfo);
        }
        return windowInfo;
    }

    @Override
    public boolean isHomePage() {

        // With no page or app the page counts as home; a tab page is home; otherwise it must be
        // the config's first page and sit at stack index 0.
        if (mPage == null || mPage.getApp() == null ) {
            return true;
        }
        // 有TabBar 按照tabBar来判断是否为首页
        if (mPage.getApp().getAppContext() != null && mPage.getApp().getAppContext().getTabBar() != null
                && mPage.getApp().getAppContext().getTabBar().isTabPage(mPage)) {
            return true;
        }

        //没有tabBar 或者 不是tabPage 按照页面栈深度判断
        if (PageUtils.isFirstPage(mPage.getApp().getData(AppConfigModel.class), mPage.getPageURI()) && !canGoback()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isFirstTab() {
        if (mPage == null || mPage.getApp() == null ) {
            return false;
        }
        // Without a tab bar, the first tab is the home page.
        if (mPage.getApp().getAppContext() == null || mPage.getApp().getAppContext().getTabBar() == null){
            return isHomePage();
        }else {
            return PageUtils.isFirstTab(mPage.getApp().getAppContext().getTabBar().getTabbarModel(),  mPage.getPageURI());
        }
    }

    @Override
    public boolean isTabPage() {
        if (mPage == null || mPage.getApp() == null ) {
            return false;
        }
        // True only when the app has a tab bar and this page is one of its tabs.
        return (mPage.getApp().getAppContext() != null && mPage.getApp().getAppContext().getTabBar() != null
                && mPage.getApp().getAppContext().getTabBar().isTabPage(mPage));
    }

    @Override
    public boolean canGoback() {
        if (mPage == null || mPage.getApp() == null) {
            return false;
        }
        // Any page above index 0 in the app's children can go back.
        if (mPage.getApp().getIndexOfChild(mPage) > 0) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean isStartPage() {
        // Compares the "page" query parameter of the start URL with the hash part of this page's
        // URI, both passed through pageNameFilter; a missing parameter or any exception gives
        // false.
        try {
            String appUrl = mWrapperApp.getStartUrl();
            Uri uri = Uri.parse(appUrl);
            String targetPageName = uri.getQueryParameter("page");
            if (!TextUtils.isEmpty(targetPageName) && TextUtils.equals(PageUtils.pageNameFilter(targetPageName)
                , PageUtils.pageNameFilter(UrlUtils.getHash(mPage.getPageURI())))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void reload() {
        mPage.getRender().reload();
    }

    @Override
    public void applyTransparentTitle(boolean transparent) {
        mPage.getPageContext().applyTransparentTitle(transparent);
    }

    @Override
    public int getIndex() {
        // Returns 0 when the lookup throws, the same index the first page has.
        try {
            return mPage.getApp().getIndexOfChild(mPage);
        }catch (Exception e) {
            RVLogger.e("Triver:PageWrapper", "getIndex erro", e);
            return 0;
        }
    }

    @Override
    public Bundle getStartParams() {
        return mPage.getStartParams();
    }
}
