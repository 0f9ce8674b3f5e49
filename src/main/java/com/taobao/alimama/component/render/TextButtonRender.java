/*
 * Renders a text button: a centred TextView on a rounded GradientDrawable, with colours, text size
 * and corner radius taken from the JSON entry. When "clickurl" is present, a click handler logs
 * the click and navigates through adConfig.urlNavService if that service is set. The view is
 * reported to the listener synchronously.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.UserTrackLogs;

public class TextButtonRender extends AbsComponentRender {

    @Override
    public void renderView(Context context, JSONObject dataObj, OnRenderListener listener) {
        TextView textView = new TextView(mContext);
        textView.setText(dataObj.getString("text"));
        textView.setLayoutParams(layoutParams);
        // getInteger returns null for a missing key, so the TextView keeps its default size unless
        // "text_size" is given.
        if (dataObj.getInteger("text_size") != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComponentUtils.transformAxis(dataObj.getInteger("text_size"), adConfig.bitmapTargetWidth));
        }
        GradientDrawable drawable = new GradientDrawable();
        int defaultColor = Color.parseColor("#EF9535");
        int defaultTextColor = Color.parseColor("#FFFFFF");
        // A missing "corner_radius" reads as 0 through getIntValue.
        final int cornerRadius = ComponentUtils.transformAxis(dataObj.getIntValue("corner_radius"), adConfig.bitmapTargetWidth);
        // Both colours are parsed in one try: if "background_color" throws, "text_color" is never
        // read and both keep their defaults. Example: a valid background with no text_color gives
        // that background with white text, because Color.parseColor throws on null.
        try {
            defaultColor = Color.parseColor(dataObj.getString("background_color"));
            defaultTextColor = Color.parseColor(dataObj.getString("text_color"));
        } catch (Exception ignored) {}
        drawable.setColor(defaultColor);
        drawable.setCornerRadius(cornerRadius);
        textView.setBackgroundDrawable(drawable);
        textView.setTextColor(defaultTextColor);
        textView.setGravity(Gravity.CENTER);
        final String clickUrl = dataObj.getString("clickurl");
        if (!TextUtils.isEmpty(clickUrl)) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserTrackLogs.trackAdLog("cpm_component_text_button_click", "click_url=" + clickUrl + ",component_type=" + containerType);
                    KeySteps.mark("cpm_component_text_button_click", "click_url=" + clickUrl + ",component_type=" + containerType );
                    if (adConfig.urlNavService != null) {
                        adConfig.urlNavService.navTo(namespace, pid, clickUrl, new Bundle());
                    }
                }
            });
        }
        if (listener != null) {
            listener.onRenderComplete(viewIndex, textView, getViewId());
        }
    }
}
