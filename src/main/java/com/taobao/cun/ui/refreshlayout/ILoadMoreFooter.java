package com.taobao.cun.ui.refreshlayout;

/**
 * 
 * 加载更多View的接口
 * 
 */
public interface ILoadMoreFooter {

    /**
     * 返回加载更多View的最大高度，在使用refreshLayout.setLoadMoreView()时使用
     * 
     * @return
     */
    int getFooterMaxHeight();

    /**
     * 拖拽时通知进度
     * 
     * @param offsetY 偏移值
     */
    void onOffset(int offsetY);

}
