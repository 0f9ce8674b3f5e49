/*
 * Wraps a clicked data group as a framework message whose thread mode asks for main-thread
 * handling; the group is fixed at construction and cannot be replaced.
 */
package com.taobao.cun.bundle.dataview.message;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.dataview.model.DataGroupModel;
import com.taobao.cun.bundle.framework.Message;

public class DataGroupClickMessage implements Message {
    @NonNull
    private final DataGroupModel dataGroup;

    /**
     * The constructor stores the argument without checking it, so callers must pass a real group
     * to honour the non-null getter.
     */
    public DataGroupClickMessage(@NonNull DataGroupModel dataGroup) {
        this.dataGroup = dataGroup;
    }

    @NonNull
    public DataGroupModel getDataGroup() {
        return dataGroup;
    }

    @Override
    public int getThreadMode() {
        // Every dataview message here returns the main-thread mode. Keep them in step.
        return MODE_MAIN_THREAD;
    }
}
