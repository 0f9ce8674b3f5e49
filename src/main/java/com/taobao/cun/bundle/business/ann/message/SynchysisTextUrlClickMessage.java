/*
 * Carries a clicked link's url and its BetterLinkMovementMethod link type as a framework message
 * delivered on the main thread.
 */
package com.taobao.cun.bundle.business.ann.message;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.business.ann.widget.BetterLinkMovementMethod;
import com.taobao.cun.bundle.framework.Message;

public class SynchysisTextUrlClickMessage implements Message {

    public SynchysisTextUrlClickMessage(@NonNull String url, BetterLinkMovementMethod.LinkType linkType) {
        this.url = url;
        this.linkType = linkType;
    }
    @NonNull
    public final String url;

    /**
     * Not final, unlike url, so a receiver can change it.
     */
    public BetterLinkMovementMethod.LinkType linkType;

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
