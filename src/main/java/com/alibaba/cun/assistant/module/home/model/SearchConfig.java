/*
 * Holds the search entry configuration: a list of search items and the permission points that
 * enable them, loaded from the config center as JSON and passed between Android components as a
 * Parcelable. readFromConfigCenter fetches the "search_configure" value and parses it with
 * fastjson. It falls back to the built-in default JSON whenever the fetched value is empty or
 * unparseable, or lacks items or permission points. Callers then look up an Item by permission
 * point and ask it for its search type and history cache key. Both classes write and read parcel
 * fields in a fixed order that must match.
 */
package com.alibaba.cun.assistant.module.home.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.cun.assistant.module.home.search.SearchConstant;
import com.alibaba.fastjson.JSON;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;

import java.util.List;

@Keep
public class SearchConfig implements Parcelable {

    /**
     * History cache keys; YP_HISTORY_CACHE_KEY and SERVICE_HISTORY_CACHE_KEY are the values
     * Item.getCacheKey returns for the two built-in item ids.
     */
    public static final String CUN_GOODS_HISTORY_CACHE_KEY = "GoodsHistoryTips";
    public static final String ALLIANCE_HISTORY_CACHE_KEY = "AllianceGoodsHistoryTips";
    public static final String YP_HISTORY_CACHE_KEY = "YouPingGoodsHistoryTips";
    private static final String SERVICE_HISTORY_CACHE_KEY = "ServiceOrderHistoryTips";

    /**
     * Fallback JSON with two items, youpinsearch and ordersearch, each also listed as a permission
     * point, so parsing it always passes the non-empty checks in readFromConfigCenter. The
     * ordersearch item has an empty targetUrl.
     */
    private static final String DEFAULT_SEARCH_CONFIG = "{\"itemArray\":["
        + "{\"itemId\":\"youpinsearch\",\"itemName\":\"天猫优品\",\"targetUrl\":\"https://market.m.taobao.com/app/ctm/productMarketing/pages/product-search?wh_weex=true\"},"
        + "{\"itemId\":\"ordersearch\",\"itemName\":\"服务单\",\"targetUrl\":\"\"}]," + "\"permissionPoints\":["
        + "\"youpinsearch\"," + "\"ordersearch\"]}";

    /**
     * Filled by fastjson from the "itemArray" key or from a parcel; it stays null after the no-arg
     * constructor until one of those sets it.
     */
    public List<Item> itemArray;
    public List<String> permissionPoints;

    @Nullable
    public Item getItemByPermissionPoint(String permissionPoint) {
        if (itemArray == null || itemArray.isEmpty() || TextUtils.isEmpty(permissionPoint)) {
            return null;
        }

        for (Item item : itemArray) {
            if (item != null && permissionPoint.equalsIgnoreCase(item.itemId)) {
                return item;
            }
        }
        return null;
    }

    @Keep
    public static class Item implements Parcelable {

        public String itemId;
        public String itemName;
        public String targetUrl;

        /**
         * Maps "youpinsearch" in any case to "searchYoupinGood"; any other id is returned
         * unchanged, including null.
         */
        public String getSearchType(){
            if("youpinsearch".equalsIgnoreCase(itemId)){
                return "searchYoupinGood";
            } else {
                return itemId;
            }
        }

        /**
         * Builds the youpinsearch item in code, taking its URL from SearchConstant rather than
         * from the default JSON.
         */
        public static Item createDefault(){
            Item item = new Item();
            item.itemId = "youpinsearch";
            item.itemName ="天猫优品";
            item.targetUrl = SearchConstant.getBaseGoodSearchUrl();
            return item;
        }

        /**
         * Fixed keys for the two built-in ids; any other id gets "Tips" appended, so "abc" gives
         * "abcTips" and a null id gives "nullTips" through string concatenation.
         */
        public String getCacheKey(){
            if("youpinsearch".equalsIgnoreCase(itemId)){
                return YP_HISTORY_CACHE_KEY;
            }else if ("ordersearch".equalsIgnoreCase(itemId)){
                return SERVICE_HISTORY_CACHE_KEY;
            }else {
                return itemId + "Tips";
            }
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match readFromParcel and the Parcel constructor, or the
            // fields are read into the wrong members.
            dest.writeString(this.itemId);
            dest.writeString(this.itemName);
            dest.writeString(this.targetUrl);
        }

        public void readFromParcel(Parcel source) {
            this.itemId = source.readString();
            this.itemName = source.readString();
            this.targetUrl = source.readString();
        }

        public Item() {
        }

        protected Item(Parcel in) {
            this.itemId = in.readString();
            this.itemName = in.readString();
            this.targetUrl = in.readString();
        }
    }

    public static SearchConfig readFromConfigCenter() {
        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        // The default is passed to getConfig and is also applied below when the returned value is
        // empty.
        String json = configCenterService.getConfig("search_configure", DEFAULT_SEARCH_CONFIG);
        if (TextUtils.isEmpty(json)) {
            json = DEFAULT_SEARCH_CONFIG;
        }
        SearchConfig searchConfig = null;
        // Parse errors are caught and only printed, which leaves searchConfig null so the fallback
        // below applies.
        try {
            searchConfig = JSON.parseObject(json, SearchConfig.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // A parsed config that is missing either list is replaced wholesale by the default, not
        // merged with it.
        if (searchConfig == null || searchConfig.permissionPoints == null || searchConfig.permissionPoints.isEmpty()
            || searchConfig.itemArray == null || searchConfig.itemArray.isEmpty()) {
            searchConfig = JSON.parseObject(DEFAULT_SEARCH_CONFIG, SearchConfig.class);
        }
        return searchConfig;
    }

    public static final Creator<SearchConfig> CREATOR = new Creator<SearchConfig>() {
        @Override
        public SearchConfig createFromParcel(Parcel source) {
            return new SearchConfig(source);
        }

        @Override
        public SearchConfig[] newArray(int size) {
            return new SearchConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the item list, then the string list; readFromParcel and the Parcel constructor
        // read them back in this order.
        dest.writeTypedList(this.itemArray);
        dest.writeStringList(this.permissionPoints);
    }

    public void readFromParcel(Parcel source) {
        this.itemArray = source.createTypedArrayList(Item.CREATOR);
        this.permissionPoints = source.createStringArrayList();
    }

    public SearchConfig() {
    }

    protected SearchConfig(Parcel in) {
        this.itemArray = in.createTypedArrayList(Item.CREATOR);
        this.permissionPoints = in.createStringArrayList();
    }
}
