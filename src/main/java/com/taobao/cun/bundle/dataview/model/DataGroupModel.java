package com.taobao.cun.bundle.dataview.model;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 数据分组对象
 */

public class DataGroupModel extends AbsModuleModel {
    //数据分组id
    private String groupKey;

    //数据分组的名称
    private String groupName;

    //跳转URL
    private String urlSchema;

    //是否是实时数据
    private boolean realTime;

    //扩展信息
    private ExtInfo extInfo;

    //标签
    private String tag;

    /**
     * Null until setDataKeyList is called. The caller's list is stored by reference, so later
     * edits to it show through here.
     */
    private List<DataKeyModel> dataKeyList;

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Nullable
    public String getUrlSchema() {
        return urlSchema;
    }

    public void setUrlSchema(String urlSchema) {
        this.urlSchema = urlSchema;
    }

    /**
     * @return 是否是实时数据
     */
    public boolean isRealTime() {
        return realTime;
    }

    /**
     * @param realTime 是否实时数据
     */
    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

    @Nullable
    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDataKeyList(List<DataKeyModel> dataKeyList) {
        this.dataKeyList = dataKeyList;
    }

    @Nullable
    public List<DataKeyModel> getDataKeyList() {
        return dataKeyList;
    }

    /**
     * <ul>
     * <li>Description: 扩展类 </li>
     * </ul>
     */
    public static class ExtInfo implements Serializable {

        /**
         * These defaults stay in place when the server sends no color, because the String setters
         * never overwrite on empty input.
         */
        @ColorInt
        private int backColor = Color.parseColor("#262F46");

        @ColorInt
        private int numColor = Color.parseColor("#FF4400");

        @ColorInt
        private int nameColor = Color.parseColor("#999999");

        @ColorInt
        private int markColor = Color.parseColor("#363F56");

        private String backImgUrl;

        /**
         * <p>Returns the background color value.</p>
         *
         * @return the background color
         */
        public int getBackColor() {
            return backColor;
        }

        /**
         * <p>Sets the background color value.</p>
         *
         * @param backColor 背景色 e.g 0xffff0000
         */
        public void setBackColor(int backColor) {
            // Stored as-is with no check: 0xffff0000 is taken as opaque red in ARGB.
            this.backColor = backColor;
        }

        /**
         * <p>Sets the background color value.</p>
         *
         * @param backColor 背景色 #12e343
         */
        public void setBackColor(String backColor) {
            // Null or empty keeps the current color. Unparsable text is logged and also keeps it,
            // so a bad value never clears the default.
            if (TextUtils.isEmpty(backColor)) {
                return;
            }
            try {
                this.backColor = parseColor(backColor);
            } catch (IllegalArgumentException e) {
                Logger.log(e);
            }
        }

        /**
         * <p>Returns the color value of the number in data group card.</p>
         *
         * @return the color
         */
        public int getNumColor() {
            return numColor;
        }

        /**
         * <p>Sets the color value of the number in data group card.</p>
         *
         * @param numColor 数字颜色 e.g 0xffff0000
         */
        public void setNumColor(int numColor) {
            this.numColor = numColor;
        }

        /**
         * <p>Sets the color value of the number in data group card.</p>
         *
         * @param numColor 数字颜色 #12e343
         */
        public void setNumColor(String numColor) {
            // Same rule as setBackColor(String): empty or unparsable input keeps the current
            // color.
            if (TextUtils.isEmpty(numColor)) {
                return;
            }
            try {
                this.numColor = parseColor(numColor);
            } catch (IllegalArgumentException e) {
                Logger.log(e);
            }
        }

        /**
         * <p>Returns the color value of the name in data group card.</p>
         *
         * @return the color
         */
        public int getNameColor() {
            return nameColor;
        }

        /**
         * <p>Sets the color value of the name in data group card.</p>
         *
         * @param nameColor 名称颜色 e.g 0xffff0000
         */
        public void setNameColor(int nameColor) {
            this.nameColor = nameColor;
        }

        /**
         * <p>Sets the color value of the name in data group card.</p>
         *
         * @param nameColor 名称颜色 #12e343
         */
        public void setNameColor(String nameColor) {
            // Same rule as setBackColor(String): empty or unparsable input keeps the current
            // color.
            if (TextUtils.isEmpty(nameColor)) {
                return;
            }
            try {
                this.nameColor = parseColor(nameColor);
            } catch (IllegalArgumentException e) {
                Logger.log(e);
            }
        }

        /**
         * <p>Returns the color value of the mark image in data group card.</p>
         *
         * @return the color
         */
        public int getMarkColor() {
            return markColor;
        }

        /**
         * <p>Sets the color value of the mark icon in data group card.</p>
         *
         * @param markColor 角标颜色 e.g 0xffff0000
         */
        public void setMarkColor(int markColor) {
            this.markColor = markColor;
        }

        /**
         * <p>Sets the color value of the mark icon in data group card.</p>
         *
         * @param markColor 角标颜色 #12e343
         */
        public void setMarkColor(String markColor) {
            // Same rule as setBackColor(String): empty or unparsable input keeps the current
            // color.
            if (TextUtils.isEmpty(markColor)) {
                return;
            }
            try {
                this.markColor = parseColor(markColor);
            } catch (IllegalArgumentException e) {
                Logger.log(e);
            }
        }

        /**
         * <p>Returns the background image url in data group card.</p>
         *
         * @return the url of the image resource
         */
        @Nullable
        public String getBackImgUrl() {
            return backImgUrl;
        }

        /**
         * <p>Sets the background image resource url in data group card.</p>
         *
         * @param imgUrl 背景资源url
         */
        public void setBackImgUrl(@Nullable String imgUrl) {
            backImgUrl = imgUrl;
        }

        /**
         * Converts every parse error into IllegalArgumentException, so the setters only need to
         * catch that one type.
         */
        private static int parseColor(@NonNull String color) throws IllegalArgumentException {
            // Accepts a 0x or 0X prefix by rewriting it to #, so "0xFF4400" becomes "#FF4400".
            // Other text, including color names, goes to Color.parseColor unchanged.
            String colorText = color.startsWith("0x") || color.startsWith("0X")? "#" + color.substring(2) : color;
            try {
                return Color.parseColor(colorText);
            } catch (Exception ex) {
                throw new IllegalArgumentException();
            }
        }

        @Override
        public boolean equals(Object obj) {
            if(this == obj) {
                return true;
            }
            // Null fails instanceof and yields false. Equality needs all four colors to match and
            // the image URLs to agree under StringUtil.equals.
            if(obj instanceof ExtInfo) {
                ExtInfo extInfo = (ExtInfo) obj;
                return StringUtil.equals(backImgUrl, extInfo.backImgUrl)
                    && backColor == extInfo.backColor
                    && numColor == extInfo.numColor
                    && nameColor == extInfo.nameColor
                    && markColor == extInfo.markColor;
            }
            return false;
        }
    }
}
