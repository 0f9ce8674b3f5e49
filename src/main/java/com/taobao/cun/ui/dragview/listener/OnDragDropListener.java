/*
 * Callbacks for one drag gesture: start, hovering over a cell, release at a point, and release
 * onto a remove area.
 */
package com.taobao.cun.ui.dragview.listener;

import android.view.View;

/**
 * 拖动过程的回调：开始、经过某个格子、放下、放到删除区
 */
public interface OnDragDropListener {

    void onDragStarted(int x, int y, View view);

    void onDragHovered(int x, int y, View view);

    void onDragFinished(int x, int y);

    void onDroppedOnRemove();
}
