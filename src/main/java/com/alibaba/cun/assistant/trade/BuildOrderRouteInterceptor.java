/*
 * Intercepts routed URIs that lead to order pages. intercept first tests the URI against the
 * configured build-order regex, falling back to DEFAULT_BUILD_ORDER_PATTERN, and a match is handed
 * to callTaobaoAppOrder with a channel JSON taken from the route data. Otherwise, unless the
 * noCunIntercept flag is "true", a URI matching the separate H5 regex is rewritten to a middle
 * page that carries the original URI. matchPattern is shared with Buy4OtherUrlFilter.
 */
package com.alibaba.cun.assistant.trade;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.cun.assistant.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.framework.router.RouteInterceptor;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuildOrderRouteInterceptor implements RouteInterceptor {

    private static final String KEY_ORDER_EXPARAMS = "exParams";
    private static final String KEY_CUNTAO_CHANNEL = "cuntaoChannel";
    private static final String KEY_NO_INTERCEPT = "noCunIntercept";

    static final String KEY_BUILD_TAO_ORDER = "cunbuy_interceptpage_whitelist";
    static final String KEY_BUILD_H5_ORDER = "cunh5buy_interceptpage_whitelist";
    /**
     * Fallback regex for the first check. It must match the whole URI, since matchPattern uses
     * matches(). It accepts either a fixed set of order-page paths with an optional trailing '?',
     * or any URI containing go/tradebuildorder or go/create_order, followed by anything.
     */
    static final String DEFAULT_BUILD_ORDER_PATTERN
            = "^(((https|http|taobao)://(h5|buy)\\.(m|wapa|waptest)\\.(taobao|tmall)"
            + "\\.(com|hk)/(cart/order\\.html|order/confirmOrderWap\\.htm|awp/base/"
            + "(wdkorder|lifebuy|order|buy)\\.htm)\\??)|(.*go/(tradebuildorder|create_order))).*$";

    private final ConfigCenterService configService;

    public BuildOrderRouteInterceptor(){
        configService = BundlePlatform.getService(ConfigCenterService.class);
    }

    @Override
    public int getType() {
        return TYPE_NORMAL;
    }

    @Override
    public RouterMessage intercept(RouterMessage message) {
        String uri = null;
        if(message.uri != null) {
            uri = message.uri.toString();
        }
        uri = StringUtil.defaultIfEmpty(uri);
        if(!TextUtils.isEmpty(uri)) {
            // Checked before the noCunIntercept flag, so that flag cannot keep URIs matched here
            // inside the route.
            String configPattern = configService.getConfig(KEY_BUILD_TAO_ORDER, DEFAULT_BUILD_ORDER_PATTERN);
            if(!TextUtils.isEmpty(configPattern) && matchPattern(uri, configPattern)) {
                //拦截
                String cuntaoChannel = message.data.get("__contextKey");
                if(!TextUtils.isEmpty(cuntaoChannel)) {
                    JSONObject channelJson = CommonUtils.parseJsonObj(cuntaoChannel);
                    cuntaoChannel = channelJson.getString(KEY_CUNTAO_CHANNEL);
                }
                if(TextUtils.isEmpty(cuntaoChannel)) {
                    cuntaoChannel = "{\"channel\":\"cunPartner\"}";
                }
                callTaobaoAppOrder(message.androidContext, message.uri, cuntaoChannel);
                // Returns null instead of the message once the order has been handed off.
                return null;
            }

            // Read from route data first and from the URI query only when absent there. Only the
            // exact string "true" returns the message before the H5 rewrite.
            String intercept = message.data.get(KEY_NO_INTERCEPT);
            if(TextUtils.isEmpty(intercept)) {
                intercept = message.uri.getQueryParameter(KEY_NO_INTERCEPT);
            }
            if(TextUtils.equals(intercept, "true")) {
                return message;
            }

            // No default here, so with this config unset every URI passes through unchanged.
            configPattern = configService.getConfig(KEY_BUILD_H5_ORDER,"");
            if(!TextUtils.isEmpty(configPattern) && matchPattern(uri, configPattern)) {
                // The middle page's scheme and host depend only on whether the app is online. The
                // full original URI goes in the tradeUrl parameter.
                UrlBuilder builder = new UrlBuilder();
                if(CunAppContext.isOnlineEnv()) {
                    builder.setScheme("https").setHost("h5.m.taobao.com");
                }else{
                    builder.setScheme("http").setHost("h5.waptest.taobao.com");
                }
                builder.setPath("/app/workssomiddlepage/cunpartner-trade/index.html");
                builder.addParam("tradeUrl", uri);

                //改写URL
                message.reParse(Uri.parse(builder.build()));
            }
        }

        return message;
    }

    /**
     * Compiles the pattern on every call. An invalid regex is logged and counts as no match
     * instead of throwing.
     */
    static boolean matchPattern(@NonNull String content, @NonNull String pattern) {
        try {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(content);
            return m.matches();
        }catch (Exception e) {
            Logger.log(e);
        }
        return false;
    }

    /**
     * Rebuilds the URI under the custom scheme and order path, copies the other query parameters,
     * and opens it in the package set on the intent. exParams is parsed, or started empty, gets
     * the cuntaoChannel object, and is appended after all other parameters.
     */
    private static void callTaobaoAppOrder(@NonNull Context ctx , @NonNull Uri uri, @NonNull String cuntaoChannel) {
        // 从订单参数中获取exParams参数
        String exParams = uri.getQueryParameter(KEY_ORDER_EXPARAMS);
        JSONObject exParamsJson = TextUtils.isEmpty(exParams) ? null : CommonUtils.parseJsonObj(exParams);
        if(exParamsJson == null) {
            exParamsJson = new JSONObject();
        }

        //更新cuntaoChannel
        exParamsJson.put(KEY_CUNTAO_CHANNEL, JSON.parseObject(cuntaoChannel));

        UrlBuilder builder = new UrlBuilder();

        builder.setScheme("taobao").setPath("/awp/base/order.htm");
        if(CunAppContext.isOnlineEnv()) {
            builder.setHost("h5.m.taobao.com");
        }else if(CunAppContext.isPreEnv()) {
            builder.setHost("h5.wapa.taobao.com");
        } else if (CunAppContext.isDailyEnv()) {
            builder.setHost("h5.waptest.taobao.com");
        }else{
            // Thrown outside the try below, so an unknown stage propagates out of intercept
            // instead of showing the toast.
            throw new IllegalStateException("plz set legal stage");
        }

        //copy其他的参数
        Set<String> paramNames = uri.getQueryParameterNames();
        for(String key : paramNames) {
            if(TextUtils.equals(KEY_ORDER_EXPARAMS, key)) {
                continue;
            }
            String value = uri.getQueryParameter(key);
            builder.addParam(key, value);
        }
        builder.addParam(KEY_ORDER_EXPARAMS, exParamsJson.toJSONString());
        try {
            String url = builder.build();
            Uri u = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, u);
            intent.setPackage("com.taobao.taobao");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }catch (ActivityNotFoundException e) {
            Logger.log(e);
            Toast.makeText(ctx, R.string.call_taobao_order_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
