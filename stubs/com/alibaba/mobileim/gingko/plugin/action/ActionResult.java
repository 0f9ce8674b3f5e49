// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.gingko.plugin.action;

/** Stand-in for the chat SDK: what an action handler answers. */
public class ActionResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
