/*
 * Called after the last target is dismissed and the overlay has been removed from the window.
 */
package com.taobao.cun.ui.guideview;

/**
 * 引导的最后一个目标被点掉、引导结束时回调
 */
public interface OnSpotlightEndedListener {
    void onEnded();
}
