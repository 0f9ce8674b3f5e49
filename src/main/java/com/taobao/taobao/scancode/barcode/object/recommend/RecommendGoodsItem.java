package com.taobao.taobao.scancode.barcode.object.recommend;

import java.io.Serializable;

/** One recommended good: its barcode, title, picture, price range and score. */
public class RecommendGoodsItem implements Serializable {
    public String barcode;
    public String title;
    public String pic;
    public String priceMin;
    public String priceMax;
    public Integer score;
}
