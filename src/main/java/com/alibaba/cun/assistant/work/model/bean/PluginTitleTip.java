/*
 * SimpleTitleTip whose constructor sets only the inherited tip text.
 */
package com.alibaba.cun.assistant.work.model.bean;

import com.taobao.cun.ui.dragview.bean.SimpleTitleTip;

public class PluginTitleTip extends SimpleTitleTip {

    public PluginTitleTip(String tip) {
        this.tip = tip;
    }
}
