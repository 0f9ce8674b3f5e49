// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONObject;

/** Stand-in for the chat SDK: a flex-grid template's laid-out content, here its body as given. */
public class Box {
    public final JSONObject body;

    public Box(JSONObject body) {
        this.body = body;
    }
}
