/*
 * MTOP response data object whose only field keeps the returned list undecoded, as one string.
 */
package com.alibaba.cun.assistant.module.message.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComCuntaoMessageServiceMsgListResponseData implements IMTOPDataObject {

    //消息列表数组(分页)
    public String result;

}
