/*
 * Carries one recommended entry as a bean with private fields and one getter and setter each, for
 * the answer's parser to fill. Nothing is checked or converted, so each field stays null, or 0 for
 * the type, until it is set.
 */
package com.taobao.tao.recommend.model;

import java.util.Map;

/**
 * One recommended entry (an item, a shop activity or a venue, by type) as the recommendation
 * answer gives it.
 */
public class RecommendItemModel extends BaseModel {
    /**
     * Chooses which kind of entry this is; the numbers for the kinds are not fixed in this class.
     */
    private int type;
    private String itemId;
    private String title;
    private String picUrl;
    /**
     * Both prices are kept as the answer's text, unparsed, so a caller that needs numbers must
     * parse them.
     */
    private String marketPrice;
    private String normalPrice;
    private String targetUrl;
    /**
     * Holds the keys as one raw string; nothing here splits it, so an entry without a tag keeps
     * null.
     */
    private String tag;
    private String triggerItem;
    /**
     * Open-ended extra values of the entry, keyed by name; each value is an untyped Object that
     * the reader must cast.
     */
    private Map<String, Object> extMap;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(String normalPrice) {
        this.normalPrice = normalPrice;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** Comma-separated keys into the answer's tag map; the first one is shown. */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTriggerItem() {
        return triggerItem;
    }

    public void setTriggerItem(String triggerItem) {
        this.triggerItem = triggerItem;
    }

    public Map<String, Object> getExtMap() {
        return extMap;
    }

    public void setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
    }
}
