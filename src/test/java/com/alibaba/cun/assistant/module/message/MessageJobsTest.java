/*
 * Exercises the message tab fragment, its routes and the message list activity against canned
 * gateway answers. Each test writes the answers it needs into a fresh folder, builds the screen or
 * routes to it, and waits for expected text to appear. answer wraps the result JSON as a quoted
 * string under data.result, so the app receives the result as text rather than as a nested object.
 * Started activities are captured with SignedInApp.clearStarted and nextStarted, so each route
 * check clears first and reads the intent after routing.
 */
package com.alibaba.cun.assistant.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.cun.assistant.module.home.root.CunRootActivity;
import com.alibaba.cun.assistant.module.message.activity.MessageListActivity;
import com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment;
import com.alibaba.cun.assistant.module.message.util.MessageContext;
import com.alibaba.cun.assistant.work.SignedInApp;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.network.AnswerFolder;

/** The message tab's categories and their unread total (badge and bridge), and a category's list with its delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageJobsTest {

    /**
     * Gateway API names for the category view, a category's list and a delete; each is both the
     * answer key and the echoed api field.
     */
    private static final String MAIN = "mtop.cuntao.wireless.commonpush.msg.view";
    private static final String LIST = "mtop.cuntao.wireless.commonpush.msg.list";
    private static final String DELETE = "mtop.cuntao.wireless.commonpush.msg.delete";

    private File answers;

    @Before
    public void setUp() throws Exception {
        WeexApp.start();
        answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
    }

    /**
     * JSONObject.quote turns the data into one JSON string literal, escaping its inner quotes; for
     * example, {"items":[]} is stored as "{\"items\":[]}".
     */
    private void answer(String api, String v, String data) throws Exception {
        GatewayTesting.answer(answers, api, "{\"api\":\"" + api + "\",\"v\":\"" + v + "\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":"
                + org.json.JSONObject.quote(data) + "}}");
    }

    @Test
    public void tabShowsTheCategoriesAndTheUnreadCount() throws Exception {
        // Two categories with unread counts 2 and 3, so the total checked below is 2 + 3 = 5.
        answer(MAIN, "2.0", "{\"items\":[{\"msgType\":\"cunpartnerNotice\",\"msgTypeTitle\":\"活动通知\",\"content\":\"年货节开始\",\"unReadCnt\":2},"
                + "{\"msgType\":\"cunpartnerSystem\",\"msgTypeTitle\":\"系统通知\",\"unReadCnt\":3}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageTabFragment()).commitNow();
        final View root = host.getWindow().getDecorView();
        // The wait covers both the rendered content and the total, so neither assertion that
        // follows can run before its value is ready.
        GatewayTesting.await(() -> SignedInApp.findText(root, "年货节开始") != null && MessageContext.getTotalUnread() == 5);
        assertNotNull(SignedInApp.findText(root, "活动通知"));
        assertEquals(5, MessageContext.getTotalUnread());

        // the page bridge answers the same total
        final List<String> page = new ArrayList<>();
        // Records the bridge's answer as "ok ..." or "error ...", so one list shows which path was
        // taken.
        WVCallBackContext callback = new WVCallBackContext(null) {
            @Override
            public void success(String result) {
                page.add("ok " + result);
            }

            @Override
            public void error(String result) {
                page.add("error " + result);
            }
        };
        // The assertion expects call to return true, while the answer itself arrives later through
        // the callback, which is why the test then waits for page to fill.
        assertTrue(WVPluginManager.call(host, null, "YouPinMessageHandler", "getTotalUnreadCnt", "{}", callback));
        WeexApp.await(() -> !page.isEmpty());
        // The recorded text is passed as the failure message, so a failing run shows what the
        // bridge actually answered.
        assertTrue(page.get(0), page.get(0).startsWith("ok ") && page.get(0).contains("5"));
    }

    @Test
    public void homeRouteOpensTheTabOnItsOwnScreen() throws Exception {
        answer(MAIN, "2.0", "{\"items\":[{\"msgType\":\"cunpartnerNotice\",\"msgTypeTitle\":\"活动通知\",\"content\":\"年货节开始\",\"unReadCnt\":1}]}");
        android.app.Activity top = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Clearing first makes nextStarted return the intent from this route rather than one left
        // over from earlier work.
        SignedInApp.clearStarted();
        BundlePlatform.route(top, "cunpartner://message/home", null);
        Intent intent = SignedInApp.nextStarted();
        // The route opens the root activity, with the fragment to host named in an extra.
        assertEquals(MessageTabFragment.class.getName(), intent.getStringExtra("fragmentClassName"));
        assertEquals(CunRootActivity.class.getName(), intent.getComponent().getClassName());
        // The root activity is built from the captured intent, as the system would start it.
        final View root = Robolectric.buildActivity(CunRootActivity.class, intent).setup().get().getWindow().getDecorView();
        GatewayTesting.await(() -> SignedInApp.findText(root, "年货节开始") != null);
        assertNotNull(SignedInApp.findText(root, "消息"));

        // tapping a category's title opens its list
        int[] at = new int[2];
        SignedInApp.findText(root, "活动通知").getLocationInWindow(at);
        SignedInApp.clearStarted();
        long now = SystemClock.uptimeMillis();
        // A synthesised tap: down and up 50 ms apart, 2 px inside the title's top-left corner in
        // window coordinates. It is sent to the decor view so it reaches whichever view lies under
        // that point.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        Intent list = SignedInApp.nextStarted();
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void listRouteShowsTheMessagesAndALongPressDeletesOne() throws Exception {
        answer(LIST, "1.0", "{\"items\":[{\"msgId\":\"41\",\"msgType\":\"cunpartnerNotice\",\"title\":\"停电通知\",\"content\":\"周五停电\"}]}");
        SignedInApp.clearStarted();
        // messageTitle is percent-encoded UTF-8, as a query parameter must be.
        BundlePlatform.route(RuntimeEnvironment.getApplication(), "cunpartner://message/list?messageId=cunpartnerNotice&messageTitle=%E6%B4%BB%E5%8A%A8", null);
        Intent intent = SignedInApp.nextStarted();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        final MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        final View root = list.getWindow().getDecorView();
        WeexApp.await(() -> SignedInApp.findText(root, "停电通知") != null);

        View row = SignedInApp.findText(root, "停电通知");
        // Climbs from the title text to the view directly under the RecyclerView, which is the
        // whole row that takes the long press.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // Both answers are in place before the long press: the delete succeeds and the reloaded
        // list is empty, so the row disappears.
        GatewayTesting.answer(answers, DELETE, "{\"api\":\"" + DELETE + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":\"true\"}}");
        answer(LIST, "1.0", "{\"items\":[]}");
        assertTrue(row.performLongClick());
        WeexApp.await(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's right-hand button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(com.alibaba.cun.assistant.work.base.R.id.cun_simple_dialog_tv_button_right).performClick();
        // The wait needs both the success toast and the row gone, since either can come first.
        WeexApp.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && SignedInApp.findText(root, "停电通知") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshedRowShowsOnlyItsOwnNumberLine() throws Exception {
        // extInfo is itself a JSON string inside the result string, so its quotes are escaped here
        // and escaped once more by answer's quote.
        answer(LIST, "1.0", "{\"items\":[{\"msgId\":\"41\",\"msgType\":\"cunpartnerNotice\",\"title\":\"快递到了\","
                + "\"extInfo\":\"{\\\"description\\\":\\\"单号 SF123\\\"}\"}]}");
        SignedInApp.clearStarted();
        BundlePlatform.route(RuntimeEnvironment.getApplication(), "cunpartner://message/list?messageId=cunpartnerNotice&messageTitle=%E6%B4%BB%E5%8A%A8", null);
        final MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, SignedInApp.nextStarted()).setup().get();
        final View root = list.getWindow().getDecorView();
        WeexApp.await(() -> SignedInApp.findText(root, "单号 SF123") != null);

        // the next pull brings a message without a number, shown in the same row
        answer(LIST, "1.0", "{\"items\":[{\"msgId\":\"42\",\"msgType\":\"cunpartnerNotice\",\"title\":\"停电通知\"}]}");
        ((XRecyclerView) list.findViewById(R.id.list)).refresh();
        // The new title shows that the refreshed data is bound; the next check is that the old
        // row's number line went with it.
        WeexApp.await(() -> SignedInApp.findText(root, "停电通知") != null);
        // The new message has no number, so no text may survive from the previous binding of the
        // same row.
        assertNull(SignedInApp.findText(root, "单号 SF123"));
    }
}
