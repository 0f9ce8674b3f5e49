/*
 * Configures a full-width, wrap-height text block with a white background, size-16 gray text,
 * 12/6dp padding, and both selection and link detection on, and holds the text to show next to
 * that TextViewProperty. getRootViewProperty returns the same TextViewProperty, so its base and
 * text settings are applied through one object.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.property.TextViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;

/**
 * 实现文字类型布局的一些配置
 */
public class SynchysisTextModel implements ISynchysisModel {

    private String text;

    private final TextViewProperty textProperty = new TextViewProperty();

    public SynchysisTextModel() {
        this.textProperty.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                         .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.textProperty.setBackgroundColor(Color.WHITE);
        this.textProperty.setTextSize(16)
                         .setTextColor("#737373")
                         .setSelectable(true)
                         .setAutoLink(true);
        this.textProperty.setPadding(12, 6, 12, 6);
    }

    public String getText() {
        return text;
    }

    public void setText(@NonNull String text) {
        this.text = text;
    }

    public TextViewProperty getTextProperty() {
        return textProperty;
    }

    /**
     * Only sets autoLink to true, which the constructor already does, so on a fresh model it
     * changes nothing. autoLink is read through isAutoLink rather than applied by
     * TextViewProperty.applyView.
     */
    public void setRichTextMode() {
        this.textProperty.setAutoLink(true);
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        return textProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return "Synchysis_Text";
    }

}
