// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.ui.ChattingActivity;
import com.alibaba.mobileim.ui.ContactsFragment;
import com.alibaba.mobileim.ui.ConversationListActivity;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.SysUtil;

/** Stand-in for the chat SDK: a chat user's kit: the session and the intents of the chat pages. */
public class YWIMKit {
    private final YWIMCore core;
    private boolean notificationEnabled;

    YWIMKit(String userId) {
        core = new YWIMCore(userId);
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public UserContext getUserContext() {
        return core.getWXContext();
    }

    public IYWLoginService getLoginService() {
        return core.getLoginService();
    }

    public void setEnableNotification(boolean enable) {
        notificationEnabled = enable;
    }

    public Intent getConversationActivityIntent() {
        return new Intent(SysUtil.getApplication(), ConversationListActivity.class);
    }

    public Intent getChattingActivityIntent(String userId, String appKey) {
        return new Intent(SysUtil.getApplication(), ChattingActivity.class)
            .putExtra(ChattingActivity.EXTRA_PEER, userId).putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
    }

    /** The chat a web page's "#!dialog-<peer>-..." URL names, or null for another URL. */
    public Intent getChattingActivityIntentFromUrl(String url) {
        if (!YWUIAPI.shouldHandleUrlForChatting(url)) {
            return null;
        }
        String dialog = url.substring(url.indexOf(YWUIAPI.DIALOG_MARK) + YWUIAPI.DIALOG_MARK.length());
        int end = dialog.indexOf('-');
        String peer = end == -1 ? dialog : dialog.substring(0, end);
        return peer.isEmpty() ? null : getChattingActivityIntent(peer, YWChannel.getAppKey());
    }

    public ContactsFragmentMgr getYWContactsFragmentMgr() {
        return new ContactsFragmentMgr();
    }

    public static class ContactsFragmentMgr {
        public Fragment getFragment() {
            return new ContactsFragment();
        }
    }
}
