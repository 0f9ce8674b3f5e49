/*
 * Reads a sequence of steps from the "fields" entry. getStepField converts that entry into a
 * StepField once and caches it. getStepInfos returns its values list, or null when no field
 * exists.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;
import com.taobao.order.model.FeeInfo;

import java.util.List;

public class StepComponent extends Component {
    private StepField mStepField;

    public StepComponent() {
        super();
    }

    public StepComponent(JSONObject data) {
        super(data);
    }

    public StepField getStepField() {
        if (mStepField == null) {
            mStepField = mData.getObject("fields", StepField.class);
        }
        return mStepField;
    }

    public List<StepInfo> getStepInfos() {
        return getStepField() == null ? null : mStepField.values;
    }

    public static class StepField {
        public List<StepInfo> values;
    }

    /**
     * One step: its name, status and status memo, labels, fee lists, and its total and quantity as
     * text, plus the current and notShowValue flags.
     */
    public static class StepInfo {
        public String name;
        public String status;
        public Component.LabelDesc statusMemo;
        public List<Component.LabelDesc> labels;
        public String num;
        public List<FeeInfo> orderPriceDetails;
        public List<FeeInfo> payDetails;
        public String totalFee;
        public String quantity;
        public boolean current;
        public boolean notShowValue;
    }
}
