/*
 * Parameterless request for the list of message types, carrying its API name, version and ecode
 * and session flags.
 */
package com.alibaba.cun.assistant.module.message.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WmcMessageTypeListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.wmc.use.queryMessageService.queryMessageTypeList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
}
