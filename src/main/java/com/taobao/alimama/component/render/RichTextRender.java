/*
 * Renders an HTML "content" string as a TextView, sized and padded through
 * ComponentUtils.transformAxis against bitmapTargetWidth, and reports it to the listener before
 * returning.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.alimama.component.view.util.HtmlTagHandler;

public class RichTextRender extends AbsComponentRender {

    @Override
    public void renderView(Context context, JSONObject dataObj, OnRenderListener listener) {
        TextView textView = new TextView(mContext);
        // The base size is 16 design units converted by transformAxis and applied in raw pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComponentUtils.transformAxis(16, adConfig.bitmapTargetWidth));
        textView.setLayoutParams(layoutParams);
        String content = dataObj.getString("content");
        String alignment = dataObj.getString("alignment");
        if (alignment != null) {
            alignment = alignment.trim();
        }
        String parseStr = "<body>" + content + "</body>";
        // span tags are renamed so the custom tag handler receives them
        parseStr = parseStr.replace("<span", "<ad_span")
                .replace("</span>", "</ad_span>");
        // Padding of 8 units is converted the same way and applied on all four sides.
        int px = ComponentUtils.transformAxis(8, adConfig.bitmapTargetWidth);
        textView.setPadding(px, px, px, px);
        textView.setText(Html.fromHtml(parseStr, null, new HtmlTagHandler(adConfig.bitmapTargetWidth)));
        // Only "top" and "bottom", after trimming, change the vertical gravity; null or any other
        // value centres the text in both directions.
        if ("top".equals(alignment)) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        } else if ("bottom".equals(alignment)) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        } else {
            textView.setGravity(Gravity.CENTER);
        }
        if (listener != null) {
            listener.onRenderComplete(viewIndex, textView, getViewId());
        }
    }
}
