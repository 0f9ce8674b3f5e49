/*
 * Carries a comment reply action, with the list position, root comment id, comment id and
 * commentator, as a framework message delivered on the main thread.
 */
package com.taobao.cun.bundle.business.ann.message;

import com.taobao.cun.bundle.framework.Message;

public class SynchysisCommentReplyMessage implements Message {
    public final int position;
    public final String rootCommentId;
    public final String commentId;
    public final String commentator;

    public SynchysisCommentReplyMessage(int position, String rootCommentId, String commentId, String commentator) {
        this.position = position;
        this.rootCommentId = rootCommentId;
        this.commentId = commentId;
        this.commentator = commentator;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
