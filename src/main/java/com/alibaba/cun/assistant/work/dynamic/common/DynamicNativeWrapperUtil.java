/*
 * Turns a native component description into a ComponentDataWrapper whose data is a fresh model
 * object, chosen by the component's ext type code from NativeComponentConstant. The wrapper starts
 * with the template type. DynamicModelHelper.updateComponentDataWrapper then swaps in the model
 * and resets the type to the model's class name. Unrecognised or missing codes produce null
 * instead of a wrapper.
 */
package com.alibaba.cun.assistant.work.dynamic.common;

import com.alibaba.cun.assistant.work.dynamic.constant.NativeComponentConstant;
import com.alibaba.cun.assistant.work.dynamic.data.DynamicNativeComponentData;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicAnnNoticeModel;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicDataBoardModel;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicEquityCenterModel;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicMyPluginModel;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicMyPluginModel2;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicServiceOrderModel;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicUserProfileModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.util.StringUtil;

public class DynamicNativeWrapperUtil {

    public static ComponentDataWrapper createWrapper(DynamicNativeComponentData componentData, String pageName) {
        // The wrapper is built before the ext check, so the template type never survives: either a
        // matched model overwrites it or the wrapper is thrown away.
        ComponentDataWrapper wrapper = new ComponentDataWrapper<>(componentData, componentData.getTemplateType());

        // A null ext or a blank ext type means no native model applies, so the caller gets null.
        if (componentData.getExt() == null || !StringUtil.isNotBlank(componentData.getExt().getExtType())) {
            return null;
        }

        switch (componentData.getExt().getExtType()) {
            case NativeComponentConstant.NATIVE_COMPONENT_USER_PROFILE:
                return DynamicModelHelper.updateComponentDataWrapper(wrapper, new DynamicUserProfileModel());
            case NativeComponentConstant.NATIVE_COMPONENT_EQUITY_CENTER:
                return DynamicModelHelper.updateComponentDataWrapper(wrapper, new DynamicEquityCenterModel());
            case NativeComponentConstant.NATIVE_COMPONENT_SERVICE_ORDER:
                return DynamicModelHelper.updateComponentDataWrapper(wrapper, new DynamicServiceOrderModel());
            case NativeComponentConstant.NATIVE_COMPONENT_PLUGIN_APPLICATION:
                // Code "4" depends on the page: "cunpartner_home" gets DynamicMyPluginModel2, and
                // any other page name, null included, gets DynamicMyPluginModel.
                if ("cunpartner_home".equals(pageName)) {
                    return DynamicModelHelper.updateComponentDataWrapper(wrapper, new DynamicMyPluginModel2());
                } else {
                    return DynamicModelHelper.updateComponentDataWrapper(wrapper, new DynamicMyPluginModel());
                }
            case NativeComponentConstant.NATIVE_COMPONENT_DATA_BOARD:
                return DynamicModelHelper.updateComponentDataWrapper(wrapper, new DynamicDataBoardModel());

            case NativeComponentConstant.NATIVE_COMPONENT_ANN_NOTICE:
                return DynamicModelHelper.updateComponentDataWrapper(wrapper, new DynamicAnnNoticeModel());

            // Codes outside "1" to "6", such as "7", return null.
            default:
                return null;
        }

    }

}
