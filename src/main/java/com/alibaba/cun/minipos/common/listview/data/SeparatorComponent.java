/*
 * Carries no data; its class alone makes ExpandHolderManager pick SeparatorComponentHolder.
 */
package com.alibaba.cun.minipos.common.listview.data;

/**
 * 分隔线
 */
public class SeparatorComponent {
    public SeparatorComponent() {
    }
}
