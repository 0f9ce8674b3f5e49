package com.taobao.browser.manager;

import android.support.annotation.Nullable;

import com.taobao.browser.processor.ICrmSupportProcessor;

/**
 * What the app hands the H5 container as a whole. This app is not the CRM app and hands it no CRM
 * processor, so CRM pages open without the CRM cookie and trace.
 */
public class H5ContainerGlobalManager {
    private static final H5ContainerGlobalManager INSTANCE = new H5ContainerGlobalManager();

    public static H5ContainerGlobalManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public ICrmSupportProcessor getCrmSupportProcessor() {
        return null;
    }
}
