// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.utility;

/** Stand-in for the chat SDK: the signed-in chat user. */
public class UserContext {
    private final String userId;

    public UserContext(String userId) {
        this.userId = userId;
    }

    /** The numeric form of the user id; a name that is no number gives its hash. */
    public long getLongUserId() {
        try {
            return Long.parseLong(userId);
        } catch (NumberFormatException e) {
            return userId.hashCode();
        }
    }
}
