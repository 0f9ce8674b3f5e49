/*
 * Data for one text row in a dialog: its text, an alignment from the three ALIGN constants that
 * defaults to left, and an optional click callback that SingleTextItemHolder runs when the row is
 * tapped.
 */
package com.taobao.cun.ui.dialog.model;

/**
 * 展示在dialog上的文本条目
 *
 */
public class SingleTextItemModel {
    
    public String text;
    
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_MIDDLE = 3;
    
    public int gravity = ALIGN_LEFT;

    public IItemClickAction clickAction;
    
    public SingleTextItemModel(String text,IItemClickAction clickAction){
        this.text = text;
        this.clickAction = clickAction;
        this.gravity = ALIGN_LEFT;
    }

    public static String getType() {
        return SingleTextItemModel.class.getSimpleName();
    }

    /**
     * 点击条目后的事件
     *
     */
    public interface IItemClickAction{
        public void onClick();
    }
}
