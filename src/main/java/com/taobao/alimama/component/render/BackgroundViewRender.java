/*
 * Renders a background sub view. With an "imageUrl" it reuses the image path of BaseImageTagRender
 * and adds the "clickurl" as a click target; otherwise it draws a plain View filled by a rounded
 * GradientDrawable. Because it overrides seedForClickEvent, clicks on either kind of view are
 * logged as background clicks.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.muniontaobaosdk.util.TaoLog;

public class BackgroundViewRender extends BaseImageTagRender {
    @Override
    public void renderView(Context context, JSONObject dataObj, final OnRenderListener listener) {
        final String imgUrl = dataObj.getString("imageUrl");
        String clickUrl = dataObj.getString("clickurl");
        if (TextUtils.isEmpty(imgUrl)) {
            loadNormalView(dataObj, clickUrl, listener);
        } else {
            loadImageView(imgUrl, listener, clickUrl);
        }
    }

    /**
     * This path completes synchronously, unlike the image path, which waits for the download to
     * finish.
     */
    private void loadNormalView(JSONObject dataObj, final String clickUrl, final OnRenderListener listener) {
        View view = new View(mContext);
        view.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(clickUrl)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seedForClickEvent(clickUrl);
                    if (adConfig.urlNavService != null) {
                        adConfig.urlNavService.navTo(namespace, pid, clickUrl, new Bundle());
                    }
                }
            });
        }
        TaoLog.Logd("cpm_component_bg", "BackgroundView x = " + layoutParams.leftMargin
                + " y = " + layoutParams.topMargin + " w = " + layoutParams.width + " h = " + layoutParams.height);
        GradientDrawable drawable = new GradientDrawable();
        // Fallback fill used when "background_color" is missing or unparseable: Color.parseColor
        // throws on such input, and the empty catch keeps this default.
        int defaultColor = Color.parseColor("#B3000000");
        // A missing "corner_radius" reads as 0 through getIntValue, which gives square corners.
        int cornerRadius = ComponentUtils.transformAxis(dataObj.getIntValue("corner_radius"), adConfig.bitmapTargetWidth);
        try {
            defaultColor = Color.parseColor(dataObj.getString("background_color"));
        } catch (Exception ignored) {}
        drawable.setColor(defaultColor);
        drawable.setCornerRadius(cornerRadius);
        view.setBackgroundDrawable(drawable);
        if (listener != null) {
            listener.onRenderComplete(viewIndex, view, getViewId());
        }
    }

    @Override
    void seedForClickEvent(String clickUrl) {
        UserTrackLogs.trackAdLog("cpm_component_background_click", "click_url=" + clickUrl + ",component_type=" + containerType);
        KeySteps.mark("cpm_component_background_click", "click_url=" + clickUrl + ",component_type=" + containerType );
    }
}
