/*
 * Opens a page named by the JSON request's "path", appends the entries of its "param" object as a
 * URL-encoded query, and routes the result through BundlePlatform. When "needlogin" is "1",
 * UrlBuilder first wraps the URL with a session runtime condition. After routing, a true
 * "destroySelf" in param finishes the calling activity. Each failure type maps to its own error
 * message on the callback.
 */
package com.taobao.browser.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/***
 * {
 *   "path" : "...",
 *   "needlogin" : "1",
 *   "param" : {
 *     "a": "a",
 *     "destroySelf": true
 *   }
 * }
 */

public class CunRouterPlugin extends CunAbstractPlugin {

    @JavascriptInterface(module = "Route")
    public void openPage(JSONObject params, WVCallBackContext callback) {
        try{
            String path = params.getString("path");
            // A blank path returns without calling the callback at all.
            if(StringUtil.isBlank(path)) return;

            try {
                // A path that parses as an absolute URL must have a non-blank authority or host,
                // otherwise the call ends silently. Strings that fail to parse as a URL are routed
                // as given.
                URL url = new URL(path);
                String host = StringUtil.defaultIfBlank(url.getAuthority(),url.getHost());
                if(StringUtil.isBlank(host)) return;
            }catch(Exception e){
                // not an absolute URL, route it as a path
            }

            openDefault(params);

            JSONObject param = params.getJSONObject("param");
            if(param != null){
                // destroySelf is itself sent as a query parameter, because getQueryString includes
                // every key. A non-Boolean value throws ClassCastException, which is answered as
                // "Unknown error" after the page has already been routed.
                Boolean destroySelf = (Boolean)param.get("destroySelf");
                if(destroySelf != null && destroySelf && mContext instanceof Activity){
                    ((Activity)mContext).finish();
                }
            }

            callback.success();
        }catch(JSONException e){
            callback.error("param is not json object");
        }catch(UnsupportedEncodingException e){
            callback.error("Don't support utf-8");
        }catch (Exception e){
            callback.error("Unknown error");
        }
    }

    /**
     * Builds "k1=v1&k2=v2" from every key, with values URL-encoded as UTF-8. URLEncoder writes
     * spaces as '+', and the final replace turns them into %20, so {"a":"x y"} gives "a=x%20y". A
     * null or empty object gives "".
     */
    private String getQueryString(JSONObject param) throws JSONException, UnsupportedEncodingException {
        String queryStr = "";
        if(param != null && param.size() > 0){
            StringBuilder sb = new StringBuilder();
            Iterator<String> i = param.keySet().iterator();
            if(i.hasNext()) {
                String key = i.next();
                sb.append(key).append("=")
                        .append(URLEncoder.encode(param.getString(key),"utf-8"));
            }
            while(i.hasNext()){
                String key = i.next();
                sb.append("&").append(key).append("=")
                        .append(URLEncoder.encode(param.getString(key),"utf-8"));
            }

            queryStr = sb.toString().replaceAll("\\+", "%20");
        }

        return queryStr;
    }

    private void openDefault(JSONObject params) throws JSONException, UnsupportedEncodingException {
        String path = params.getString("path");

        if(StringUtil.isBlank(path)) return;

        // The query is appended first, so a needlogin wrap receives the complete URL.
        String url = appendMarkIfNeed(appendQuery(path, getQueryString(params.getJSONObject("param"))));

        String needlogin = params.getString("needlogin");
        // With needlogin "1" the whole URL is passed as the builder's host and the session
        // condition is appended. Both branches then route the same way.
        if("1".equals(needlogin)){
            UrlBuilder urlBuilder = new UrlBuilder();
            url = urlBuilder.setHost(url)
                    .appendRuntimeCondition("account/condition/session")
                    .build();
            BundlePlatform.router(mContext, url);
        }else{
            BundlePlatform.router(mContext, url);
        }


    }

    private String appendQuery(String path, String param){
        if(StringUtil.isBlank(param)){
            return path;
        }else{
            // The separator is '&' only when '?' appears after position 0. For example, "page?x=1"
            // plus "a=b" gives "page?x=1&a=b", while "page" gives "page?a=b".
            return path + (path.indexOf("?") > 0 ? '&' : '?') + param;
        }
    }

    /**
     * Returns the URI unchanged.
     */
    private String appendMarkIfNeed(String uri){
        return uri;
    }
}
