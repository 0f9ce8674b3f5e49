/*
 * Wraps a clicked data key as an immutable framework message that asks for main-thread handling,
 * in the same way as the group click message.
 */
package com.taobao.cun.bundle.dataview.message;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.framework.Message;

public class DataKeyClickMessage implements Message {
    @NonNull
    private final DataKeyModel dataKey;

    public DataKeyClickMessage(@NonNull DataKeyModel dataKey) {
        this.dataKey = dataKey;
    }

    @NonNull
    public DataKeyModel getDataKey() {
        return dataKey;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
