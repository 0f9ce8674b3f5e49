/*
 * Fluent builder for an app URL. The setters and add methods only store parts. build() then joins
 * scheme "://", host with an optional "__onActivityResult" suffix, and path, followed by the query
 * map, "__activityRequestCode", "__runtimeConditions" and an encoded "__contextKey" JSON. Each
 * build, and so each toString, recomputes the whole string from the current state.
 */
package com.taobao.cun.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class UrlBuilder {

    private String scheme;
    private String host;
    private String path;
    /**
     * A HashMap, so query parameters come out in hash order, not the order they were added.
     * setQuery replaces this map with the caller's map, and later addParam calls write into that
     * map.
     */
    private Map<String, String> query = new HashMap<String, String>();
    private boolean needResult;
    private ArrayList<String> conditions;
    private int requestCode;
    private final JSONObject contextParameter = new JSONObject();

    public UrlBuilder setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public UrlBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public UrlBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public UrlBuilder setQuery(Map<String, String> m) {
        this.query = m;
        return this;
    }

    /**
     * The value is URL-encoded first. Blank keys and blank encoded values are dropped without
     * error.
     */
    public UrlBuilder addParam(String key, String value) {
        String encodedValue = StringUtil.urlEncodeIgnoreException(value);
        return addEncodedParam(key, encodedValue);
    }

    public UrlBuilder addEncodedParam(String key, String value) {
        if (!StringUtil.isBlank(key) && !StringUtil.isBlank(value)) {
            query.put(key, value);
        }
        return this;
    }

    public UrlBuilder needResult() {
        needResult = true;
        return this;
    }

    public UrlBuilder appendRuntimeCondition(String condition) {
        if (StringUtil.isBlank(condition)) {
            return this;
        }

        if (conditions == null) {
            conditions = new ArrayList<String>();
        }

        // Duplicate conditions are skipped, and the first-added order is kept.
        if (!conditions.contains(condition)) {
            conditions.add(condition);
        }

        return this;
    }

    /**
     * 设置在上下文中传递的参数，存储使用JSONObject，构建时编码后放入__contextKey参数
     * @param key key
     * @param value 内容
     * @return 调用函数
     */
    public UrlBuilder addContextParameter(@NonNull String key, @NonNull Object value) {
        // An empty key is ignored. A repeated key overwrites the earlier value in the JSON object.
        if (!TextUtils.isEmpty(key)) {
            contextParameter.put(key, value);
        }
        return this;
    }

    /**
     * A request code of 0 still marks the URL as needing a result, but build() then adds no
     * "__activityRequestCode" parameter.
     */
    public UrlBuilder needResult(short activityRequestCode) {
        this.requestCode = activityRequestCode;
        return needResult();
    }

    @Override
    public String toString() {
        return build();
    }

    public String build() {
        StringBuilder buf = new StringBuilder();
        if (StringUtil.isNotBlank(scheme)) {
            buf.append(scheme).append("://");
        }

        if (StringUtil.isNotBlank(host)) {
            buf.append(host);

            // The host suffix is added only once, even when the host already ends with it.
            if (needResult && !host.endsWith("__onActivityResult")) {
                buf.append("__onActivityResult");
            }
        }

        if (StringUtil.isNotBlank(path)) {
            buf.append(path);
        }

        // When the path already holds a '?', the first added parameter is joined with '&' instead.
        boolean appended = buf.toString().contains("?");
        Iterator<Entry<String, String>> it = query.entrySet().iterator();

        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            buf.append(appended ? "&" : "?").append(entry.getKey()).append("=").append(entry.getValue());
            if (!appended) {
                appended = true;
            }
        }

        if (needResult && requestCode != 0) {
            buf.append(appended ? "&" : "?").append("__activityRequestCode=" + requestCode);
            if (!appended) {
                appended = true;
            }
        }

        if (conditions != null && conditions.size() > 0) {
            buf.append(appended ? "&" : "?");

            StringBuilder condBuf = new StringBuilder();
            for (String cond : conditions) {
                condBuf.append(cond).append(",");
            }

            // Removes the trailing comma. For example, conditions ["a", "b"] give
            // "__runtimeConditions=a,b". The conditions are not URL-encoded.
            condBuf.deleteCharAt(condBuf.length() - 1);
            buf.append("__runtimeConditions=" + condBuf.toString());
            if (!appended) {
                appended = true;
            }

        }
        if (contextParameter.size() > 0) {
            buf.append(appended ? "&" : "?").append("__contextKey").append("=");
            // The context parameters are serialized to JSON and URL-encoded as one value.
            buf.append(StringUtil.urlEncodeIgnoreException(contextParameter.toJSONString()));
        }
        return buf.toString();
    }

}
