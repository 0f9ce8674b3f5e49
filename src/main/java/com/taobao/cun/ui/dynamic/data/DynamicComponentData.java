/*
 * Fastjson-mapped model of a dynamic section, holding its id, title, item list, style and
 * extension block. Dimension and color strings in Style and Ext come from JSON keys. Their setters
 * store both the raw string and a pixel int or adjusted color computed by DynamicDataHelper. The
 * computed values sit in fields excluded from JSON.
 */
package com.taobao.cun.ui.dynamic.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data 统一使用 px，json中提供的可能是 dp 的数据，需要做转换
 *
 * 属性：   需要做转换的属性需要提取出来单独做声明，用于后期的计算（比如 Style.paddingTopValue)
 *
 */
@Keep
public class DynamicComponentData implements Serializable {
    public String sectionId;
    public String title;
    /**
     * Initialised to an empty list, so a new instance has no items rather than null.
     */
    public ArrayList<DynamicItemData> items = new ArrayList<>();
    public Style style;
    public Ext ext;

    @Keep
    public static class Style implements Serializable {
        /**
         * Hyphenated JSON keys map to camelCase fields; the raw string may end in "dp" or "px".
         */
        @JSONField(name = "padding-left")
        public String paddingLeft;
        /**
         * Excluded from JSON in both directions; it stays 0 until setPaddingLeftValue runs, and
         * the same holds for the other padding values.
         */
        @JSONField(deserialize = false, serialize = false)
        public int paddingLeftValue;
        @JSONField(name = "padding-right")
        public String paddingRight;
        @JSONField(deserialize = false, serialize = false)
        public int paddingRightValue;
        @JSONField(name = "padding-top")
        public String paddingTop;
        @JSONField(deserialize = false, serialize = false)
        public int paddingTopValue;
        @JSONField(name = "padding-bottom")
        public String paddingBottom;
        @JSONField(deserialize = false, serialize = false)
        public int paddingBottomValue;
        @JSONField(name = "background-image")
        public String backgroundUrl;
        @JSONField(name = "background-color")
        public String backColor;
        /**
         * Only setBackColor fills this, with backColor passed through DynamicDataHelper.getColor.
         */
        @JSONField(deserialize = false, serialize = false)
        public String backgroundColor;
        public float height;


        /**
         * Keeps the raw and converted values in step: "8dp" stores "8dp" and the pixel size of
         * 8dp. The argument must be non-null, since getPixel calls endsWith on it.
         */
        public void setPaddingLeftValue(String paddingLeft) {
            this.paddingLeft = paddingLeft;
            this.paddingLeftValue = DynamicDataHelper.getPixel(paddingLeft);
        }

        public void setPaddingTopValue(String paddingTop) {
            this.paddingTop = paddingTop;
            this.paddingTopValue = DynamicDataHelper.getPixel(paddingTop);
        }

        public void setPaddingRightValue(String paddingRight) {
            this.paddingRight = paddingRight;
            this.paddingRightValue = DynamicDataHelper.getPixel(paddingRight);
        }

        public void setPaddingBottomValue(String paddingBottom) {
            this.paddingBottom = paddingBottom;
            this.paddingBottomValue = DynamicDataHelper.getPixel(paddingBottom);
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
            this.backgroundColor = DynamicDataHelper.getColor(backColor);
        }
    }

    @Keep
    public static class Ext implements Serializable{
        public String extType;
        public ExtValue extValue;
        public int displayInterval;
        public String fixedWidth;
        /**
         * Filled only by setFixedWidth, and fixedHeightValue only by setFixedHeight; both use the
         * same dp/px rules as the paddings.
         */
        @JSONField(deserialize = false, serialize = false)
        public int fixedWidthValue;
        public String fixedHeight;
        @JSONField(deserialize = false, serialize = false)
        public int fixedHeightValue;

        public void setFixedWidth(String fixedWidth) {
            this.fixedWidth = fixedWidth;
            this.fixedWidthValue = DynamicDataHelper.getPixel(fixedWidth);
        }
        public void setFixedHeight(String fixedHeight) {
            this.fixedHeight = fixedHeight;
            this.fixedHeightValue = DynamicDataHelper.getPixel(fixedHeight);
        }

        @Keep
        public static class ExtValue implements Serializable {
            public String name;
            public String id;
        }
    }
}
