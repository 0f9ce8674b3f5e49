/*
 * Drives the app's start path up to the main tabs with the helpers of StartPathTest. It then
 * routes to the IM conversation list and to a single chat with bob, checking that each page opens.
 * Finally it sends a text message through ImService and expects only the success message back.
 * tearDown clears the assistant.user system property so that it does not carry into other tests.
 */
package com.alibaba.cun.assistant;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.alibaba.cun.bundle.tabs.MainTabActivity;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.alibaba.mobileim.ui.ConversationListActivity;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.im.ImSendMsgCallback;
import com.taobao.cun.bundle.im.ImService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Chat is set up by the start's sign-in (the user signs in after the chat bundle started). */
@RunWith(RobolectricTestRunner.class)
public class ChatAfterSignInTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartPathTest.userAndPermissions(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
    }

    @Test
    public void afterSignInTheChatPagesOpenAndAMessageIsSent() throws Exception {
        StartPathTest.profile("tmallBestProfile", "");
        StartPathTest.bootToThePin(app);
        Activity tabs = StartPathTest.next(app, MainTabActivity.class);

        // StartPathTest.next checks that each route opened the expected activity, in order.
        BundlePlatform.route(tabs, "cunpartner://im/conversationList", null);
        StartPathTest.next(app, ConversationListActivity.class);
        BundlePlatform.route(tabs, "cunpartner://im/singleChat?person=bob", null);
        StartPathTest.next(app, ChattingActivity.class);

        final List<String> answers = new ArrayList<>();
        // A success adds its message; a failure adds "code msg", so a failure shows up in the
        // assertion text.
        BundlePlatform.getService(ImService.class).asyncSendMessageTextToPerson("bob", "到货了", new ImSendMsgCallback() {
            public void onSuccess(String msg) {
                answers.add(msg);
            }

            public void onFailure(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        // Checked right after the call returns, so the callback must already have run by then.
        assertEquals("[发送旺旺消息成功]", answers.toString());
    }
}
