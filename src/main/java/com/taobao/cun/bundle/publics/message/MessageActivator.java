/*
 * Bundle start-up hook that names public_message.ini as its config file and, on start, uses the
 * ini values passed in to choose one of three families of message API names and then registers a
 * MessageService implementation globally; stopping unregisters it. The names are written into the
 * static MessageConstants fields, which the service reads whenever it sends a request, so the
 * choice made here decides which server APIs every message call hits.
 */
package com.taobao.cun.bundle.publics.message;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.message.MessageService;

import java.util.Map;

@BundleActivator
public class MessageActivator extends IniBundleActivator {

    @Override
    public String getConfigFilename() {
        return "public_message.ini";
    }

    @Override
    public void selfStart(Map<String, Object> iniValues) {

        // Runs before the service is registered, so the API names are in place before any caller
        // can reach the service.
        setActivatorParams(iniValues); // 更新业务type

        BundlePlatform.registerGlobalService(MessageService.class, new MessageServiceImpl());

    }

    /**
     * 根据 eng name 更新业务type
     * @param iniValues
     */
    private void setActivatorParams(Map<String, Object> iniValues) {
        // With no values, all five names are left as they were, which is null if nothing set them
        // earlier.
        if (iniValues == null) {
            return;
        }
        // The app name check wins over the account type: an app named CuntaoPartner gets the
        // commonpush names even when its account type is BUC.
        Object engName = iniValues.get("app-eng-name");
        // 伙伴app
        if ("CuntaoPartner".equals(engName)) {
            MessageConstants.API_NAME_GET_MSG_MAIN = "mtop.cuntao.wireless.commonpush.msg.view";
            MessageConstants.API_NAME_GET_MSG_LIST = "mtop.cuntao.wireless.commonpush.msg.list";
            MessageConstants.API_NAME_GET_MSG_DETAIL = "mtop.cuntao.wireless.commonpush.msg.detail";
            MessageConstants.API_NAME_SET_STATUS = "mtop.cuntao.wireless.commonpush.msgread.set";
            MessageConstants.API_NAME_GET_UNREAD_MSG_COUNT = "mtop.cuntao.wireless.commonpush.unreadmsg.count";
        // crm app
        } else if ("BUC".equals(iniValues.get("app-account-type"))) {
            // 淘宝村crm 消息
            MessageConstants.API_NAME_GET_MSG_DETAIL = "mtop.cuntao.wireless.crmpush.msg.detail";
            MessageConstants.API_NAME_GET_MSG_LIST = "mtop.cuntao.wireless.crmpush.msg.list";
            MessageConstants.API_NAME_GET_MSG_MAIN = "mtop.cuntao.wireless.crmpush.msg.view";
            MessageConstants.API_NAME_SET_STATUS = "mtop.cuntao.wireless.crmpush.msgread.set";
            MessageConstants.API_NAME_GET_UNREAD_MSG_COUNT = "mtop.cuntao.wireless.crmpush.unreadmsg.count";
        } else {
            // 合伙人的业务接口
            MessageConstants.API_NAME_GET_MSG_MAIN = "mtop.cuntao.tao.msg.view";
            // Fallback for any other app, including when both keys are missing from the map.
            MessageConstants.API_NAME_GET_MSG_LIST = "mtop.cuntao.tao.msg.list";
            MessageConstants.API_NAME_GET_MSG_DETAIL = "mtop.cuntao.tao.msg.detail";
            MessageConstants.API_NAME_SET_STATUS = "mtop.cuntao.tao.msg.setread";
            MessageConstants.API_NAME_GET_UNREAD_MSG_COUNT = "mtop.cuntao.tao.msg.unreadcount";
        }

    }

    @Override
    public void selfStop() {
        // Removes only the service registration; the API names set at start stay in
        // MessageConstants.
        BundlePlatform.unregisterGlobalService(MessageService.class);
    }

}
