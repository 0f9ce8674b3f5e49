// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONObject;

/** Stand-in for the chat SDK: the flex-grid template message; its layout engine is not rebuilt. */
public class FlexGridTemplateMsg {
    public Box getViewFromTmp(JSONObject style, JSONObject layout, JSONObject body, boolean inChat) {
        return new Box(body);
    }
}
