package com.alibaba.cun.assistant.module.market.model.bean;

/**
 * The row above the product grid: the tab's description, or the empty-data notice.
 */
public class ProductHeaderItem {

    private final String text;

    private final boolean empty;

    public ProductHeaderItem(String text, boolean empty) {
        this.text = text;
        this.empty = empty;
    }

    public String getText() {
        return text;
    }

    public boolean isEmpty() {
        return empty;
    }
}
