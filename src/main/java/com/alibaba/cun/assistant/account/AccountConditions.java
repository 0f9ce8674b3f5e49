/*
 * A router condition that lets navigation continue only once the user is logged in. checkLogin
 * answers at once if the account service is missing or the user is already logged in. Otherwise it
 * starts a login and leaves the callback pending in async mode. The constructor registers the
 * object for AccountMessage. A later login outcome completes the stored callback and unregisters
 * it. A REQUEST_PROFILE message shows a progress dialog, and cancelling that dialog cancels the
 * ApiExecutor carried in the message.
 */
package com.alibaba.cun.assistant.account;

import android.content.DialogInterface;
import android.support.annotation.Keep;

import com.taobao.cun.bundle.account.AccountMessage;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.framework.ui.UiBridge;

@Keep
public class AccountConditions implements MessageReceiver<AccountMessage> {

    /**
     * Holds the pending router callback between checkLogin and the login outcome. There is only
     * one slot, so a second checkLogin overwrites the first.
     */
    private InvokeCallback callback;

    public AccountConditions() {
        BundlePlatform.registerMessageReceiver(AccountMessage.class, this);
    }

    @Keep
    public void checkLogin(RouterMessage message, InvokeCallback callback) {
        if (null == callback) {
            return;
        }
        this.callback = callback;

        CommonAccountService commonAccountService = BundlePlatform.getService(CommonAccountService.class);
        if (null == commonAccountService) {
            callback.setResult(Boolean.FALSE);
            BundlePlatform.unregisterMessageReceiver(AccountMessage.class, this);
        } else if (commonAccountService.isLogin()) {
            callback.setResult(Boolean.TRUE);
            BundlePlatform.unregisterMessageReceiver(AccountMessage.class, this);
        } else {
            // The login result comes back later through onMessage, so async mode keeps the caller
            // waiting instead of reading a result now.
            commonAccountService.login(null, true);
            callback.turnOnAsyncMode();
        }
    }

    @Override
    public void onMessage(final AccountMessage msg) {
        // Cancel, success and failure all end the wait. notifyFinish gets true only on success,
        // and the message memo is passed along either way.
        if (msg.getStatus() == AccountMessage.LOGIN_CANCEL
                || msg.getStatus() == AccountMessage.LOGIN_SUCCESS
                || msg.getStatus() == AccountMessage.LOGIN_FAILED) {
            if (null != callback) {
                callback.setMemo(msg.getMemo());
                callback.notifyFinish(msg.getStatus() == AccountMessage.LOGIN_SUCCESS);
            }
            // Cleared, and the receiver unregistered, so a later login message cannot notify the
            // same callback twice.
            callback = null;
            BundlePlatform.unregisterMessageReceiver(AccountMessage.class, this);
        } else if (msg.getStatus() == AccountMessage.REQUEST_PROFILE) {
            UiBridge.updateProgress("获取用户信息...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancel only works when the message parameter is an ApiExecutor; any other
                    // parameter just closes the dialog.
                    if(msg.getParam() instanceof ApiExecutor){
                        ((ApiExecutor) msg.getParam()).cancel();
                    }
                }
            });
        }
    }
}
