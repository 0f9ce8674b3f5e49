/*
 * Describes one comment row: it carries the comment's identifiers and text fields, a root
 * ViewProperty for the row container, and five child properties for the avatar, commentator name,
 * time, reply action and comment body. The constructor fixes all default styling, and callers
 * tweak it through the returned, mutable property objects; the String fields start null and are
 * filled only through the setters.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisType;
import com.taobao.cun.bundle.business.ann.synchysis.property.ImageViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.TextViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;
import com.taobao.cun.util.UIUtil;

/**
 * 文件描述：评论同步解析类型
 */
public class SynchysisCommentModel implements ISynchysisModel {
    private String commentId;
    private String avatarPhotoId;
    private String commentator;
    private String commentTime;
    private String comment;

    /**
     * Unlike the attachment and tip models, the root is a distinct object from every child
     * property, so editing it leaves the child properties untouched.
     */
    private final ViewProperty rootViewProperty = new ViewProperty();
    private final ImageViewProperty avatarProperty;
    private final TextViewProperty commentatorProperty;
    private final TextViewProperty commentTimeProperty;
    private final TextViewProperty replyActionProperty;
    private final TextViewProperty commentProperty;

    public SynchysisCommentModel() {
        rootViewProperty.setPadding(12, 6, 12, 6).setBackgroundColor(Color.WHITE);

        avatarProperty = new ImageViewProperty();
        // UIUtil.dipToPx's result for 44 is used for both width and height, giving a square
        // avatar.
        int avatarSize = UIUtil.dipToPx(CunAppContext.getApplication(), 44);
        avatarProperty.setWidth(avatarSize).setHeight(avatarSize);

        commentatorProperty = new TextViewProperty();
        commentatorProperty.setPadding(16, 0, 16, 0);
        commentatorProperty.setTextSize(16).setTextColor("#737373").setTextLines(1);

        commentTimeProperty = new TextViewProperty();
        commentTimeProperty.setPadding(16, 0, 16, 0);
        // The gray color is resolved from resources at construction, so the Application from
        // CunAppContext must be ready, as it must be for the avatar size and the reply action
        // color.
        commentTimeProperty.setTextSize(14).setTextColor(ContextCompat.getColor(CunAppContext.getApplication(), R.color.gray)).setTextLines(1);

        replyActionProperty = new TextViewProperty();
        // Only this text property sets an explicit WRAP_CONTENT width in this model.
        replyActionProperty.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setPadding(2, 2, 2, 2);
        replyActionProperty.setTextSize(14).setTextColor(ContextCompat.getColor(CunAppContext.getApplication(), R.color.cun_ann_theme_green));

        commentProperty = new TextViewProperty();
        commentProperty.setMargin(0, 6, 0, 0);
        // The comment body is the only property here with setSelectable(true), and its top margin
        // of 6 is its only spacing from the header items.
        commentProperty.setTextSize(16).setTextColor(Color.BLACK).setSelectable(true);
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(@NonNull String commentId) {
        this.commentId = commentId;
    }

    public String getAvatarPhotoId() {
        return avatarPhotoId;
    }

    public void setAvatarPhotoId(@NonNull String avatarPhotoId) {
        this.avatarPhotoId = avatarPhotoId;
    }

    public String getCommentator() {
        return commentator;
    }

    public void setCommentator(@NonNull String commentator) {
        this.commentator = commentator;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(@NonNull String commentTime) {
        this.commentTime = commentTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(@NonNull String comment) {
        this.comment = comment;
    }

    @NonNull
    public ImageViewProperty getAvatarProperty() {
        return avatarProperty;
    }

    @NonNull
    public TextViewProperty getCommentatorProperty() {
        return commentatorProperty;
    }

    @NonNull
    public TextViewProperty getCommentTimeProperty() {
        return commentTimeProperty;
    }

    @NonNull
    public TextViewProperty getReplyActionProperty() {
        return replyActionProperty;
    }

    @NonNull
    public TextViewProperty getCommentProperty() {
        return commentProperty;
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        return rootViewProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        // Returns the COMMENT constant, the same string a provider would declare in
        // SynchysisAnnotation to be registered under this type by SynchysisUtils.
        return SynchysisType.COMMENT;
    }
}
