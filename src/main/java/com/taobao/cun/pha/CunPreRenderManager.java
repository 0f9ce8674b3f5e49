package com.taobao.cun.pha;

import android.content.Context;

import com.taobao.cun.pha.webview.PHAWVUCWebView;

import java.util.Map;

/** The web views pre-rendered for PHA pages. Nothing in the app pre-renders one, so none is found. */
public class CunPreRenderManager {

    private static final CunPreRenderManager INSTANCE = new CunPreRenderManager();

    public static CunPreRenderManager getInstance() {
        return INSTANCE;
    }

    public PHAWVUCWebView getPreRender(String url, Context context, Map<String, String> extraUrlInfo) {
        return null;
    }
}
