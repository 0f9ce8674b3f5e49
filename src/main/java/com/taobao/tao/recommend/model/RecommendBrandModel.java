package com.taobao.tao.recommend.model;

/**
 * The title row of a recommendation block.
 */
public class RecommendBrandModel extends BaseModel {
    public String title;
    public String tips;
}
