/*
 * Request for one page of messages of a given type. The API name, version and session flags are
 * instance fields, and a page holds ten messages unless pageSize is changed.
 */
package com.alibaba.cun.assistant.module.message.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WmcMessageListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.wmc.use.queryMessageService.queryMessageListByMessageTypeId";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public String messageTypeId;
    public int pageSize = 10;
    public boolean isOld = false;
    public String fromId;
}
