/*
 * One step of a rule's condition chain, filled by fastjson from the JSON keys "id", "type" and
 * "data"; isValid requires a non-blank id and type, while data may be absent.
 * RuleModel.createConditions drops entries that fail this check.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.cun.util.StringUtil;

public class OperationModel {

    /**
     * 条件对应的ID值
     */
    @JSONField(name = "id")
    public String id;

    /**
     * 条件对应的类型，比如mtop、fatigue
     */
    @JSONField(name = "type")
    public String type;

    /**
     * 条件对应的数据，JSON格式
     */
    @JSONField(name = "data")
    public String data;

    public boolean isValid() {
        return StringUtil.isNotBlank(this.id)
                && StringUtil.isNotBlank(this.type);
    }
}
