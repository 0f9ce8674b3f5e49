/*
 * Turns a theme color configuration, given either as a JSON string or as an already parsed
 * fastjson JSONObject, into a MaterialThemeColorBean. Both public entry points start a fresh
 * builder, hand it to one shared private helper that copies nine color strings read under fixed
 * snake_case keys, and then build the bean. An empty or null string, a string that fails to parse,
 * or a null object skips the copy, and the result is whatever a builder with no colors set
 * produces.
 */
package com.taobao.cun.ui.materialtheme.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;

/**
 * 材料设计center的配置解析
 *
 */
public final class MaterialThemeColorBeanParser {

    public MaterialThemeColorBeanParser() {
    }

    /**
     * 解析中心配置
     * @return Material Theme Config Bean
     */
    @NonNull
    public static MaterialThemeColorBean parseToMaterialThemeColorBean(String requestJson) {
        MaterialThemeColorBean.Builder builder = new MaterialThemeColorBean.Builder();
        // A null or empty string never reaches the parser; the untouched builder is built at once.
        if (TextUtils.isEmpty(requestJson)) {
            return builder.build();
        }

        JSONObject obj = null;
        // Any exception from parsing is caught and its stack trace printed, and the method falls
        // back to the untouched builder instead of throwing.
        try {
            obj = JSON.parseObject(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
            return builder.build();
        }
        parseMaterialThemeColorJson(builder, obj);
        return builder.build();
    }

    /**
     * 解析中心配置
     * @return Material Theme Config Bean
     */
    @NonNull
    public static MaterialThemeColorBean parseToMaterialThemeColorBean(@Nullable JSONObject cenJSON) {
        MaterialThemeColorBean.Builder builder = new MaterialThemeColorBean.Builder();

        if (cenJSON != null) {
            parseMaterialThemeColorJson(builder, cenJSON);
        }

        return builder.build();
    }
    /**
     * Each value is passed through as the raw string stored under its key, for example
     * "primary_color" into setPrimaryColor, with no conversion or color parsing here.
     */
    private static void parseMaterialThemeColorJson(@NonNull MaterialThemeColorBean.Builder builder,
                                                    @NonNull JSONObject cenJSON){

        builder.setPrimaryColor(cenJSON.getString("primary_color"));
        builder.setDarkPrimaryColor(cenJSON.getString("dark_primary_color"));
        builder.setLightPrimaryColor(cenJSON.getString("light_primary_color"));
        builder.setAccentColor(cenJSON.getString("accent_color"));
        builder.setTitleTextColor(cenJSON.getString("title_text_color"));
        builder.setIconColor(cenJSON.getString("icon_color"));
        builder.setPrimaryTextColor(cenJSON.getString("primary_text_color"));
        builder.setSecondaryTextColor(cenJSON.getString("secondary_text_color"));
        builder.setDividerColor(cenJSON.getString("divider_color"));

    }
}
