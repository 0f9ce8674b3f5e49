package com.taobao.cun.pha;

import android.view.Menu;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.tabcontainer.INavigationBarHandler;

/** The PHA container's navigation bar items for its controller's pages; the pages name none. */
public class CunNavigationBarHandler implements INavigationBarHandler {

    private final AppController mAppController;

    public CunNavigationBarHandler(AppController appController) {
        mAppController = appController;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
    }
}
