/*
 * Skin model for a dialog that groups four text skins: positive button, negative button, title and
 * message. The parse and webConvert overrides pass the same ISkinParse to each child that is set,
 * in the order positive, negative, title, message. A skin that leaves out any of the four still
 * processes the rest. The getters and setters hand out and replace the child objects directly, so
 * changes made through a getter affect this dialog skin.
 */
package com.alibaba.security.biometrics.skin.model;

import com.alibaba.security.biometrics.skin.interfaces.ISkinParse;

/**
 * dialog皮肤
 */
public class DialogSkinData extends BaseSkinData {
    /**
     * 积极按钮文案
     */
    private TextViewSkinData positiveText;
    /**
     * 消极按钮文案
     */
    private TextViewSkinData negativeText;
    /**
     * 标题文案
     */
    private TextViewSkinData titleText;
    /**
     * 信息文案
     */
    private TextViewSkinData messageText;

    public TextViewSkinData getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(TextViewSkinData positiveText) {
        this.positiveText = positiveText;
    }

    public TextViewSkinData getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(TextViewSkinData negativeText) {
        this.negativeText = negativeText;
    }

    public TextViewSkinData getTitleText() {
        return titleText;
    }

    public void setTitleText(TextViewSkinData titleText) {
        this.titleText = titleText;
    }

    public TextViewSkinData getMessageText() {
        return messageText;
    }

    public void setMessageText(TextViewSkinData messageText) {
        this.messageText = messageText;
    }

    /**
     * Runs the whole skin through the same parser, so every child resolves its resources the same
     * way.
     */
    @Override
    public void parse(ISkinParse iSkinParse) {
        // Each child is checked for null on its own, because a skin may leave out any button or
        // text.
        if (this.positiveText != null) {
            this.positiveText.parse(iSkinParse);
        }
        if (this.negativeText != null) {
            this.negativeText.parse(iSkinParse);
        }
        if (this.titleText != null) {
            this.titleText.parse(iSkinParse);
        }
        if (this.messageText != null) {
            this.messageText.parse(iSkinParse);
        }
    }

    /**
     * Visits the same children, in the same order and with the same null checks as parse.
     */
    @Override
    public void webConvert(ISkinParse iSkinParse) {
        if (this.positiveText != null) {
            this.positiveText.webConvert(iSkinParse);
        }
        if (this.negativeText != null) {
            this.negativeText.webConvert(iSkinParse);
        }
        if (this.titleText != null) {
            this.titleText.webConvert(iSkinParse);
        }
        if (this.messageText != null) {
            this.messageText.webConvert(iSkinParse);
        }
    }
}
