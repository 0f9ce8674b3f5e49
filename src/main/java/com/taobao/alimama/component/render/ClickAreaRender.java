/*
 * Builds a plain clickable View sized by the inherited layout params. A click first calls the
 * optional seed listener, then navigates through the config's URL service when one is set. The new
 * view is handed to the render listener.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

public class ClickAreaRender extends AbsComponentRender {

    private OnClickSeedListener clickSeedListener;

    @Override
    public void render(Context context, JSONObject data, OnRenderListener onRenderListener) {
        // Click areas are built through renderClickArea instead.
    }

    /**
     * initialize and updateLayoutParams must have run first, since mContext, layoutParams and
     * config come from them.
     */
    public void renderClickArea(int position, String pid, OnRenderListener onRenderListener) {
        View view = new View(mContext);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSeedListener != null) {
                    clickSeedListener.seedForClick();
                }
                if (config.urlNavService != null) {
                    // Both the renderer's own pid and the pid argument captured here are passed,
                    // with a new empty Bundle on each click.
                    config.urlNavService.navTo(namespace, ClickAreaRender.this.pid, pid, new Bundle());
                }
            }
        });
        if(onRenderListener != null) {
            // getContainerId is not overridden in this class, so the reported container id is -1.
            onRenderListener.onRenderComplete(position, view, this.getContainerId());
        }
    }

    public void setClickSeedListener(OnClickSeedListener clickSeedListener) {
        this.clickSeedListener = clickSeedListener;
    }

    public interface OnClickSeedListener {
        void seedForClick();
    }

}
