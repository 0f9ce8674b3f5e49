/*
 * Serializable bean for one feedback entry. It holds the submitter's side (type name, content,
 * login name, creation time, attached pictures) and the reply side (replied flag, reply text,
 * replier, reply time, phone number, reply pictures). Every field is read and written through a
 * plain getter and setter with no validation, so each setter simply replaces the stored value or
 * reference. Fields that nothing has set keep Java defaults: null for strings and lists, 0 for the
 * two long times and false for the replied flag.
 */
package com.taobao.cun.bundle.feedback.model.feedback;

import java.io.Serializable;
import java.util.List;

public class FeedbackModel implements Serializable {

    private String feedbackTypeName;
    private String content;
    private String loginName;
    /**
     * Stored as a raw long, and this class fixes neither its unit nor its epoch; replyTime is
     * handled the same way.
     */
    private long   gmtCreate;
    private List<FeedbackPictureModel> attachmentPictures;
    private boolean                    isReplied;
    private String  reply;
    private String  replierName;
    private long    replyTime;
    private String  replyPhoneNum;
    private List<FeedbackPictureModel> replyAttachmentPictures;

    public String getFeedbackTypeName() {
        return feedbackTypeName;
    }

    public void setFeedbackTypeName(String feedbackTypeName) {
        this.feedbackTypeName = feedbackTypeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public List<FeedbackPictureModel> getAttachmentPictures() {
        return attachmentPictures;
    }

    public void setAttachmentPictures(List<FeedbackPictureModel> attachmentPictures) {
        this.attachmentPictures = attachmentPictures;
    }

    /**
     * The accessors follow the boolean bean pattern, so the property is exposed as replied while
     * the field keeps its is prefix.
     */
    public boolean isReplied() {
        return isReplied;
    }

    public void setReplied(boolean replied) {
        isReplied = replied;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplierName() {
        return replierName;
    }

    public void setReplierName(String replierName) {
        this.replierName = replierName;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyPhoneNum() {
        return replyPhoneNum;
    }

    public void setReplyPhoneNum(String replyPhoneNum) {
        this.replyPhoneNum = replyPhoneNum;
    }

    public List<FeedbackPictureModel> getReplyAttachmentPictures() {
        return replyAttachmentPictures;
    }

    public void setReplyAttachmentPictures(List<FeedbackPictureModel> replyAttachmentPictures) {
        this.replyAttachmentPictures = replyAttachmentPictures;
    }
}
