/*
 * Plain data holder for one checkbox item in a card deck component, with label, subtitle and tip
 * strings. It has getters and setters and no validation, so any field may be null.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

public class CardDeckComponentCheckBoxItemData {
    private String label;
    private String subtitle;
    private String tip;

    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public String getTip() {
        return tip;
    }
    public void setTip(String tip) {
        this.tip = tip;
    }
}
