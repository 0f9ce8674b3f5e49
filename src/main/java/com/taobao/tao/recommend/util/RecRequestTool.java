/*
 * Sends a recommendation request through RecommendBusiness and passes the result to a
 * RecRequestListener as a built RecMaker. Every static overload funnels into the map-taking
 * request. That method wraps the caller's application context and ttid, rewrites the channel id
 * with albumIdAdapter, and checks each level of the response before building. The instance method
 * requestRecommend takes the same path but only rejects a null response object.
 */
package com.taobao.tao.recommend.util;

import android.content.Context;

import com.taobao.tao.recommend.business.RecommendBusiness;
import com.taobao.tao.recommend.common.IBusinessListener;
import com.taobao.tao.recommend.listener.RecRequestListener;
import com.taobao.tao.recommend.model.RecommendDataModel;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 调用该类请求接口后，使用RecMaker获取数据
 */
@SuppressWarnings("deprecation")
@Deprecated
public class RecRequestTool {
    /**
     * These carry the same names and values as the constants in RecommendConstant.
     */
    public static final int APPID_ORDER_DETAIL = 1639;
    public static final String ORDER_DETAIL = "REC_ORDER_BUY";
    public static final int APPID_SUCCESSFUL_PAYMENT = 1640;

    public static final int APPID_CONFIRM_RECEIPT = 1560;
    public static final int ORDER_DETAILS_CN_WL = 2113;
    public static final String WU_LIU = "REC_WULIU";

    public static final int APPID_ORDER_LIST = 2497;
    public static final String ORDER_LIST = "REC_ORDER_LIST_NULL";
    public static final String CART = "REC_ONLINE_CAR";
    public static final String MC_CART = "REC_ONLINE_MC_CAR";
    public static final String DETAIL_SHOP_RECOMMEND = "REC_SHOP";
    public static final String GOOD_DETAIL_DOUBLE11 = "REC_DETAIL_GOOD_DOUBLE11";
    public static final String BIZ_ORDER_ID_KEY = "orderId";
    public static final String BIZ_CAT_ID_KEY = "catIds";
    public static final String BIZ_ITEM_ID_KEY = "itemIds";
    public static final String BIZ_APP_ID_KEY = "appid";
    
    /**
     * Sends no business parameters, because the map argument is null.
     */
    public static void request(String channelId, Context context, String ttid, final RecRequestListener listener) {
        request(channelId, null, context, ttid, listener);
    }

    /**
     * appId is boxed to an Integer and stored under the appid key.
     */
    public static void request(String channelId, int appId, Context context, String ttid, final RecRequestListener listener) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(BIZ_APP_ID_KEY, appId);
        request(channelId, map, context, ttid, listener);

    }

    /**
     * Both ids are stored as single Integer values under the catIds and itemIds keys.
     */
    public static void request(String channelId, int catId, int itemId, Context context, String ttid, final RecRequestListener listener) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(BIZ_CAT_ID_KEY, catId);
        map.put(BIZ_ITEM_ID_KEY, itemId);
        request(channelId, map, context, ttid, listener);
    }

    public static void request(final String channelId, Map<String, Object> buzParams,
                               Context context, String ttid,
                               final RecRequestListener listener) {
        // Only the application context is kept, and the RecMaker built in the callback receives
        // that context.
        final com.taobao.tao.recommend.common.Context businessContext = new com.taobao.tao.recommend.common.Context();
        businessContext.mContext = context.getApplicationContext();
        businessContext.ttid = ttid;
        RecommendBusiness recommendBusiness = new RecommendBusiness(businessContext);

        // The adapted id goes to the backend, while the RecMaker below receives the original
        // channelId. Its page-name mapping therefore compares against the unsuffixed
        // RecommendConstant values.
        recommendBusiness.requestRecommend(albumIdAdapter(channelId), buzParams, new IBusinessListener() {
            @Override
            public void onSuccess(Object b) {
                // Each missing level of the response (object, model, result and group list) ends
                // in onError(null), so listeners must accept a null response.
                if (b == null) {
                	listener.onError(null);
                    return;
                }
                // The object is cast directly, so a response of any other type throws
                // ClassCastException here.
                RecommendDataModel.RecommendModel rModel = ((RecommendDataModel) b).getModel();
                if (rModel == null) {
                	listener.onError(null);
                    return;
                }
                RecommendDataModel.RecommendModel.ResultModel resultModel = rModel.getResult();
                if (resultModel == null) {
                	listener.onError(null);
                    return;
                }
                if (resultModel.getRecommedResult() == null) {
                	listener.onError(null);
                    return;
                }
                // An empty group list passes the checks above, and build then leaves the maker
                // with no rows.
                RecMaker maker = new RecMaker(channelId, businessContext.mContext);
				maker.build(rModel);
				listener.onSuccess(maker);
            }

            @Override
            public void onError(MtopResponse response) {
            	listener.onError(response);
            }
        });
    }

    /**
     * 请求推荐接口，仅在响应为空时回调onError
     */
    public void requestRecommend(final String channelId, Map<String, Object> buzParams,
                                 Context context, String ttid,
                                 final RecRequestListener listener) {
        final com.taobao.tao.recommend.common.Context businessContext = new com.taobao.tao.recommend.common.Context();
        businessContext.mContext = context.getApplicationContext();
        businessContext.ttid = ttid;
        RecommendBusiness recommendBusiness = new RecommendBusiness(businessContext);

        recommendBusiness.requestRecommend(albumIdAdapter(channelId), buzParams, new IBusinessListener() {
            @Override
            public void onSuccess(Object b) {
                if (b == null) {
                	listener.onError(null);
                    return;
                }
                // rModel may be null here. build returns early for it, so onSuccess can receive a
                // maker with no rows.
                RecommendDataModel.RecommendModel rModel = ((RecommendDataModel) b).getModel();
                RecMaker maker = new RecMaker(channelId, businessContext.mContext);
                maker.build(rModel);
                listener.onSuccess(maker);
            }

            @Override
            public void onError(MtopResponse response) {
            	listener.onError(response);
            }
        });
    }
    /**
     * Appends _DOUBLE11 for CART, ORDER_DETAIL and WU_LIU, so REC_WULIU becomes
     * REC_WULIU_DOUBLE11. Any other id, including null, is returned as given.
     */
    private static String albumIdAdapter(String channelId){
    	String retAlbumId = channelId;
    	if(CART.equals(channelId)){
    		retAlbumId = channelId + "_DOUBLE11";
    	}else if(ORDER_DETAIL.equals(channelId)){
            retAlbumId = channelId + "_DOUBLE11";
        }else if(WU_LIU.equals(channelId)) {
            retAlbumId = channelId + "_DOUBLE11";
        }
    	return retAlbumId;
    }
}
