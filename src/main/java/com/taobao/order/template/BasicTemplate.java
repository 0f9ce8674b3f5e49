package com.taobao.order.template;

import java.util.ArrayList;

/**
 * A template that is a list of entries: {"templates": [{"code", "text", "eventId"}, ...]}.
 */
public class BasicTemplate extends Templates {

    public ArrayList<BasicInfo> templates = new ArrayList<>();
}
