/*
 * Serializable group header for the market product list, holding its title text, background image
 * and position.
 */
package com.alibaba.cun.assistant.module.market.model.bean;

import java.io.Serializable;

/**
 * @desc : 市场品的分组Header类
 *
 **/
public class MarketProductHeader implements Serializable{
    //文案
    public String title;
    //背景图
    public String backgroundImg;
    // 位置
    public int position;


    /**
     * Leaves position at its default of zero; callers set it afterwards when needed.
     */
    public MarketProductHeader(String title, String backgroundImg) {
        this.title = title;
        this.backgroundImg = backgroundImg;
    }
    public MarketProductHeader() {
    }
}
