/*
 * Holds one reply: its id, creator, text, time, root comment id, the user it answers and its
 * author, all set through setters only.
 */
package com.taobao.cun.bundle.ann.model.ann;

import java.io.Serializable;

/**
 * A reply under an announcement's comment: who wrote it, to whom, and when.
 */
public class AnnReplyCommentModel implements Serializable {

    private String id;
    /**
     * A plain string kept besides the user object; nothing here keeps the two consistent.
     */
    private String creator;
    private String content;
    private String commentTime;
    /**
     * The same kind of root comment id that AnnCommentModel carries.
     */
    private String rootCommentId;
    /**
     * replyTo is the user being answered and user is the author; both are UserModel.
     */
    private UserModel replyTo;
    private UserModel user;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setRootCommentId(String rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public void setReplyTo(UserModel replyTo) {
        this.replyTo = replyTo;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}
