/*
 * Plain serializable holder for a local product card setup: keys matched against selling-point
 * fields, card and selection colors, the item list, a listing URL and a header with its own text,
 * link and colors. The nested classes carry data only; FooterInfo has HeaderInfo's shape plus a
 * divider color.
 */
package com.alibaba.cun.assistant.module.market.model.bean;

import java.io.Serializable;
import java.util.List;

public class MarketInfo implements Serializable {
    public List<String> sellingPointKeys;   //特点标签卖点的字段匹配

    public String productBackgroundColorString; // 本地商品卡片背景颜色

    public List<Item> itemArray;        // 本地商品列表

    public String itemSelectColorString; // 列表选中颜色

    public String putOnTargetUrl;   // 宝贝上架 url

    public HeaderInfo headerInfo;   // 头部信息

    public static class HeaderInfo implements Serializable {
        public String text;     // 可选文字

        public String targetUrl;    // 点击可跳转指定页面

        public String backgroundColorString;    // 背景颜色

        public String textColorString; // 文字颜色
    }

    public static class Item implements Serializable {
        public String itemName;     // 商品名称

        public String itemId;       // 商品ID

        public String descriptionInfo;  // 商品描述
    }

    public static class FooterInfo {
        public String text; // 可选文字

        public String targetUrl;    // 点击可跳转指定页面

        public String backgroundColorString;    // 背景颜色

        public String lineColorString;  // 底部分割点颜色

        public String textColorString; // 文字颜色
    }
}
