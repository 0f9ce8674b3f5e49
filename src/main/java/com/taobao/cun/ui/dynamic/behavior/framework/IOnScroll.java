package com.taobao.cun.ui.dynamic.behavior.framework;

/**
 * 监听滚动事件，可添加多个IOnScroll，同时监听
 *
 *
 */
public interface IOnScroll {
    /**
     *
     * @param firstVisibleItem 第一个可见item位置
     * @param firstItemTop 第一个可见item之前所有item的累计高度
     * @param visibleItemCount 可见item总个数
     * @param scrollY scroll y 偏移量
     */
    public void onScroll(int firstVisibleItem, int firstItemTop, int visibleItemCount, int scrollY);
}
