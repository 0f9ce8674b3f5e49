/*
 * Framework message delivered on the main thread for a vote click, carrying the list position and
 * the vote type.
 */
package com.taobao.cun.bundle.business.ann.message;

import com.taobao.cun.bundle.framework.Message;

public class SynchysisVoteClickMessage implements Message {
    public final int position;
    public final String voteType;

    public SynchysisVoteClickMessage(int position, String voteType) {
        this.position = position;
        this.voteType = voteType;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
