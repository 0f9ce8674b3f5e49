/*
 * Describes one reply under a comment: ids of the root comment and the replied comment, the
 * commentator, the replier, replierEmpId and the reply text, an accent color, a root ViewProperty
 * and one TextViewProperty for the reply line. Styling defaults come from the constructor and
 * resources, and the String fields start null until their setters run.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisType;
import com.taobao.cun.bundle.business.ann.synchysis.property.TextViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;

/**
 * 文件描述：回复评论同步解析类型
 */
public class SynchysisReplyModel implements ISynchysisModel {
    private String rootCommentId;
    private String commentId;
    private String commentator;
    private String replier;
    private String replierEmpId;
    private String replyContent;

    @ColorInt
    private int accentColor = ContextCompat.getColor(CunAppContext.getApplication(), R.color.cun_ann_theme_green);

    /**
     * Distinct from replyViewProperty, so the padding of 12 left and right with zero top and
     * bottom applies to the root object only.
     */
    private final ViewProperty rootViewProperty = new ViewProperty();
    private final TextViewProperty replyViewProperty;

    public SynchysisReplyModel() {
        rootViewProperty.setPadding(12, 0, 12, 0).setBackgroundColor(Color.WHITE);

        replyViewProperty = new TextViewProperty();
        replyViewProperty.setPadding(4, 4, 4, 4);
        // The gray text color is also resolved from resources at construction, the same lookup the
        // comment model uses for its time text.
        replyViewProperty.setTextSize(14).setTextColor(ContextCompat.getColor(CunAppContext.getApplication(), R.color.gray));
    }

    public String getRootCommentId() {
        return rootCommentId;
    }

    public void setRootCommentId(@NonNull String rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(@NonNull String commentId) {
        this.commentId = commentId;
    }

    public String getCommentator() {
        return commentator;
    }

    public void setCommentator(@NonNull String commentator) {
        this.commentator = commentator;
    }

    public String getReplier() {
        return replier;
    }

    public void setReplier(@NonNull String replier) {
        this.replier = replier;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(@NonNull String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplierEmpId() {
        return replierEmpId;
    }

    /**
     * Unlike the other setters this one carries no non-null annotation, so a null replierEmpId may
     * be stored.
     */
    public void setReplierEmpId(String replierEmpId) {
        this.replierEmpId = replierEmpId;
    }

    @ColorInt
    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(@ColorInt int accentColor) {
        this.accentColor = accentColor;
    }

    @NonNull
    public TextViewProperty getReplyViewProperty() {
        return replyViewProperty;
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        return rootViewProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return SynchysisType.REPLY;
    }
}
