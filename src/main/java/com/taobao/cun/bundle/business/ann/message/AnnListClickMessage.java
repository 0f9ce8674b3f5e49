/*
 * Carries the clicked announcement and its list position as a framework message delivered on the
 * main thread.
 */
package com.taobao.cun.bundle.business.ann.message;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.framework.Message;

public class AnnListClickMessage implements Message {
    public final int position;

    @NonNull
    public final AnnModel annModel;

    public AnnListClickMessage(int position, @NonNull AnnModel annModel) {
        this.position = position;
        this.annModel = annModel;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
