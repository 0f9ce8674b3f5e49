/*
 * Declares the update-check service, with immediate and delayed checks. MODULE is the tag that the
 * update code passes to its log calls.
 */
package com.alibaba.cun.assistant.work.update;

import android.content.Context;

public interface CunCheckUpdateService {
    public static final String MODULE = "UPDATE";
    /**
     * 立即进行版本检查，并根据准入条件决定是否向用户进行提示
     */
    @Deprecated
    void checkUpdate(Context context, boolean jumpSettings);

    /**
     * 立即进行版本检查，并根据准入条件决定是否向用户进行提示
     */
    void checkUpdate(boolean jumpSettings);


    /**
     * 延迟进行版本检查，并根据准入条件决定是否向用户进行提示
     */
    void checkUpdate(boolean jumpSettings, int delay);
}
