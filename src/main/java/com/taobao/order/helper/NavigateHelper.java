/*
 * Static navigation helpers for order screens. Shop, item and logistics targets are built from
 * fixed URL patterns and ids. H5 URLs are normalized by navigate2Url and opened through
 * RouterAnimHelper, while rating and order detail go to in-app routes or CTOrderDetailActivity.
 * Most methods return silently on a null context or an empty id. The shop and item methods swallow
 * every failure, so a failed navigation leaves the screen as it is. The Bundle and Map overloads
 * of navigate2Url rebuild the URL with extra parameters and then call the String overload, so
 * every H5 path ends with h5BizType appended.
 */
package com.taobao.order.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.android.nav.Nav;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.bundle.order.custom.CTOrderDetailActivity;
import com.taobao.cun.bundle.order.util.OrderTraceUtil;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.order.component.biz.ItemComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.tao.UrlNavStartMode;
import com.taobao.tao.util.NavUrls;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NavigateHelper {

    /**
     * 按卖家ID跳转到店铺页面
     *
     * @param act
     * @param sellerId
     */
    public static void navigate2ShopBySellerId(Context act, String sellerId) {
        if (TextUtils.isEmpty(sellerId) || act == null) {
            return;
        }
        // Uses the first configured shop URL, with the seller id as the user_id query.
        String url = NavUrls.nav_urls_shop[0] + "?user_id=" + sellerId;
        try {
            Nav.from(act).toUri(url);
        } catch (Throwable e) {
        }
    }

    public static void navigate2ShopByShopId(Context act, String shopId) {
        if (TextUtils.isEmpty(shopId) || act == null) {
            return;
        }
        String url = NavUrls.nav_urls_shop[0] + "?shop_id=" + shopId;
        try {
            Nav.from(act).toUri(url);
        } catch (Throwable e) {
        }
    }

    /**
     * 跳转物流H5页面
     *
     * @param act
     * @param mainOrderId
     * @param archive
     */
    public static void navigate2Logistic(Context act, String mainOrderId, String archive) {
        if (TextUtils.isEmpty(mainOrderId) || act == null) {
            return;
        }
        String url = "http://h5.m.taobao.com/app/cunmin/www/logistic/detail.html?orderId=" + mainOrderId;

        RouterAnimHelper.router(act, url);
    }



    public static void navigate2Url(Context act, String url) {
        if (TextUtils.isEmpty(url) || act == null) {
            return;
        }
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        if (url.contains("?")) {
            url += "&h5BizType=tb";
        } else {
            url += "?h5BizType=tb";
        }
        RouterAnimHelper.router(act, url);
    }

    /**
     * Rebuilds the URL from scheme, host and path only, so any port or fragment is not carried
     * over. Bundle values are added as already encoded and come before the original query
     * parameters, which are re-added through addParam.
     */
    public static void navigate2Url(Context act, String H5Url, Bundle bundle) {
        if (TextUtils.isEmpty(H5Url) || act == null) {
            return;
        }
        try {
            UrlBuilder urlBuilder = new UrlBuilder();
            Uri uri = Uri.parse(H5Url);
            urlBuilder.setScheme(uri.getScheme());
            urlBuilder.setPath(uri.getPath());
            urlBuilder.setHost(uri.getHost());
            // A null bundle throws here and ends in the fallback below.
            Set<String> set = bundle.keySet();
            for (String key : set) {
                Object value = bundle.get(key);
                if (value != null) {
                    String v = value.toString();
                    urlBuilder.addEncodedParam(key, v);
                }
            }
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                String param = uri.getQueryParameter(name);
                if (param != null) {
                    urlBuilder.addParam(name, param);
                }
            }
            navigate2Url(act, urlBuilder.toString());
        } catch (Exception e) {
            String msg = String.format("%s: error ", H5Url);
            Logger.e("order navigate2Url", msg);
            navigate2Url(act, H5Url);
        }
    }

    public static void navigate2Url(Context act, String H5Url,
                                    Map<String, String> paramMap) {
        if (act == null || TextUtils.isEmpty(H5Url)) {
            return;
        }
        // A null paramMap leaves the bundle empty, so only the URL's own query parameters survive
        // the rebuild.
        Bundle bundle = new Bundle();
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                bundle.putString(key, paramMap.get(key));
            }
        }
        navigate2Url(act, H5Url, bundle);
    }

    public static void navigate2Rate(Context act,
                                     StorageComponent storageComponent,
                                     Map<String, String> params, boolean append) {
        if (storageComponent == null) {
            return;
        }
        String mainOrderId = storageComponent.getMainOrderId();
        String archive = storageComponent.getArchive();
        // Only null is rejected; an empty order id still produces a route.
        if (mainOrderId == null) {
            return;
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        //分别给外部h5提供归档参数和orderId
        UrlBuilder builder = new UrlBuilder();

        // Append rating goes to the rate/append route with isArchive "1" when archive is exactly
        // "true" and "0" otherwise; the main rating carries no archive flag.
        if(append) {
            builder.setHost("rate/append");
            builder.addParam("isArchive", "true".equals(archive) ? "1" : "0");
        }
        else{
            builder.setHost("rate/main");
        }
        // The same order id is sent under three parameter names.
        builder.addParam("orderID", mainOrderId);
        builder.addParam("orderId", mainOrderId);
        builder.addParam("parentBizOrderId", mainOrderId);

        RouterAnimHelper.router(act, builder.build());

    }

    public static void navigate2OrderDetail(Activity act, String orderId, String archive) {
        if (act == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bizOrderId", orderId);
        bundle.putString("archive", archive);
        // "from" records the calling activity's simple class name, and mergeContextParameter adds
        // the caller's context values before the intent is built.
        bundle.putString("from", act.getClass().getSimpleName());
        CommonUtils.mergeContextParameter(bundle, act);
        Intent intent = new Intent(act, CTOrderDetailActivity.class);
        intent.putExtras(bundle);
        act.startActivity(intent);
        // The transition animation is applied after startActivity, then the jump is traced with
        // the order id, which may be null.
        RouterAnimHelper.openAnim(act);

        Map<String, String> args = new HashMap<String, String>();
        args.put("orderId", orderId);
        OrderTraceUtil.widgetUsed("jumpToServiceOrderDetail",args);
    }

    public static void navigate2ItemDetail(Context act, String itemId, ItemComponent itemComponent) {
        if (TextUtils.isEmpty(itemId) || act == null) {
            return;
        }
        // When detail mode is active, the detail activity is started directly and the URL path
        // below is skipped.
        if (UrlNavStartMode.checkDetailMode()) {
            UrlNavStartMode.startDetailActivity(itemId);
            return;
        }
        Bundle bundle = new Bundle();
        try {
            if (itemComponent != null) {
                String title = itemComponent.getTitle();
                bundle.putString("title", title);
                String price = itemComponent.getOriginalPrice();
                bundle.putString("reservePrice", price);
                String pic = itemComponent.getPic();
                bundle.putString("picurl", pic);
                bundle.putString("from", "detail");
            }
        } catch (Exception e) {
        }
        try {
            String urlStr = "https://item.taobao.com/item.htm?id=" + itemId;
            Intent intent = Intent.parseUri(urlStr, 0);
            // Pins the intent to the fixed app package only when that package resolves an
            // activity; otherwise the system picks a handler. Any failure is ignored.
            if(isTaobaoInstalled()){
                intent.setPackage("com.taobao.taobao");
            }
            intent.setAction(Intent.ACTION_VIEW);
            act.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Resolves an intent that carries only the package, matching default activities; true when an
     * activity is found.
     */
    private static boolean isTaobaoInstalled(){
        Intent intent=new Intent();
        intent.setPackage("com.taobao.taobao");
        PackageManager pm=CunAppContext.getApplication().getPackageManager();
        ResolveInfo info=pm.resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY);
        return info!=null&&info.activityInfo!=null;
    }
}
