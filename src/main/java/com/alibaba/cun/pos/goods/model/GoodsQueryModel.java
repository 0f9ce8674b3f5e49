package com.alibaba.cun.pos.goods.model;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.common.data.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品查询结果
 */

public class GoodsQueryModel {
    //商品集
    public List<Goods> goodsList = new ArrayList<>();

    //总数目
    public int totalCount;

    //分类信息
    public List<GoodsCategory> categoryList = new ArrayList<>();
}
