/*
 * Holds the business part of a feedback request. Fastjson serializes each public field under its
 * @JSONField name, and CunFeedBackModel then flattens the result into the request map.
 */
package com.taobao.cun.bundle.foundation.feedback.base;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class CunFeedBusinessInfo {

    @JSONField(name = "subject")
    public String subject;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "productId")
    public String productId;

    @JSONField(name = "productType")
    public String productType;

    @JSONField(name = "source")
    public String source;

    /**
     * Filled from the caller's businessFlags.
     */
    @JSONField(name = "cfs")
    public Map<String, String> cfs;

    @JSONField(name = "flags")
    public List<String> flags;

    @JSONField(name = "refererUrl")
    public String refererUrl;

    @JSONField(name = "fileList")
    public Map<String, String> fileList;
}
