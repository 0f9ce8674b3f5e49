/*
 * Response data for the message type list. Each entry names a type and gives its last summary,
 * last time and unread count. The overall unread count and creation time are kept under model as
 * strings.
 */
package com.alibaba.cun.assistant.module.message.mtop;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WmcMessageTypeListData implements IMTOPDataObject {

    public static final String SHOUHOU_ID = "20160107152858";

    public Model model;

    public static class Model implements IMTOPDataObject {
        public String allMessageTypeUnReadMessageCount;
        public ArrayList<Message> list;
        public String newMessageTypeCreateTime;
    }

    public static class Message implements IMTOPDataObject {
        public String anotherId;
        public String id;
        public String lastMessageSummary;
        public String lastMessageTime;
        public String name;
        /**
         * Unlike the string counts in model, this per-type count is an int.
         */
        public int unReadMessageCount;
    }
}
