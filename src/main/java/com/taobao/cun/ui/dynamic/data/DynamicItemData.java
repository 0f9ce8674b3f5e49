/*
 * Fastjson model of one item in a dynamic section: its type, style, raw content and
 * component-specific ext JSON. Style holds position and size as fractions of a content rectangle,
 * plus pixel offsets. update(Rect) recomputes absolute left, top, right and bottom in pixels, but
 * only when the rectangle differs from the cached one. width() and height() are derived from those
 * computed edges.
 */
package com.taobao.cun.ui.dynamic.data;

import android.graphics.Rect;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class DynamicItemData implements Serializable {
    public String type;
    public Style style;
    public JSONObject content;
    public JSONObject ext;//组件特有字段

    @Keep
    public static class Style implements Serializable {
        /**
         * width, height, x and y are fractions of the content rect's width or height, not pixels.
         */
        @JSONField
        public float width;
        @JSONField
        public float height;
        @JSONField
        public float x;
        @JSONField
        public float y;
        @JSONField(name="x-offset")
        public String xOffset;
        @JSONField(deserialize = false, serialize = false)
        public int xOffsetValue;
        @JSONField(name="y-offset")
        public String yOffset;
        @JSONField(deserialize = false, serialize = false)
        public int yOffsetValue;
        /**
         * When nonzero, bottom becomes top plus this many pixels instead of the scaled height.
         */
        @JSONField(deserialize = false, serialize = false)
        public int fixedHeight;

        //计算字段
        @JSONField(deserialize = false, serialize = false)
        public int top;
        @JSONField(deserialize = false, serialize = false)
        public int left;
        @JSONField(deserialize = false, serialize = false)
        public int right;
        @JSONField(deserialize = false, serialize = false)
        public int bottom;

        @JSONField(deserialize = false, serialize = false)
        private Rect contentRect;

        /**
         * The argument must be non-null, because getPixel calls endsWith on it.
         */
        public void setxOffset(String xOffset) {
            this.xOffset = xOffset;
            this.xOffsetValue = DynamicDataHelper.getPixel(xOffset);
        }

        public void setyOffset(String yOffset) {
            this.yOffset = yOffset;
            this.yOffsetValue = DynamicDataHelper.getPixel(yOffset);
        }

        //content rect变化后重新计算
        public void update(Rect rect) {
            // An equal rect skips recalculation; storing a copy means later changes to the
            // caller's rect do not alter the cache.
            if (contentRect != null && contentRect.equals(rect)) {
                return;
            }
            contentRect = new Rect(rect);
            calculate();
        }

        private void calculate() {
            int xJump = contentRect.left + xOffsetValue;
            int yJump = contentRect.top + yOffsetValue;
            // With a content rect of left 0 and width 1000, x 0.25 and an x offset of 10 give left
            // 260; adding width 0.5 gives right 760. The +0.5f rounds non-negative products to the
            // nearest pixel.
            left = (int) (contentRect.width() * x + 0.5f) + xJump;
            top = (int) (contentRect.height() * y + 0.5f) + yJump;
            right = (int) (contentRect.width() * (x + width) + 0.5f) + xJump;

            if(fixedHeight == 0) {
                bottom = (int) (contentRect.height() * (y + height) + 0.5f) + yJump;
            } else {
                bottom = top + fixedHeight;
            }
        }

        /**
         * abs keeps the size non-negative even if the fractions give right < left.
         */
        public int width() {
            return Math.abs(right - left);
        }

        public int height() {
            return Math.abs(bottom - top);
        }
    }
}
