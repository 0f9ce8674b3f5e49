/*
 * Base for request descriptions: shared public fields for API, version, app, login and encoding
 * flags, headers and ignored params.
 */
package com.alibaba.triver.kit.api.model;

import java.util.List;
import java.util.Map;

public abstract class RequestParams {
    public String api;
    public String version;
    public String appId;
    public boolean needLogin = false;
    public boolean needEncode = false;
    public Map<String, String> headers;
    public List<String> ignoreParams;

    /**
     * Each subclass builds its own key-value map of parameters.
     */
    public abstract Map<String, Object> toMap();
}
