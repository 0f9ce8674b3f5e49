/*
 * Holds one product listing as serializable string fields: identity, title, seller, price, sales,
 * links, location, flags, rebate and coupon data, and the source of the card it came from. Every
 * field is a String with a plain getter and setter, so numbers and flags arrive as text and any
 * parsing or validation falls to the caller. ProductInfo reads auctions out of price cards, takes
 * the price of the first auction for the offline price, and uses the lowest flag to pick the
 * online price and title.
 */
package com.taobao.taobao.scancode.huoyan.object;

import java.io.Serializable;

public class Auction implements Serializable{
    /**
     * A fixed UID keeps earlier serialized instances readable after compatible field changes;
     * changing it makes those streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4951101521964580916L;
    /**
     * 商品id
     */
    private String nid;
    /**
     * 商品标题
     */
    private String title;
    /**
     * 卖家名称
     */
    private String seller;
    /**
     * 商品类型
     */
    private String type;
    /**
     * 商品价格
     */
    private String price;
    /**
     * 商品销量
     */
    private String sales;
    /**
     * 跳转链接
     */
    private String link;
    /**
     * wap跳转链接
     */
    private String wap;
    /**
     * 经纬度
     */
    private String gps;
    /**
     * 是否品牌自营店
     */
    private String tmallFlagship;
    /**
     * 是否历史最低价
     */
    private String lowest;
    /**
     * 搜索来源
     */
    private String engineSrc;
    /**
     * 返利比例
     */
    private String rebate;
    /**
     * 返利跳转链接
     */
    private String rebateUrl;
    /**
     * 优惠券标题
     */
    private String quanTitle;
    /**
     * 优惠券优惠金额
     */
    private String quanSaving;
    /**
     *优惠券id
     */
    private String quanId;
    /**
     *商品结果卡片来源
     */
    private String source;
    /**
     * 商品卖家id
     */
    private String sellerId;
    
    public String getNid() {
        return nid;
    }
    public void setNid(String nid) {
        this.nid = nid;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getSeller() {
        return seller;
    }
    public void setSeller(String seller) {
        this.seller = seller;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    /**
     * The price is kept as text; ProductInfo turns it into a number with Float.parseFloat, so a
     * value such as "12.50" works but an empty or non-numeric value does not.
     */
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getSales() {
        return sales;
    }
    public void setSales(String sales) {
        this.sales = sales;
    }
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public String getWap() {
        return wap;
    }
    public void setWap(String wap) {
        this.wap = wap;
    }
    public String getGps() {
        return gps;
    }
    public void setGps(String gps) {
        this.gps = gps;
    }
    public String getTmallFlagship() {
        return tmallFlagship;
    }
    public void setTmallFlagship(String tmallFlagship) {
        this.tmallFlagship = tmallFlagship;
    }
    /**
     * ProductInfo.setLowest treats only the exact string "1" as set. Any other value, including
     * null, "true" or " 1", counts as not lowest.
     */
    public String getLowest() {
        return lowest;
    }
    public void setLowest(String lowest) {
        this.lowest = lowest;
    }
    public String getEngineSrc() {
        return engineSrc;
    }
    public void setEngineSrc(String engineSrc) {
        this.engineSrc = engineSrc;
    }
    public String getRebate() {
        return rebate;
    }
    public void setRebate(String rebate) {
        this.rebate = rebate;
    }
    public String getRebateUrl() {
        return rebateUrl;
    }
    public void setRebateUrl(String rebateUrl) {
        this.rebateUrl = rebateUrl;
    }
    public String getQuanTitle() {
        return quanTitle;
    }
    public void setQuanTitle(String quanTitle) {
        this.quanTitle = quanTitle;
    }
    public String getQuanSaving() {
        return quanSaving;
    }
    public void setQuanSaving(String quanSaving) {
        this.quanSaving = quanSaving;
    }
    public String getQuanId() {
        return quanId;
    }
    public void setQuanId(String quanId) {
        this.quanId = quanId;
    }
    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }
    /**
     * The seller id is kept as text separately from the seller name, so it is not limited to a
     * numeric range.
     */
    public String getSellerId() {
        return sellerId;
    }
    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
    
    
}
