/*
 * Renders a GIF component through a GifRender sized to the full target bitmap, with this component
 * as the listener that receives the rendered view.
 */
package com.taobao.alimama.component.item;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.render.GifRender;

public class ComponentGif extends CommonComponent {

    @Override
    public void showGif(Context context, JSONObject data, String pid) {
        mContext = context;
        type = 1;
        GifRender gifRender = new GifRender();
        // The pid argument fills the navUrl slot, while the component's own pid field is passed as
        // the renderer's pid.
        gifRender.initialize(0, mContext, namespace, config, this.pid, pid);
        gifRender.updateLayoutParams(0, 0, config.bitmapTargetWidth, config.bitmapTargetHeight);
        gifRender.render(context, data, this);
    }
}
