/*
 * Base for renderers that turn component data into a view placed in a FrameLayout. initialize
 * stores the shared settings, updateLayoutParams builds the placement from them, and render
 * reports the finished view through OnRenderListener. initialize must run before
 * updateLayoutParams, which reads config.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.alimama.cpm.AlimamaCpmAdConfig;

public abstract class AbsComponentRender {

    int position;
    String pid;
    protected String namespace;
    String navUrl;
    protected AlimamaCpmAdConfig config;
    protected Context mContext;
    FrameLayout.LayoutParams layoutParams;

    public void initialize(int position, Context context, String namespace, AlimamaCpmAdConfig config, String pid, String navUrl) {
        this.position = position;
        this.namespace = namespace;
        this.config = config;
        mContext = context;
        this.pid = pid;
        this.navUrl = navUrl;
    }

    /**
     * Builds the layout params; size and margins are all scaled against the target bitmap width.
     */
    public void updateLayoutParams(int right, int bottom, int width, int height) {
        int widthReal = ComponentUtils.adaptToWidth(width, config.bitmapTargetWidth);
        int heightReal = ComponentUtils.adaptToWidth(height, config.bitmapTargetWidth);
        layoutParams = new FrameLayout.LayoutParams(widthReal, heightReal);
        // The right and bottom arguments become the left and top margins.
        layoutParams.leftMargin = ComponentUtils.adaptToWidth(right, config.bitmapTargetWidth);
        layoutParams.topMargin = ComponentUtils.adaptToWidth(bottom, config.bitmapTargetWidth);
    }

    public abstract void render (Context context, JSONObject data, OnRenderListener onRenderListener);

    /**
     * The default -1 stands for no container id; subclasses override it to name their container.
     */
    protected int getContainerId() {
        return -1;
    }

    public interface OnRenderListener {
        /**
         * Receives the finished view together with the position it was rendered for and the
         * renderer's container id.
         */
        void onRenderComplete(int position, View view, int id);
    }
}
