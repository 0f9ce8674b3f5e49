/*
 * Describes one attachment block: it holds the attachment list and a link color, and a single
 * TextViewProperty that serves both as the text styling and as the root view property. Defaults
 * are fixed in the constructor, and callers adjust them through the returned property object.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.ann.model.ann.Attachment;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisType;
import com.taobao.cun.bundle.business.ann.synchysis.property.TextViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;
import com.taobao.cun.util.Logger;

import java.util.List;

/**
 * 文件描述：附件同步解析类型
 */
public class SynchysisAttachmentModel implements ISynchysisModel {
    private List<Attachment> attachmentList;
    @ColorInt
    private int linkColor = ContextCompat.getColor(CunAppContext.getApplication(), R.color.cun_ann_attachment_hyperlink_color);

    /**
     * The same instance is returned by getTextProperty and getRootViewProperty, so styling changes
     * through either one change the root view property too.
     */
    private final TextViewProperty textProperty = new TextViewProperty();

    public SynchysisAttachmentModel() {
        textProperty.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        textProperty.setBackgroundColor(Color.WHITE);

        textProperty.setTextSize(16).setTextColor("#333333").setSelectable(false)
                .setAutoLink(true).setTextGravity(Gravity.START);
        textProperty.setPadding(12, 6, 12, 6);
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    @ColorInt
    public int getLinkColor() {
        return linkColor;
    }

    public void setLinkColor(@ColorInt int linkColor) {
        this.linkColor = linkColor;
    }

    public void setLinkColor(String colorString) {
        try {
            // A string that parseColor rejects, such as "blue-ish", is only logged and leaves the
            // previous link color in place, while "#1E90FF" replaces it.
            this.linkColor = Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            Logger.log(e);
        }
    }

    public TextViewProperty getTextProperty() {
        return textProperty;
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        return textProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return SynchysisType.ATTACHMENT;
    }
}
