/*
 * Holds its two values in public final fields set once by the constructor; getThreadMode returns
 * the MODE_MAIN_THREAD constant from Message.
 */
package com.taobao.cun.ui.xrecyclerview.message;

import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.ui.xrecyclerview.model.PlaceHolderModel;

/**
 * 占位行被点击：行的位置和它的数据，在主线程送达
 */
public class PlaceHolderItemClickMessage implements Message {

    public final int position;
    public final PlaceHolderModel model;

    public PlaceHolderItemClickMessage(int position, PlaceHolderModel model) {
        this.position = position;
        this.model = model;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
