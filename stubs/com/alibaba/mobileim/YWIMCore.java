// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.ConversationService;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.mobileim.utility.UserContext;

/**
 * Stand-in for the chat SDK: one chat user's session. No chat server is reachable: a sign-in with
 * this user's id and a token (the app's own sign-in token) is taken as valid; one with another user
 * or no token fails.
 */
public class YWIMCore implements YWAccount {
    private final String userId;
    private volatile YWLoginState loginState = YWLoginState.idle;
    private final ConversationService conversationService = new ConversationService(this);

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            String token = param.getPassWord();
            if (param.getUserId() == null || !param.getUserId().equalsIgnoreCase(userId) || token == null || token.isEmpty()) {
                loginState = YWLoginState.fail;
                callback.onError(param.getUserId() == null || !param.getUserId().equalsIgnoreCase(userId) ? 1 : 2, "sign-in refused");
                return;
            }
            loginState = YWLoginState.success;
            IMAutoLoginInfoStoreUtil.saveLoginToken(token);
            callback.onSuccess();
        }

        @Override
        public void logout(IWxCallback callback) {
            loginState = YWLoginState.idle;
            if (callback != null) {
                callback.onSuccess();
            }
        }
    };

    YWIMCore(String userId) {
        this.userId = userId;
    }

    public String getLoginUserId() {
        return userId;
    }

    public YWAccount getWxAccount() {
        return this;
    }

    @Override
    public UserContext getWXContext() {
        return new UserContext(userId);
    }

    public YWLoginState getLoginState() {
        return loginState;
    }

    public void logout(IWxCallback callback) {
        loginService.logout(callback);
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public ConversationService getConversationService() {
        return conversationService;
    }
}
