// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONObject;

/** Stand-in for the chat SDK: the flex-grid template message; its layout engine is not rebuilt. */
public class FlexGridTemplateMsg {
    public Box getViewFromTmp(JSONObject style, JSONObject layout, JSONObject body, boolean inChat) {
        return new Box(body);
    }
}
