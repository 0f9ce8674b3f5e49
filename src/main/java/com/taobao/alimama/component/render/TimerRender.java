/*
 * Renders a countdown timer: a CountDownTimerView configured by a map of string attributes passed
 * to CountDownTimerConstructor.setAttributes. The current time comes from the BaseServices time
 * service, and the start and end times come from the entry. Sizes are design units converted by
 * transformAxis against bitmapTargetWidth. Digit and colon colours are fixed, while the view's own
 * background can come from the entry. getViewId gives the view a fixed resource id, which
 * CommonComponent applies in onRenderComplete.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.alimama.component.view.timer.CountDownTimerConstructor;
import com.taobao.alimama.component.view.timer.CountDownTimerView;
import com.taobao.alimama.sdk.cpm.R;
import com.taobao.alimama.services.BaseServices;

import java.util.HashMap;
import java.util.Map;

public class TimerRender extends AbsComponentRender {

    protected static final String KEY_CORNER_RADIUS = "corner_radius";
    protected static final String KEY_BACKGROUND_COLOR = "background_color";
    protected static final String KEY_FROM_TIME = "from_time";
    protected static final String KEY_DEST_TIME = "dest_time";

    @Override
    public void renderView(Context context, JSONObject dataObj, final OnRenderListener listener) {
        CountDownTimerView view = new CountDownTimerView(context);

        // A width or height of 0, which is what a missing "w" or "h" reads as, becomes
        // WRAP_CONTENT so the view sizes to its content.
        if (layoutParams.width == 0) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        if (layoutParams.height == 0) {
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        view.setLayoutParams(layoutParams);

        Map<String, Object> params = new HashMap<>();
        params.put("dCurrentTime", String.valueOf(BaseServices.instance().getTimeService().getTimestamp()));

        // Start and end times are optional; an absent key leaves that attribute out of the map.
        if (dataObj.containsKey(KEY_FROM_TIME)) {
            params.put("dStartTime", formatTimeStr(dataObj.getString(KEY_FROM_TIME)));
        }

        if (dataObj.containsKey(KEY_DEST_TIME)) {
            params.put("dFutureTime", formatTimeStr(dataObj.getString(KEY_DEST_TIME)));
        }

        view.setTimeUnit("millisecond");

        params.put("dTimerTextWidth", String.valueOf(ComponentUtils.transformAxis(32, adConfig.bitmapTargetWidth)));
        params.put("dTimerTextHeight", String.valueOf(ComponentUtils.transformAxis(32, adConfig.bitmapTargetWidth)));

        params.put("dColonTextWidth", String.valueOf(ComponentUtils.transformAxis(14, adConfig.bitmapTargetWidth)));
        params.put("dColonTextHeight", String.valueOf(ComponentUtils.transformAxis(32, adConfig.bitmapTargetWidth)));

        // The radius defaults to 4 units. Only a positive "corner_radius" replaces it, and a value
        // that getIntValue cannot convert is ignored through the catch.
        int cornerRadius = 4;
        if (dataObj.containsKey(KEY_CORNER_RADIUS)) {
            try {
                int cornerRadiusTemp = dataObj.getIntValue(KEY_CORNER_RADIUS);
                if (cornerRadiusTemp > 0) cornerRadius = cornerRadiusTemp;
            } catch (Exception ignored) {
            }
        }
        params.put("dTimerCornerRadius",
                String.valueOf(ComponentUtils.transformAxis(cornerRadius, adConfig.bitmapTargetWidth)));

        // This colours the whole timer view; an unparseable colour is printed and the background
        // is left unchanged.
        if (dataObj.containsKey(KEY_BACKGROUND_COLOR)) {
            try {
                String bgColor = dataObj.getString(KEY_BACKGROUND_COLOR);
                view.setBackgroundColor(Color.parseColor(bgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These colours are fixed, whatever the entry says.
        params.put("dTimerBackgroundColor", "#FFFFFF");
        params.put("dTimerTextColor", "#000000");
        params.put("dColonTextColor", "#000000");

        CountDownTimerConstructor.setAttributes(view, params);
        if (listener != null) {
            listener.onRenderComplete(viewIndex, view, getViewId());
        }
    }

    @Override
    protected int getViewId() {
        return R.id.cpm_component_timer;
    }

    /**
     * Drops everything from the first dot onward and appends three zeros. Example: "12.7" becomes
     * "12000", and "45" becomes "45000".
     */
    protected static String formatTimeStr(String time) {
        int index = time.indexOf(".");
        if (index >= 0) {
            time = time.substring(0, index);
        }
        return time + "000";
    }
}
