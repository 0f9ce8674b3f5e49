/*
 * Response data for a message list query. The unread count, list and server time all arrive under
 * model as unparsed strings.
 */
package com.alibaba.cun.assistant.module.message.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WmcMessageListData implements IMTOPDataObject {

    public Model model;

    public static class Model implements IMTOPDataObject {
        public String allMessageTypeUnReadMessageCount;
        public String list;
        public String serverTime;
    }
}
