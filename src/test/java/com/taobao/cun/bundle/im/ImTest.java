/*
 * Drives the chat bundle under Robolectric. signInToChat starts the storage and account bundles,
 * logs the user named in a system property in, waits until the account reports login, and only
 * then starts ImActivator. The first test sends through ImService. It then follows routed URLs and
 * clicks from a chat page to the conversation list, the contacts page and back to a chat, and ends
 * with the profile bundle's PersonalProxy. routed turns a router call into the next started
 * Intent, and find searches a view tree depth first; tearDown clears the property the sign-in
 * sets.
 */
package com.taobao.cun.bundle.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.login.YWLoginCode;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.alibaba.mobileim.ui.ConversationListActivity;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.im.custom.CunContactsActivity;
import com.taobao.cun.bundle.profile.PersonalProxy;
import com.alibaba.cun.assistant.module.profile.ProfileActivator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Chat. ImActivator signs the app's user in to the chat stand-in; ImService, the chat routes
 * and the personal proxy's chat run on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImTest {

    @After
    public void tearDown() {
        // System properties are process-wide, so the user name signInToChat sets is removed after
        // each test rather than left for the next one.
        System.clearProperty("assistant.user");
    }

    private Intent routed(Activity from, String url) {
        BundlePlatform.router(from, url);
        // The main looper is idled so that any start the router posted there has happened before
        // the shadow is asked for the next started Intent, which is null when nothing started.
        ShadowLooper.idleMainLooper();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the app's account bundle, signs alice in, then starts chat, which signs her in there. */
    private static void signInToChat() throws Exception {
        // Set on ini4j's process-wide global config before any bundle starts reading its
        // configuration.
        org.ini4j.Config.getGlobal().setMultiSection(true);
        System.setProperty("assistant.user", "alice");
        FoundationTestSupport.start(new StorageActivator(), new AccountTBActivator());
        // Login is asynchronous here: login is called, then await polls isLogin until it turns
        // true.
        BundlePlatform.getService(CommonAccountService.class).login(RuntimeEnvironment.getApplication(), true);
        GatewayTesting.await(() -> BundlePlatform.getService(CommonAccountService.class).isLogin());
        // ImActivator starts last so its chat sign-in sees a logged-in account; the test asserts
        // isWangwangLoggedIn right after this returns.
        new ImActivator().start(new java.util.HashMap<String, Object>());
    }

    @Test
    public void messagesGoToTheConversationAndTheChatPagesOpenThroughTheAppsCustomisations() throws Exception {
        signInToChat();

        ImService im = BundlePlatform.getService(ImService.class);
        assertTrue(im.isWangwangLoggedIn());
        final List<String> answers = new ArrayList<>();
        ImSendMsgCallback callback = new ImSendMsgCallback() {
            public void onSuccess(String msg) {
                answers.add("ok " + msg);
            }

            public void onFailure(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };
        // The blank text is refused through onFailure with code 400 and the real text succeeds
        // through onSuccess. Both callbacks have run by the time of the assert, so answers lists
        // the failure first and then the success.
        im.asyncSendMessageTextToPerson("bob", " ", callback);
        im.asyncSendMessageTextToPerson("bob", "到货了", callback);
        assertEquals("[400 需要发送的消息为空, ok 发送旺旺消息成功]", answers.toString());
        // The latest conversation info is the sender's name, a colon, and then the text of the
        // message just sent.
        assertEquals("alice:到货了", im.latestConversationInfoWithCompletion());

        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The text is Uri-encoded so the non-ASCII message survives as a query parameter; the chat
        // page shows it decoded in its EditText.
        Intent chat = routed(from, "cunpartner://im/singleChat?person=bob&messageText=" + android.net.Uri.encode("你好"));
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        FragmentActivity chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        assertEquals("你好", find(chatting.getWindow().getDecorView(), EditText.class).getText().toString());

        Intent list = routed(from, "cunpartner://im/conversationList");
        FragmentActivity conversations = Robolectric.buildActivity(ConversationListActivity.class, list).setup().get();
        // Clicking iv_contact starts the contacts page; the Intent it leaves on the shadow is then
        // used to build that activity.
        conversations.findViewById(R.id.iv_contact).performClick();
        Intent contactsIntent = shadowOf(conversations).getNextStartedActivity();
        assertEquals(CunContactsActivity.class.getName(), contactsIntent.getComponent().getClassName());
        FragmentActivity contacts = Robolectric.buildActivity(CunContactsActivity.class, contactsIntent).setup().get();
        assertEquals("联系人列表", ((TextView) contacts.findViewById(R.id.toolbar_title)).getText().toString());
        ListView peers = find(contacts.getWindow().getDecorView(), ListView.class);
        // The adapter's first item is the peer messaged above; a click on position 0 starts a chat
        // page.
        assertEquals("bob", peers.getAdapter().getItem(0));
        peers.performItemClick(null, 0, 0);
        assertEquals(ChattingActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());

        // the personal proxy the profile bundle registers (the order station card's chat button)
        new ProfileActivator().start(new java.util.HashMap<String, Object>());
        // The proxy's start goes through the main looper, so it is idled before reading the
        // Intent; the peer passed in comes back as the EXTRA_PEER extra.
        BundlePlatform.getService(PersonalProxy.class).wangwangTo(from, "carol");
        ShadowLooper.idleMainLooper();
        assertEquals("carol", shadowOf(from).getNextStartedActivity().getStringExtra(ChattingActivity.EXTRA_PEER));
    }

    @Test
    public void aKickedOffChatSignInIsToldAsSuchNotAsATimeout() throws Exception {
        signInToChat();
        // The kick-off login code maps to its own description instead of a timeout message.
        assertEquals("账号已在其他设备登录，被迫下线", YWLoginCode.getErrorDescription(YWLoginCode.LOGON_FAIL_KICKOFF));
    }

    /**
     * Returns the first view of the requested type in depth-first order, including the root
     * itself, or null when the tree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
