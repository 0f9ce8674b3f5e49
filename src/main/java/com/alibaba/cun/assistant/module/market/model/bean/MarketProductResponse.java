/*
 * MTOP response for the market product list: the network layer fills the data field and getData
 * hands it back as the typed payload. The payload is a list of groups, each with display fields, a
 * bundle id, an activity key and a Content wrapping items with prices, image and ctRate.
 */
package com.alibaba.cun.assistant.module.market.model.bean;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @desc : 市场商品列表返回结果
 *
 **/
public class MarketProductResponse extends BaseOutDo {
    public static class Data implements IMTOPDataObject {

        /*
         商品列表
        */
        public List<Model> model;


        public static class Model implements IMTOPDataObject {
            /**
             * 背景图
             */
            public String backgroundImg;
            public String posterType;
            public Content content;
            public String title;
            /**
             * 商品bundleId
             */
            public String bundleId;

            public String activityKey;


            /**
             * Content and Item are inner, not static, classes, so each instance is tied to an
             * enclosing Model and can read its fields.
             */
            public class Content implements IMTOPDataObject {
                public List<Item> items;

                public class Item implements IMTOPDataObject {
                    /**
                     * 原价格
                     */
                    public String price;
                    public String title;
                    public String itemId;
                    /**
                     * 折扣价
                     */
                    public String discountPrice;
                    /**
                     * 图片url
                     */
                    public String imageUrl;
                    public String ctRate;

                    /**
                     * Returns the enclosing Model's posterType, so every item in one group gives
                     * the same token.
                     */
                    public String getToken() {
                        return posterType;
                    }


                }



            }
        }

    }



    public Data data;

    @Override
    public Data getData() {
        return data;
    }
}
