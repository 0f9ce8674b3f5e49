/*
 * Fetches data for the market product screens through three independent asynchronous calls, each
 * reporting through its own callback interface. getMarketProductList asks a layer-item service for
 * grouped products and flattens them into one list of component wrappers: a tabs entry first, then
 * a header per group followed by its rows, and a footer last. getMarketInfo reads remote
 * configuration into a MarketInfo holding item ids, names, colors, a target link and selling-point
 * keys. getProductList takes such a MarketInfo, requests delivery models for its item ids, and
 * returns one RecommendProductData per configured item, so it depends on getMarketInfo having
 * produced that input first.
 */
package com.alibaba.cun.assistant.module.market.model;

import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.module.market.model.bean.MarketInfo;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductHeader;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductResponse;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductTabs;
import com.alibaba.cun.assistant.module.market.model.bean.ProductFooterItem;
import com.alibaba.cun.assistant.module.market.model.bean.RecommendProductData;
import com.alibaba.cun.assistant.module.market.util.MarketTraceUtil;
import com.alibaba.cun.assistant.work.config.OldCunPartnerConfigurationHelper;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendProductModel {

    public static void getMarketProductList(final MarketProductCallback marketProductCallback) {
        HashMap<String, Object> params = new HashMap<>();
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        // The last argument is MarketProductResponse.class, which is why the success handler casts
        // data to that type instead of reading bytes.
        apiService.sendRequest(0, "mtop.taobao.cun.marketing.oriented.queryLayerItemBundle", "1.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int actionType, @NonNull Object data,
                            Object... source) {
                        super.onSuccess(actionType, data, source);
                        MarketProductResponse response = (MarketProductResponse)data;
                        // A null data object, null model or empty model list ends in the
                        // empty-data failure.
                        if(response.getData()!=null && response.getData().model!=null && !response.getData().model.isEmpty()) {
                            List<ComponentDataWrapper> componentDataWrappers = new ArrayList<>();
                            // Header wrappers are kept twice: in the flat list and in headerList,
                            // which the tabs entry and the callback both receive.
                            List<ComponentDataWrapper<MarketProductHeader>> headerList = new ArrayList<>();
                            MarketProductTabs tabs = new MarketProductTabs();
                            MarketProductResponse.Data.Model items;
                            for (int i=0;i<response.getData().model.size();i++) {
                                items= response.getData().model.get(i);
                                MarketProductHeader header = new MarketProductHeader(items.title,items.backgroundImg);
                                ComponentDataWrapper<MarketProductHeader> wrapper = new ComponentDataWrapper<MarketProductHeader>(
                                        header, MarketProductHeader.class.getName());
                                // Each group adds its header, then one row wrapper per content
                                // item; a group with null or empty content contributes only its
                                // header.
                                componentDataWrappers.add(wrapper);
                                headerList.add(wrapper);
                                if(items.content!=null) {
                                    if (items.content.items != null && !items.content.items.isEmpty()) {
                                        MarketProductResponse.Data.Model.Content.Item rowItem;
                                        for (int j = 0; j < items.content.items.size(); j++) {
                                            rowItem = items.content.items.get(j);
                                            ComponentDataWrapper<MarketProductResponse.Data.Model.Content.Item> wrapperRow = new ComponentDataWrapper<MarketProductResponse.Data.Model.Content.Item>(
                                                    rowItem,
                                                    MarketProductResponse.Data.Model.Content.Item.class.getName());
                                            componentDataWrappers.add(wrapperRow);
                                        }
                                    }
                                }
                            }
                            // The footer is appended after all groups and their rows.
                            ComponentDataWrapper<ProductFooterItem> footerWrapper = new ComponentDataWrapper<ProductFooterItem>(
                                    new ProductFooterItem(), ProductFooterItem.class.getName());
                            componentDataWrappers.add(footerWrapper);
                            tabs.setHeaderWrappers(headerList);
                            ComponentDataWrapper<MarketProductTabs> wrapper = new ComponentDataWrapper<MarketProductTabs>(
                                    tabs, MarketProductTabs.class.getName());
                                // Inserted at index 0 after the loop, shifting every entry by one.
                                // Example: groups with 2 and 0 items give [tabs, header1, item1,
                                // item2, header2, footer], size 6, with headerList [header1,
                                // header2].
                                componentDataWrappers.add(0,wrapper);
                            // The tabs wrapper that now sits at index 0 is also passed on its own,
                            // together with the header list.
                            marketProductCallback.onSuccess(componentDataWrappers, wrapper, headerList);
                        }else {
                            marketProductCallback.onFailure("商品数据为空");
                        }
                    }

                    @Override
                    public void onFailure(int actionType, ResponseMessage responseMessage) {
                        super.onFailure(actionType, responseMessage);
                        // Network failure yields one fixed message and, unlike the other two
                        // requests, is not traced.
                        if(marketProductCallback!=null){
                            marketProductCallback.onFailure("商品数据获取失败");
                        }
                    }
                }, params, MarketProductResponse.class);
    }
    public static void getMarketInfo(final MarketInfoCallBack marketInfoCallBack){
        // The result maps each section name to a list of string maps; each section below is
        // optional and, when absent, leaves that MarketInfo field at its default.
        OldCunPartnerConfigurationHelper.getInstance().getConfigDataFromNet("cunparter_marketcenter",
                "secondPage", "1.0.0", "1",
                new OldCunPartnerConfigurationHelper.ConfigCallBack() {
                    @Override
                    public void onSuccess(
                            HashMap<String, List<HashMap<String, String>>> result) {
                        MarketInfo marketInfo = new MarketInfo();
                        if(result.get("itemArray")!=null){
                            List<HashMap<String,String >> itemArray = result.get("itemArray");
                            List<MarketInfo.Item> itemsCollections = new ArrayList<>();
                            // One MarketInfo.Item per entry, in list order; a key missing from an
                            // entry becomes a null field.
                            for (HashMap<String,String > item:itemArray) {
                                MarketInfo.Item tempItem = new MarketInfo.Item();
                                String itemId = item.get("itemId");
                                tempItem.itemId = itemId;
                                String itemName = item.get("itemName");
                                tempItem.itemName = itemName;
                                String descriptionInfo = item.get("descriptionInfo");
                                tempItem.descriptionInfo = descriptionInfo;
                                itemsCollections.add(tempItem);
                            }
                            marketInfo.itemArray = itemsCollections;
                        }
                        if(result.get("itemStyle") !=null){
                            List<HashMap<String, String>> itemStyleArray = result
                                    .get("itemStyle");

                            // Every entry overwrites the same three fields, so the last entry wins
                            // even for keys it lacks: if the second of two style maps has no
                            // putOnTargetUrl, the link ends up null.
                            for (HashMap<String, String> itemStyle : itemStyleArray) {
                                //选择商品标签字体颜色
                                String itemSelectColorString = itemStyle.get("itemSelectColorString");
                                marketInfo.itemSelectColorString = itemSelectColorString;
                                //商品背景色
                                String productBackgroundColorString = itemStyle.get("productBackgroundColorString");
                                marketInfo.productBackgroundColorString = productBackgroundColorString;
                                //推荐上架跳转链接
                                String putOnTargetUrl = itemStyle.get("putOnTargetUrl");
                                marketInfo.putOnTargetUrl = putOnTargetUrl;

                            }
                        }
                        if(result.get("headerInfo") != null){
                            List<HashMap<String, String>> headerInfos = result
                                    .get("headerInfo");

                            // A single HeaderInfo is reused across entries, so here too the last
                            // entry's values remain.
                            MarketInfo.HeaderInfo headerInfo1 = new MarketInfo.HeaderInfo();
                            for (HashMap<String, String> headerInfo : headerInfos) {
                                //颜色值
                               String textColorString = headerInfo.get("textColorString");
                               headerInfo1.textColorString = textColorString;
                                //头部背景颜色
                                String backgroundColorString = headerInfo.get("backgroundColorString");
                               headerInfo1.backgroundColorString = backgroundColorString;
                            }
                            marketInfo.headerInfo = headerInfo1;
                        }
                        if(result.get("sellingPointKeys")!=null) {
                            List<HashMap<String, String>> sellingPointKeys = result
                                    .get("sellingPointKeys");

                            List<String> sellingPointKeyList = new ArrayList<>();
                            for (HashMap<String, String> sellingPoint : sellingPointKeys) {
                                // Blank or missing sellingValue entries are dropped, so the list
                                // can be shorter than the configured one or empty.
                                if (StringUtil.isNotBlank(sellingPoint.get("sellingValue"))){
                                    sellingPointKeyList.add(sellingPoint.get("sellingValue"));
                                }
                            }
                            marketInfo.sellingPointKeys = sellingPointKeyList;
                        }
                        // Success is reported even when none of the four sections was present.
                        if(marketInfoCallBack!=null){
                            marketInfoCallBack.onSuccess(marketInfo);
                        }
                    }

                    @Override
                    public void onFailure(String failureMessage) {
                        if(marketInfoCallBack!=null){
                            marketInfoCallBack.onFailure(failureMessage);
                        }
                    }
                });
    }

    public static void getProductList(MarketInfo marketInfo, final ProductCallback productCallback) {
        // With no configured items the method returns without calling productCallback at all.
        if(marketInfo.itemArray == null|| marketInfo.itemArray.isEmpty()){
            return;
        }
        List<String> itemIdS = new ArrayList<>();
        for (MarketInfo.Item item:marketInfo.itemArray) {
            itemIdS.add(item.itemId);
        }
        // The ids are sent as one JSON array string under resourcePlaceKeyList; for example, ids a
        // and b become ["a","b"].
        String itemIdS2JsonString = JSONObject.toJSONString(itemIdS);
        HashMap<String, Object> params = new HashMap<>();
        params.put("resourcePlaceKeyList",itemIdS2JsonString);
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        // The last argument is null, so the payload arrives as bytes and is parsed here with
        // fastjson.
        apiService.sendRequest(0, "mtop.taobao.cun.delivery.deliveryapi.getDeliveryModels", "1.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int actionType, @NonNull Object data,
                            Object... source) {
                        super.onSuccess(actionType, data, source);
                        List<RecommendProductData> newList = new ArrayList<>();
                        if (data instanceof byte[]) {
                            JSONObject jsonObject = JSONObject
                                    .parseObject(new String((byte[])data));
                            // fastjson getJSONObject yields null for absent keys, so a response
                            // without data.model leaves the list empty and ends in the empty-data
                            // failure.
                            if(jsonObject!=null && jsonObject.getJSONObject("data") != null
                                    && jsonObject.getJSONObject("data").getJSONObject("model")
                                    != null)
                                for (MarketInfo.Item item:marketInfo.itemArray) {
                                    // Items are visited in configuration order and looked up in
                                    // the model object by itemId; any exception while converting
                                    // one item is swallowed, and that item is left out.
                                    try{
                                        RecommendProductData obj = jsonObject
                                                .getJSONObject("data")
                                                .getJSONObject("model")
                                                .getObject(item.itemId, RecommendProductData.class);
                                        // A returned model keeps its own fields, but its
                                        // background color, id and title are overwritten from the
                                        // configuration. An item missing from the response still
                                        // gets a placeholder holding just those three values.
                                        // Barring conversion errors, the list therefore matches
                                        // itemArray in size and order.
                                        if(obj!=null){
                                            obj.backgroundColor = marketInfo.productBackgroundColorString;
                                            obj.itemId = item.itemId;
                                            obj.title = item.itemName;
                                            newList.add(obj);
                                        }else{
                                            RecommendProductData obj1 = new RecommendProductData();
                                            obj1.backgroundColor = marketInfo.productBackgroundColorString;
                                            obj1.itemId = item.itemId;
                                            obj1.title = item.itemName;
                                            newList.add(obj1);
                                        }
                                    }catch (Exception e){

                                    }
                                }
                        }
                        // Example: three configured items with one conversion error yield two
                        // entries and a success; if all three fail, the empty-data failure is
                        // sent.
                        if(newList.size()!=0){
                            productCallback.onSuccess(newList);
                        }else {
                            productCallback.onFailure("获取到的数据为空");
                        }
                    }

                    @Override
                    public void onFailure(int actionType, ResponseMessage responseMessage) {
                        super.onFailure(actionType, responseMessage);
                        if(responseMessage!=null) {
                            // Traced under its own LoadProduct tag; the callback fires whether or
                            // not a response message exists.
                            MarketTraceUtil.traceFail("LoadProduct",
                                    (responseMessage).genMessage(),
                                    responseMessage.getRetCode(),
                                    responseMessage.getRetMsg());
                        }
                        productCallback.onFailure("网络不给力，请重试");
                    }
                }, params, null);

    }

    /**
     * composT is the tabs wrapper also found at index 0 of the list; headerList holds the group
     * header wrappers in group order.
     */
    public interface MarketProductCallback {
        void onSuccess(List<ComponentDataWrapper> componentDataWrapper, ComponentDataWrapper<MarketProductTabs> composT, List<ComponentDataWrapper<MarketProductHeader>> headerList);
        void onFailure(String msg);
    }

    public interface MarketInfoCallBack{
        void onSuccess(MarketInfo marketInfo);
        void onFailure(String msg);
    }

    public interface ProductCallback {
        void onSuccess(List<RecommendProductData> recommendProductDatas);
        void onFailure(String msg);
    }
}
