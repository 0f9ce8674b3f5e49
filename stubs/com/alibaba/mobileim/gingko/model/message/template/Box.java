// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONObject;

/** Stand-in for the chat SDK: a flex-grid template's laid-out content, here its body as given. */
public class Box {
    public final JSONObject body;

    public Box(JSONObject body) {
        this.body = body;
    }
}
