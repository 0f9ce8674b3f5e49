/*
 * Skin model for the detection animation that stores a warning color and a loading color as plain
 * strings. Neither value is an image path, and the parse and webConvert overrides leave both
 * fields as they are.
 */
package com.alibaba.security.biometrics.skin.model;

import com.alibaba.security.biometrics.skin.interfaces.ISkinParse;

public class DetectAnimSkinData extends BaseSkinData {
    /**
     * 警告色
     */
    private String warningColor;
    /**
     * 加载色
     */
    private String loadingColor;

    public String getWarningColor() {
        return warningColor;
    }

    public void setWarningColor(String warningColor) {
        this.warningColor = warningColor;
    }

    public String getLoadingColor() {
        return loadingColor;
    }

    public void setLoadingColor(String loadingColor) {
        this.loadingColor = loadingColor;
    }

    /**
     * Does nothing, so a later call on an ISkinParse has no effect on this object.
     */
    @Override
    public void parse(ISkinParse iSkinParse) {

    }

    @Override
    public void webConvert(ISkinParse iSkinParse) {

    }
}
