/*
 * Tip entry for an empty row whose height is kept in a public field.
 */
package com.alibaba.cun.assistant.work.model.bean;

import com.taobao.cun.ui.dragview.bean.SimpleTitleTip;

public class PluginEmptyTip extends SimpleTitleTip {


    //用于空行显示
    public int height;

    public PluginEmptyTip(int height) {
        this.height = height;
    }

    /**
     * Leaves height at 0.
     */
    public PluginEmptyTip() {

    }
}
