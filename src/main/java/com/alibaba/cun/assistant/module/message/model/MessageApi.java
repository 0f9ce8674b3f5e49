/*
 * Declares two MTOP endpoints as annotated interface methods. Each method returns a RequestExecute
 * typed to its response: a raw JSONObject for the confirm call and GroupChatResponse for the group
 * list.
 */
package com.alibaba.cun.assistant.module.message.model;

import com.alibaba.cun.assistant.module.message.model.bean.GroupChatResponse;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.foundation.network.annotation.Param;
import com.taobao.cun.bundle.foundation.network.annotation.Url;
import com.taobao.cun.bundle.foundation.network.annotation.Version;
import com.taobao.cun.bundle.foundation.network.excute.RequestExecute;

public interface MessageApi {
    @Url(value = "mtop.cuntao.wireless.cunpartnerbasic.dingdingmsg.confirm")
    @Version(value = "1.0")
    RequestExecute<JSONObject> dingdingLog(@Param(value = "targetId") String targetId, @Param(value = "targetType") String targetType, @Param(value = "sourceType") String sourceType);

    // 获取我的群列表
    @Version("1.0")
    @Url("mtop.cuntao.chatting.group.list")
    RequestExecute<GroupChatResponse> getChatGroupList();

}
