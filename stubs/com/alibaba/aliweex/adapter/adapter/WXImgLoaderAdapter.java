/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex.adapter.adapter;

import android.widget.ImageView;

import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public abstract class WXImgLoaderAdapter {
    public abstract void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy);

    /** The URL to load: protocol-relative URLs ("//host/x.png") get https; others stay as they are. */
    public String getImageRealURL(ImageView view, String url, WXImageQuality quality, WXImageStrategy strategy) {
        return url != null && url.startsWith("//") ? "https:" + url : url;
    }
}
