package com.taobao.cun.bundle.compat.update;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.taobao.cun.bundle.compat.update.callback.CheckUpdateCallback;
import com.taobao.cun.bundle.extension.service.annotation.DefStringValue;

/**
 * Call checkUpdate before showUpdateDialog, which depends on its result. getUpdateType returns one
 * of the UpdateType strings.
 */
@Keep
public interface CrmUpdateService {

    /**
     * 检查更新
     */
    void checkUpdate(@NonNull CheckUpdateCallback callback);

    /**
     * 弹出更新对话框 if (has update) then return true else return false
     * 依赖于checkUpdate获取到结果
     */
    boolean showUpdateDialog(@NonNull FragmentManager manager);

    /**
     * 获取更新信息
     * @see com.taobao.cun.bundle.compat.update.enumeration.UpdateType
     */
    @DefStringValue("noUpdate")
    String getUpdateType();
}
