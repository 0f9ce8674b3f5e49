/*
 * Defines what a pull-to-refresh header gets from its container: drag progress and offset, a
 * switch between idle and refreshing, start and stop of its loading animation, and hiding. It also
 * supplies the smallest height that can trigger a refresh.
 */
package com.taobao.cun.ui.refreshlayout;

import android.support.annotation.FloatRange;

/**
 * 
 * 拉动刷新的Header接口
 * 
 */
public interface IRefreshHeader {

    /**
     * 开始加载动画
     */
    void startLoadingAnimation();

    /**
     * 结束加载动画
     */
    void finishLoadingAnimation();

    /**
     * 设置loading状态
     */
    void setState(LoadingState state);

    /**
     * 获取当前的state
     */
    LoadingState getState();

    /**
     * 隐藏View
     */
    void hide();

    /**
     * 拖拽时进度跟新
     * 
     * @param progress：进度，达到1时触发刷新
     * @param offsetY：偏移值
     */
    void updateProgress(@FloatRange(from = 0) float progress, int offsetY);

    /**
     * 最小高度，小于这个高度不会触发刷新操作
     */
    int getDraggerMinHeight();

    /**
     * There are two states, and the header keeps whichever one its container set last.
     */
    enum LoadingState {
        LoadingStateIdle, LoadingStateRefreshing
    };

}
