/*
 * Decides in which processes an init job runs. MainProcessSelector matches only the process named
 * after the app package, which is Android's default main process name.
 */
package com.taobao.cun.bundle.basic;

import android.text.TextUtils;

/**
 * 选定所需执行初始化job的进程
 */
public interface IProcessSelector {
    boolean isSelectedProcess(String processName);

    public static class MainProcessSelector implements IProcessSelector {
        private final String packageName;

        public MainProcessSelector() {
            // Reads BundlePlatform's context, so it must be constructed after BundlePlatform.init.
            packageName = BundlePlatform.getContext().getPackageName();
        }
        
        @Override
        public boolean isSelectedProcess(String processName) {
            return TextUtils.equals(processName, packageName);
        }
    }
}
