/*
 * Bundles a template id with a fallback template id and a fallback assets name, and rejects bad
 * input at construction.
 */
package com.taobao.android.trade.template.manager;

import android.text.TextUtils;

/**
 * 模板请求封装类
 */
public class TemplateRequest {
    /**
     * 模板id
     */
    public String templateId;
    /**
     * 默认模板id
     */
    public String defaultTemplateId;
    /**
     * 默认模板assets名字
     */
    public String defaultTemplateAssetsName;
    public TemplateRequest(String tid, String defaultTid, String defaultNmae)
    {
        // The two ids only need to be non-null, so empty strings pass, while the assets name must
        // be non-empty; each failed check throws IllegalArgumentException.
        if(tid == null)
        {
            throw new IllegalArgumentException("templateId is null.");
        }
        if(defaultTid == null)
        {
            throw new IllegalArgumentException("defaultTemplateId is null.");
        }
        if(TextUtils.isEmpty(defaultNmae))
        {
            throw new IllegalArgumentException("defaultTemplateAssetsName is null or empty.");
        }
        this.templateId = tid;
        this.defaultTemplateId = defaultTid;
        this.defaultTemplateAssetsName = defaultNmae;
    }
}
