/*
 * Reads Weex query parameters from page URLs to find the template URL to render, the page title,
 * whether to show a title bar, and which URI to launch. Parse failures yield null from
 * getRenderUrl and getTitle and true from isShowTitleBar; getLaunchUri has no such guard.
 */
package com.taobao.cun.bundle.foundation.cunweex.util;

import android.net.Uri;

import com.taobao.cun.util.StringUtil;

public class CunWeexHelper {

    public static String getRenderUrl(String url) {
        if(StringUtil.isEmpty(url)) {
            return null;
        }

        try {
            Uri uri = Uri.parse(url);

            String wx_tpl = uri.getQueryParameter("wx_tpl");
            String _wx_tpl = uri.getQueryParameter("_wx_tpl");
            String wh_weex = uri.getQueryParameter("wh_weex");
            String _wh_weex = uri.getQueryParameter("_wh_weex");

            // Explicit template parameters win over the flags: for ?wx_tpl=a&wh_weex=true the
            // result is "a", while ?wh_weex=true alone returns the whole URL.
            if(StringUtil.isNotEmpty(wx_tpl)) {
                return wx_tpl;
            }

            if(StringUtil.isNotEmpty(_wx_tpl)) {
                return _wx_tpl;
            }

            // Boolean.parseBoolean ignores case and treats null as false, so a missing flag or any
            // value other than "true" falls through.
            boolean isTpl_ = Boolean.parseBoolean(wh_weex);
            if(isTpl_) {
                return url;
            }

            isTpl_ = Boolean.parseBoolean(_wh_weex);
            return isTpl_ ? url : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTitle(String url) {
        if(StringUtil.isEmpty(url)) {
            return null;
        } else {
            try {
                return Uri.parse(url).getQueryParameter("wx_title");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static boolean isShowTitleBar(String url) {
        if(StringUtil.isEmpty(url)) {
            return true;
        } else {
            try {
                String titleBar = Uri.parse(url).getQueryParameter("_titleBar");
                // Only the value false, in any case, hides the bar; a missing or other value shows
                // it.
                return titleBar == null?true:!titleBar.equalsIgnoreCase("false");
            } catch (Exception e) {
                return true;
            }
        }
    }

    public static Uri getLaunchUri(Uri uriIn) {
        Uri ret = null;
        String wh_weex = uriIn.getQueryParameter("wh_weex");
        String _wh_weex = uriIn.getQueryParameter("_wh_weex");
        String wx_tpl = uriIn.getQueryParameter("wx_tpl");
        String _wx_tpl = uriIn.getQueryParameter("_wx_tpl");
        String url = uriIn.getQueryParameter("url");
        // The order differs from getRenderUrl: a true flag returns the input URI before any
        // template parameter is checked, and the url parameter is a last fallback; with none of
        // them the result is null.
        if(Boolean.parseBoolean(wh_weex) || Boolean.parseBoolean(_wh_weex)) {
            ret = uriIn;
        } else if(StringUtil.isNotEmpty(wx_tpl)) {
            ret = Uri.parse(Uri.decode(wx_tpl));
        } else if(StringUtil.isNotEmpty(_wx_tpl)) {
            ret = Uri.parse(Uri.decode(_wx_tpl));
        } else if(StringUtil.isNotEmpty(url)) {
            ret = Uri.parse(Uri.decode(url));
        }

        return ret;
    }
}
