/*
 * Reads a template id and a force flag from the component's "fields" JSON, parsing them once into
 * a cached TemplateField. When the fields are missing, the id getter returns an empty string
 * rather than null.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

/** 模板信息 */
public class TemplateComponent extends Component {

    public TemplateComponent() {

    }

    public TemplateComponent(JSONObject jsonObject) {
        super(jsonObject);
    }

    private TemplateField mTemplateField;

    public TemplateField getTemplateField() {
        if (mTemplateField == null) {
            mTemplateField = mData.getObject("fields", TemplateField.class);
        }
        return mTemplateField;
    }

    public String getTemplateId() {
        return getTemplateField() == null ? "" : mTemplateField.tfsId;
    }

    /**
     * isForce is kept as a string, so only the exact value "true" counts; "TRUE" or "1" give
     * false.
     */
    public boolean isForceUseDefault() {
        return getTemplateField() == null ? false : "true".equals(mTemplateField.isForce);
    }

    public static class TemplateField {

        public String tfsId;
        public String isForce;

    }

}
