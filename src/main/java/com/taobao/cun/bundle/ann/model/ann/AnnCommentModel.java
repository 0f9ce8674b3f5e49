/*
 * Holds one comment on an announcement: its id, text, time, root comment id, author and the
 * replies under it, all set through setters, with no getters in this class.
 */
package com.taobao.cun.bundle.ann.model.ann;

import java.io.Serializable;

/**
 * A comment on an announcement, with its author and the replies under it.
 */
public class AnnCommentModel implements Serializable {

    private String id;
    private String content;
    private String commentTime;
    /**
     * Kept as a plain string id; nothing here checks that it names an existing comment.
     */
    private String rootCommentId;
    private UserModel user;
    /**
     * Replies under this comment, each an AnnReplyCommentModel that carries its own author and the
     * user it answers.
     */
    private java.util.List<AnnReplyCommentModel> children;

    public void setId(String id) {
        this.id = id;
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

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setChildren(java.util.List<AnnReplyCommentModel> children) {
        this.children = children;
    }
}
