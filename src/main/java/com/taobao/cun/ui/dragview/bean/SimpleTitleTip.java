/*
 * Drag-sortable cell data with an id and a line of text. The id is read and reassigned through
 * Tip, and the text has only a getter here, so it is filled through the protected field.
 */
package com.taobao.cun.ui.dragview.bean;

/**
 * 带一行文字的格子数据
 */
public class SimpleTitleTip implements Tip {

    protected int id;
    protected String tip;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getTip() {
        return tip;
    }
}
