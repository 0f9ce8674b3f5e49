/*
 * Router-invoked actions that open the IM conversation list or a one-to-one chat through
 * ImManager's IM kit. Each public entry returns silently when ImManager or its kit is null. It
 * launches the target activity directly when the IM core reports a successful login, and otherwise
 * shows a re-login dialog. Confirming that dialog registers a one-shot login callback on ImManager
 * and calls init(); on success the callback clears itself and starts the activity from the
 * application context. The invokeCallback parameter is never used.
 */
package com.taobao.cun.bundle.im;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.view.View;

import com.alibaba.mobileim.login.YWLoginState;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

/**
 * 打开旺旺会话列表和单聊界面的action
 */
@Keep
public class ImAction {

    /*
     * 打开旺旺聊天列表这个活动的Activity对象
     */
    @Keep
    public void openConversationList(RouterMessage msg, InvokeCallback invokeCallback) {
        // When the IM layer is not ready the call ends with no dialog, and invokeCallback is not
        // notified.
        if (ImManager.getInstance() == null || ImManager.getInstance().getIMKit() == null) {
            return;
        }

        if (ImManager.getInstance().getIMCore().getLoginState() == YWLoginState.success) {
            Intent intent = ImManager.getInstance().getIMKit().getConversationActivityIntent();
            // setFlags replaces any flags the kit put on the intent; NEW_TASK lets the intent
            // start even when msg.androidContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            // __contextKey is copied only when the router data has it, so the extra is otherwise
            // absent.
            if (msg.data.containsKey("__contextKey")) {
                intent.putExtra("__contextKey", msg.data.get("__contextKey"));
            }
            msg.androidContext.startActivity(intent);
        } else {
            // Dialog has no title, a cancel button with no listener, and a confirm button that
            // starts the re-login flow.
            UIHelper.showDialog(msg.androidContext, null, "掉线啦，请重新登录~", "取消", null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    relogOpenImConversationList();
                }
            });
        }

    }

    /**
     * 新打开IM聊天界面
     * 
     * @param msg 携带打开IM聊天界面的参数
     * @param invokeCallback
     */
    @Keep
    public void openSingleChat(final RouterMessage msg, InvokeCallback invokeCallback) {

        // Only NullPointerException is caught, for example from getIMCore() or a null msg, and it
        // is just printed.
        try {
            if (ImManager.getInstance() == null || ImManager.getInstance().getIMKit() == null) {
                return;
            }
            if (ImManager.getInstance().getIMCore().getLoginState() == YWLoginState.success) {
                // Without data there is no recipient, so nothing is opened.
                if (msg.data == null) {
                    return;
                }

                String userId = msg.data.get("person");
                String messageText = msg.data.get("messageText");
                // A blank or missing person ends the call; messageText is optional and only added
                // when not blank.
                if (StringUtil.isBlank(userId)) {
                    return;
                }
                Intent chattingActivityIntent = ImManager.getInstance().getIMKit().getChattingActivityIntent(userId, CunAppContext.getAppKey());
                if (StringUtil.isNotBlank(messageText)) {
                    chattingActivityIntent.putExtra("messageText", messageText);
                }
                if (msg.data.containsKey("__contextKey")) {
                    chattingActivityIntent.putExtra("__contextKey", msg.data.get("__contextKey"));
                }
                // Falls back to the application context when none was passed, and writes that back
                // into msg.
                msg.androidContext = msg.androidContext == null ? CunAppContext.getApplication() : msg.androidContext;
                // Android needs NEW_TASK to start an activity from a non-Activity context;
                // Activity callers keep the chat in their own task and in recents.
                if (!(msg.androidContext instanceof Activity)) {
                    chattingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chattingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                }
                msg.androidContext.startActivity(chattingActivityIntent);
            } else {
                UIHelper.showDialog(msg.androidContext, null, "掉线啦，请重新登录~", "取消", null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // person and messageText are read when the button is clicked, not when the
                        // dialog is shown.
                        relogOpenImSingleConversion(msg.data.get("person"), msg.data.get("messageText"));
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 先重新登录，再打开好友列表
     */
    private void relogOpenImConversationList() {
        // The callback clears itself only on success; after a failed login it stays registered and
        // nothing is opened.
        ImManager.LoginCallback loginCallback = new ImManager.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                // Unregistering first keeps a later login from replaying this launch.
                ImManager.getInstance().setLoginCallback(null);
                Intent intent = ImManager.getInstance().getIMKit().getConversationActivityIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                CommonUtils.mergeContextParameter(intent, null);
                // Starts from the application context, which is why NEW_TASK is set above.
                CunAppContext.getApplication().startActivity(intent);
            }

            @Override
            public void onLoginFail() {
            }
        };
        // The callback is set before init() so the login result started by init() can reach it.
        ImManager.getInstance().setLoginCallback(loginCallback);
        ImManager.getInstance().init();
    }

    /**
     * 先重新登录，重新登录成功后再打开一个人聊天界面
     * 
     * @param userId 需要打开聊天界面的人的ID
     * @param messageText 需要自动塞入聊天界面发送框中的文字
     */
    private void relogOpenImSingleConversion(final String userId, final String messageText) {
        ImManager.LoginCallback loginCallback = new ImManager.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                ImManager.getInstance().setLoginCallback(null);
                Intent chattingActivityIntent = ImManager.getInstance().getIMKit().getChattingActivityIntent(userId, CunAppContext.getAppKey());
                if (StringUtil.isNotBlank(messageText)) {
                    chattingActivityIntent.putExtra("messageText", messageText);
                }
                // Unlike openSingleChat, setFlags here overwrites any flags the kit set, and
                // NEW_TASK is always applied because the application context is used.
                chattingActivityIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                CommonUtils.mergeContextParameter(chattingActivityIntent, null);
                CunAppContext.getApplication().startActivity(chattingActivityIntent);
            }

            @Override
            public void onLoginFail() {
            }
        };
        ImManager.getInstance().setLoginCallback(loginCallback);
        ImManager.getInstance().init();
    }

}
