/*
 * Registers the scrolling message banner with the dynamic component engine by supplying a type
 * key, the view class and a factory. decorate copies styling from the item's nested ext object
 * into the view. Through bindUiData, the view then starts its own message load.
 */
package com.alibaba.cun.assistant.module.market.dynamic.handler;

import android.content.Context;

import com.alibaba.cun.assistant.module.market.dynamic.holder.MarketMessageViewHolder;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.data.DynamicItemData;

public class MarketMessageHandler implements ComponentEngine.IDynamicItemHandler<MarketMessageViewHolder> {

    @Override
    public String getType() {
        return "cunpart" + "ner_activity_message";
    }

    @Override
    public Class<MarketMessageViewHolder> getViewType() {
        return MarketMessageViewHolder.class;
    }

    @Override
    public void decorate(MarketMessageViewHolder viewHolder, DynamicItemData data, String result, int position, String gridConfig) {
        if (data == null || data.ext == null) {
            return;
        }
        JSONObject ext = data.ext;
        // Data is nested: the item's ext object must itself hold an "ext" object carrying leftImg,
        // listBackgroundImg, listBackgroundColor and listTextColor. Otherwise the view is left
        // untouched.
        if (ext == null || !ext.containsKey("ext")) {
            return;
        }
        JSONObject infoObj = ext.getJSONObject("ext");
        viewHolder.changeLayoutHeight(data.style);
        viewHolder.bindUiData(infoObj.getString("leftImg"), infoObj.getString("listBackgroundImg"),infoObj.getString("listBackgroundColor"),infoObj.getString("listTextColor"));
    }

    @Override
    public MarketMessageViewHolder createView(Context context) {
        return new MarketMessageViewHolder(context);
    }
}
