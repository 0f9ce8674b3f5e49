/*
 * Serializable recommended product payload with a title, background color, item id and contents;
 * Content turns its raw items into component wrappers on demand and keeps the result for later
 * calls.
 */
package com.alibaba.cun.assistant.module.market.model.bean;

import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendProductData implements Serializable {
    public String backgroundColor;

    public String itemId;

    public Content contents;

    public String title;

    public static class Content implements Serializable {
        public List<Item> items;

        public List<ComponentDataWrapper<Item>> componentDataWrappers;

        /**
         * Builds wrappers lazily and caches them in the field; a non-empty cache is returned as
         * is, so items changed later are not reflected. An empty cache is rebuilt on each call,
         * which again yields an empty list while items is null or empty.
         */
        public List<ComponentDataWrapper<Item>> getComponentWrappers() {
            if (componentDataWrappers != null && !componentDataWrappers.isEmpty()) {
                return componentDataWrappers;
            }

            List<ComponentDataWrapper<Item>> componentDataWrappers = new ArrayList<>();
            if (items == null || items.isEmpty()) {
                this.componentDataWrappers = componentDataWrappers;
                return componentDataWrappers;
            }

            for (Item item : items) {
                // Each wrapper carries the item and the Item class name as its type key; three
                // items give three wrappers in the same order.
                componentDataWrappers.add(new ComponentDataWrapper<>(item, Item.class.getName()));
            }
            this.componentDataWrappers = componentDataWrappers;
            return componentDataWrappers;
        }

        public static class Item implements Serializable {
            public String item_price;

            public String originalStatus;

            public String contentType;

            public String status;

            public String item_numiid;

            public String item_title;
            public String item_current_price;
            public String item_pic;

            public String placeName;

            public String contentMetaKey;

            public List<Feature> featureMapList;

            public static class Feature implements Serializable {
                public String metaName;

                public String metaId;

                public String metaValue;

                public String metaNotes;
            }
        }
    }
}
