/*
 * Carries one data key to change in the user's configuration, as a framework message that asks for
 * main-thread handling.
 */
package com.taobao.cun.bundle.dataview.message;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.framework.Message;

/**
 * <ul>
 * <li>Description: 通知dataview更改数据项配置的消息</li>
 * </ul>
 */
public class ModifyUserDataKeysMessage implements Message {


    @NonNull
    private final DataKeyModel userDataKey;

    /**
     * The key is stored as given and, being final, is never replaced, so every receiver reads the
     * same instance.
     */
    public ModifyUserDataKeysMessage(@NonNull DataKeyModel userDataKey) {
        this.userDataKey = userDataKey;
    }

    @NonNull
    public DataKeyModel getUserDataKey() {
        return userDataKey;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
