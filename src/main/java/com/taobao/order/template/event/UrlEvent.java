/*
 * Event of type "url": it reads the flag once when built and reads "url" from the entry on every
 * call. It builds either a full URL with the parameters in its query or a parameter map that also
 * carries the URL for a native screen.
 */
package com.taobao.order.template.event;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.template.BasicInfo;

import java.util.Map;

/**
 * Opens a URL: a page ("isH5") or a native screen, with the event's parameters.
 */
public class UrlEvent extends BaseEvent {

    /**
     * Read once in the constructor; false when the entry has no "isH5".
     */
    public boolean isH5;

    public UrlEvent(JSONObject data) {
        super(data);
        isH5 = mData.getBooleanValue("isH5");
    }

    public String getUrl() {
        return mData.getString("url");
    }

    /**
     * The URL with the event's parameters added to its query.
     */
    public String assemblyUrl(BasicInfo info, StorageComponent component, int index) {
        String url = getUrl();
        if (url == null) {
            return null;
        }
        // Each parameter is appended, so a same-named one already in the URL's query stays and the
        // new one follows it; Uri.Builder encodes keys and values.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // extra is null, so no "extra" parameter is added here. The overriding assemblyParams
        // below is the one called, so a non-H5 event also puts its own URL into the query as
        // "url".
        for (Map.Entry<String, String> param : assemblyParams(info, component, index, null).entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public Map<String, String> assemblyParams(BasicInfo info, StorageComponent component, int index, String extra) {
        Map<String, String> params = super.assemblyParams(info, component, index, extra);
        // Only native-screen events carry the URL as a parameter; it is put last, so it overwrites
        // a declared parameter named "url".
        if (!isH5 && getUrl() != null) {
            params.put("url", getUrl());
        }
        return params;
    }
}
