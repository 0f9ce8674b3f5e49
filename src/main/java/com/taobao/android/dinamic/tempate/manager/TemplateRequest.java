/*
 * Carries the id of a template to look up, a fallback template id and the asset name to load the
 * fallback from; the constructor checks all three before storing them in public, mutable fields.
 */
package com.taobao.android.dinamic.tempate.manager;

import android.text.TextUtils;

public class TemplateRequest {
    public String templateId;
    public String defaultTemplateId;
    public String defaultTemplateAssetsName;

    public TemplateRequest(String templateId, String defaultTemplateId, String defaultTemplateAssetsName) {
        if (templateId == null) {
            throw new IllegalArgumentException("templateId is null.");
        }
        if (defaultTemplateId == null) {
            throw new IllegalArgumentException("defaultTemplateId is null.");
        }
        // Empty ids pass the checks above; only the asset name must also be non-empty.
        if (TextUtils.isEmpty(defaultTemplateAssetsName)) {
            throw new IllegalArgumentException("defaultTemplateAssetsName is null or empty.");
        }

        this.templateId = templateId;
        this.defaultTemplateId = defaultTemplateId;
        this.defaultTemplateAssetsName = defaultTemplateAssetsName;
    }
}
