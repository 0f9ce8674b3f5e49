/*
 * Tests the announcement list and detail screens, and the announcement bundle's own screens,
 * against canned gateway answers. setUp starts the gateway helper, which returns the answer
 * folder. It then starts the storage, network, announcement, message and media activators in that
 * order, each with the params it needs. Tests write answers into that folder, build activities,
 * and wait through GatewayTesting.await. findText lays out the whole tree at 1080x1920 before
 * searching, so rows created during layout can be found. item and page build list JSON with fixed
 * fields.
 */
package com.alibaba.cun.assistant.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.alibaba.cun.assistant.account.AccountCAServiceImpl;
import com.alibaba.cun.assistant.module.message.MessageActivator;
import com.alibaba.cun.assistant.module.message.controller.CunAnnListViewController;
import com.taobao.cun.ui.dynamic.RecycleViewAdapter;
import com.taobao.cun.bundle.foundation.account.tb.AccountBundleDelegate;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.BusinessAnnActivator;
import com.taobao.cun.bundle.business.ann.view.AnnMessageDetailActivity;
import com.taobao.cun.bundle.foundation.media.MediaActivator;
import com.taobao.cun.bundle.foundation.media.ui.PreviewPhotoActivity;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Announcements: the list and the detail from the gateway, as the announcement bundle's params set its APIs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnnScreensTest {

    private File answers;

    @Before
    public void setUp() throws Exception {
        // The folder returned here is the one every answer call in this class writes into.
        answers = GatewayTesting.start(RuntimeEnvironment.getApplication());
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        Map<String, Object> params = new HashMap<>();
        params.put("app-eng-name", "CuntaoPartner");
        params.put("app-account-type", "taobao");
        new BusinessAnnActivator().start(params);
        new MessageActivator().start(new HashMap<String, Object>());
        Map<String, Object> media = new HashMap<>();
        media.put("app-eng-name", "CuntaoPartner");
        // The media bundle starts with photo encryption turned off.
        media.put("encrypt_photo_flag", "false");
        new MediaActivator().start(media);
    }

    @Test
    public void listShowsTheGatewaysAnnouncementsAndATapReadsOne() throws Exception {
        // The total is 2 with two items, one unread and one read, so exactly one row should carry
        // the unread flag.
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.cunpartnernotice.list", "{\"api\":\"mtop.cuntao.wireless.cunpartnernotice.list\","
                + "\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":\"2\",\"items\":["
                + item("7", "停电通知", "UNREAD") + "," + item("8", "新品上架", "READ") + "]}}");
        final ActivityController<AnnListActivity> controller = Robolectric.buildActivity(AnnListActivity.class).setup();
        final View root = controller.get().getWindow().getDecorView();
        GatewayTesting.await(() -> findText(root, "新品上架") != null);

        View unreadRow = rowOf(findText(root, "停电通知"));
        View readRow = rowOf(findText(root, "新品上架"));
        assertEquals(View.VISIBLE, unreadRow.findViewById(com.taobao.cun.bundle.business.ann.R.id.flag).getVisibility());
        assertEquals(View.GONE, readRow.findViewById(com.taobao.cun.bundle.business.ann.R.id.flag).getVisibility());
        // The time view shows only the date part of publishTime; the clock time is dropped.
        assertEquals("2026-12-01", ((TextView) unreadRow.findViewById(com.taobao.cun.bundle.business.ann.R.id.time)).getText().toString());

        // Tapping the unread row is expected to clear its flag in place and to start the detail
        // screen with that row's id "7".
        unreadRow.performClick();
        GatewayTesting.await(() -> true);
        assertEquals(View.GONE, unreadRow.findViewById(com.taobao.cun.bundle.business.ann.R.id.flag).getVisibility());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(AnnDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getExtras().getString("msgId"));
    }

    @Test
    public void anAnnouncementWithoutATopIndexIsListedWithoutTheTopMarker() throws Exception {
        // Removing the topIndex field leaves the item with no top index, and the row must then
        // hide its top image.
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.cunpartnernotice.list", page(1, item("7", "停电通知", "UNREAD").replace("\"topIndex\":\"0\",", "")));
        final View root = Robolectric.buildActivity(AnnListActivity.class).setup().get().getWindow().getDecorView();
        GatewayTesting.await(() -> findText(root, "停电通知") != null);
        View row = rowOf(findText(root, "停电通知"));
        assertEquals(View.GONE, row.findViewById(com.taobao.cun.bundle.business.ann.R.id.top_image).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheTotalIsShown() throws Exception {
        // Ten items titled 公告1 to 公告10, with a comma before each item after the first.
        StringBuilder first = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            first.append(i > 1 ? "," : "").append(item(String.valueOf(i), "公告" + i, "READ"));
        }
        // The total is 12 but only 10 items come in this page, so more remain to be loaded.
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.cunpartnernotice.list", page(12, first.toString()));
        AnnListActivity activity = Robolectric.buildActivity(AnnListActivity.class).setup().get();
        final XRecyclerView rows = activity.findViewById(com.alibaba.cun.assistant.module.message.R.id.ann_list);
        Field controller = AnnListActivity.class.getDeclaredField("mAnnListViewController");
        controller.setAccessible(true);
        final RecycleViewAdapter shown = ((CunAnnListViewController) controller.get(activity)).getRecycleViewAdapter();
        // a separator and a row for each announcement
        GatewayTesting.await(() -> shown.getItemCount() == 20);
        // Ten announcements at two items each make 20.
        assertEquals(20, shown.getItemCount());

        // the second page follows the first
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.cunpartnernotice.list", page(12, item("11", "公告11", "READ") + "," + item("12", "公告12", "READ")));
        scrollToEnd(rows);
        GatewayTesting.await(() -> shown.getItemCount() > 20);
        assertEquals(24, shown.getItemCount());

        // all 12 are shown: no further page is asked for
        new File(answers, "mtop.cuntao.wireless.cunpartnernotice.list.json").delete();
        scrollToEnd(rows);
        GatewayTesting.await(() -> true);
        assertEquals(24, shown.getItemCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a list response; total is written as a string, as the list API's answers carry it.
     */
    private static String page(int total, String items) {
        return "{\"api\":\"mtop.cuntao.wireless.cunpartnernotice.list\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"total\":\"" + total + "\",\"items\":[" + items + "]}}";
    }

    /**
     * Scrolls to the last adapter position and runs the main looper so the scroll and layout
     * complete. It then reports the idle scroll state directly, which is what triggers loading the
     * next page.
     */
    private static void scrollToEnd(XRecyclerView rows) {
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows.onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void detailShowsTheAnnouncementsTitleAndText() throws Exception {
        // The detail has one TEXT content piece, which the test expects to find rendered as its
        // own text view.
        GatewayTesting.answer(answers, "mtop.cun.wireless.cunpartner.notice.detail.get", "{\"api\":\"mtop.cun.wireless.cunpartner.notice.detail.get\","
                + "\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"id\":\"7\",\"title\":\"停电通知\",\"publishTime\":\"2026-12-01 10:00:00\","
                + "\"multiTypeContent\":[{\"type\":\"TEXT\",\"value\":\"周五全天停电\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnDetailActivity.class).putExtra("msgId", "7");
        AnnDetailActivity activity = Robolectric.buildActivity(AnnDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        GatewayTesting.await(() -> findText(root, "周五全天停电") != null);
        assertNotNull(findText(root, "停电通知"));
        assertNotNull(findText(root, "周五全天停电"));
    }

    @Test
    public void detailImagesAndAnImageAttachmentOpenThePhotoPreview() throws Exception {
        // The detail carries two IMAGE pieces and one attachment; the second answer is the signed
        // link the gateway returns for that attachment.
        GatewayTesting.answer(answers, "mtop.cun.wireless.cunpartner.notice.detail.get", "{\"api\":\"mtop.cun.wireless.cunpartner.notice.detail.get\","
                + "\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"id\":\"7\",\"title\":\"停电通知\",\"multiTypeContent\":["
                + "{\"type\":\"IMAGE\",\"value\":\"https://img.example.test/a.png\",\"key\":\"a\"},{\"type\":\"IMAGE\",\"value\":\"https://img.example.test/b.png\",\"key\":\"b\"}],"
                + "\"attachments\":[{\"name\":\"线路图.jpg\",\"identifier\":\"f1\",\"url\":\"https://img.example.test/map.jpg\"}]}}");
        GatewayTesting.answer(answers, "mtop.cun.taobao.platformOssFileService.getAttachmentUrl4dz", "{\"api\":\"mtop.cun.taobao.platformOssFileService.getAttachmentUrl4dz\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"https://img.example.test/map-signed.jpg\"}}");
        // The attachment path in this test runs with the account services started before the
        // screen is built.
        AccountBundleDelegate.init();
        AccountTBServiceImpl.start(null);
        AccountCAServiceImpl.init();
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted up front, so it is already held when the attachment is opened.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Intent intent = new Intent(app, AnnDetailActivity.class).putExtra("msgId", "7");
        AnnDetailActivity activity = Robolectric.buildActivity(AnnDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        GatewayTesting.await(() -> findText(root, "停电通知") != null);

        // the second image: the preview opens on it, with both images
        ImageView second = (ImageView) images(activity.findViewById(com.alibaba.cun.assistant.module.message.R.id.ann_detail)).get(1);
        second.performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewPhotoActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives both image ids and a current index of 1, so it opens on the image
        // that was tapped.
        assertEquals(2, preview.getExtras().getStringArrayList("Key_PhotoIdList").size());
        assertEquals(1, preview.getExtras().getInt("Key_CurrentIndex"));

        // the attachment's link: the gateway signs its file's link, and an image file is previewed as a photo
        android.support.v7.widget.RecyclerView rows = activity.findViewById(com.alibaba.cun.assistant.module.message.R.id.ann_detail);
        // Scrolling to the last position makes the recycler create the row that holds the
        // attachment link.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // Called only for its measure and layout of the tree at 1080x1920; the result is unused.
        findText(root, "");
        TextView link = attachments(root);
        // Every ClickableSpan except URLSpans is fired, so the attachment's own click handler runs
        // instead of opening the raw URL.
        for (ClickableSpan span : ((Spanned) link.getText()).getSpans(0, link.getText().length(), ClickableSpan.class)) {
            if (!(span instanceof android.text.style.URLSpan)) {
                span.onClick(link);
            }
        }
        // peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
        // then takes it.
        GatewayTesting.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewPhotoActivity.class.getName(), preview.getComponent().getClassName());
        // The first photo id holds the signed file name, so the gateway's signed link, not the
        // attachment's own URL, reaches the preview.
        assertTrue(preview.getExtras().getStringArrayList("Key_PhotoIdList").get(0).contains("map-signed.jpg"));
    }

    /**
     * Depth-first search for the first TextView whose text starts with the attachment prefix; the
     * loop condition stops at once for non-groups, and it returns null if nothing matches.
     */
    private static TextView attachments(View view) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("附件：")) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = attachments(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects every ImageView that has a click listener, the parent before its children and
     * children in index order.
     */
    private static java.util.List<View> images(View view) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(images(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void commDetailRouteOpensTheBundlesDetailWhichClosesOnAnInvalidId() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The route carries a non-numeric msgId, and the detail screen it opens is expected to
        // finish itself.
        BundlePlatform.router(host, "annmsg/commDetail?msgId=abc");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnnMessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Only create() runs, so isFinishing reflects what onCreate alone decided about the id.
        assertTrue(Robolectric.buildActivity(AnnMessageDetailActivity.class, opened).create().get().isFinishing());
    }

    @Test
    public void theBundlesOwnListOpensWithItsTitleAndRefreshesWithThePullHeader() {
        // The title extra is expected as the screen's visible title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.taobao.cun.bundle.business.ann.view.AnnMessageActivity.class)
                .putExtra("title", "村务公告");
        View root = Robolectric.buildActivity(com.taobao.cun.bundle.business.ann.view.AnnMessageActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        assertNotNull(findText(root, "村务公告"));
        // The pull header's loading hint, read from the UI library's string resource, shows that
        // the list refreshes through that header.
        assertNotNull(find(root, RuntimeEnvironment.getApplication().getString(com.taobao.cun.ui.R.string.view_pull_header_hint_loading1)));
    }

    /**
     * One list entry with a fixed publish time, a top index of "0" and blank cover fields; only
     * id, title and read state vary.
     */
    private static String item(String id, String title, String readState) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"publishTime\":\"2026-12-01 10:00:00\",\"topIndex\":\"0\","
                + "\"readState\":\"" + readState + "\",\"coverImage\":{\"url\":\"\",\"identifier\":\"\"}}";
    }

    /**
     * Climbs until the parent is the RecyclerView, so the result is the row itself; the view
     * passed in must lie inside a RecyclerView row.
     */
    private static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Measures and lays out the tree at exactly 1080x1920 before searching, because a RecyclerView
     * creates its row views only during layout.
     */
    static TextView findText(View view, String text) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return find(view, text);
    }

    /**
     * Depth-first search for exact text equality, returning the first match in child order or
     * null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
