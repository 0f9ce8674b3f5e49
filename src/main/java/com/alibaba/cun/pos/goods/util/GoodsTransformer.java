/*
 * Copies goods between the persisted GoodsModel and the Goods data object. The two directions copy
 * the same fields one by one, so a new field must be added to both methods. The list overloads
 * apply the single-item methods through CollectionUtil.convert.
 */
package com.alibaba.cun.pos.goods.util;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.goods.model.GoodsModel;
import com.taobao.cun.util.CollectionUtil;

import java.util.List;

/**
 * 做数据结构转换
 */

public class GoodsTransformer {

    //数据结构转换
    public static Goods model2Data(GoodsModel goodsModel) {
        // Every field is assigned directly, except name, which goes through Goods' setter.
        Goods data = new Goods();
        data.price = goodsModel.price;

        data.setName(goodsModel.name);
        data.specification = goodsModel.specification;
        data.barcode = goodsModel.barcode;
        data.itemId = goodsModel.itemId;
        data.skuId = goodsModel.skuId;

        data.sellableQuantity = goodsModel.sellableQuantity;
        data.areaQuantity = goodsModel.areaQuantity;
        data.withholdingQuantity = goodsModel.withholdingQuantity;
        data.chineseFirst = goodsModel.chineseFirst;
        data.goodsId = goodsModel.goodsId;
        data.imageUrl = goodsModel.imageUrl;
        data.frontendCategoryId = goodsModel.frontendCategoryId;
        data.skuPropertyText = goodsModel.skuPropertyText;
        data.userId = goodsModel.userId;

        return data;
    }


    /**
     * The reverse of model2Data. It reads name through getName.
     */
    public static GoodsModel data2Model(Goods data) {
        GoodsModel model = new GoodsModel();
        model.price = data.price;

        model.name = data.getName();
        model.specification = data.specification;
        model.barcode = data.barcode;
        model.itemId = data.itemId;
        model.skuId = data.skuId;
        model.sellableQuantity = data.sellableQuantity;
        model.areaQuantity = data.areaQuantity;
        model.withholdingQuantity = data.withholdingQuantity;
        model.chineseFirst = data.chineseFirst;
        model.goodsId = data.goodsId;
        model.imageUrl = data.imageUrl;
        model.frontendCategoryId = data.frontendCategoryId;
        model.skuPropertyText = data.skuPropertyText;
        model.userId = data.userId;

        return model;
    }

    /**
     * Casts the result of CollectionUtil.convert to List<Goods>.
     */
    public static List<Goods> model2Data(List<GoodsModel> list) {
        return (List<Goods>) CollectionUtil.convert(list, new CollectionUtil.Converter<GoodsModel, Goods>() {
            @Override
            public Goods convert(GoodsModel model) {
                return model2Data(model);
            }
        });
    }

    /**
     * Casts the result of CollectionUtil.convert to List<GoodsModel>.
     */
    public static List<GoodsModel> data2Model(List<Goods> list) {
        return (List<GoodsModel>) CollectionUtil.convert(list, new CollectionUtil.Converter<Goods, GoodsModel>() {
            @Override
            public GoodsModel convert(Goods data) {
                return data2Model(data);
            }
        });
    }
}
