/*
 * Opens the home tab inside CunRootActivity through the cun/fragment route and checks the page
 * built from the gateway's page-container answer. A section with templateType 11 and extType 3
 * becomes the service-order panel. extType 5 becomes the data board. An empty page and a failed
 * call each toast their own message on pull-to-refresh. Layout is forced by hand before each
 * search, because the paused looper draws no frames. The shown and find helpers are public and are
 * reused by the store-home and good-guide tests.
 */
package com.alibaba.cun.assistant.module.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.root.CunRootActivity;
import com.taobao.browser.H5App;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.ui.refreshscrollview.RefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/** The home tab builds its page from the gateway's sections; an empty or failed answer says so. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentTest {
    /**
     * Page-container API whose sections decide what the home tab shows.
     */
    private static final String PAGE = "mtop.cuntao.page.container.data";

    @Test
    public void pageSectionsBecomeTheServiceOrderPanelAndEmptyOrFailedAnswersToast() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        // One section of template 11 with extType 3 asks for the service-order panel.
        GatewayTesting.answer(answers, PAGE, "{\"api\":\"" + PAGE + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"page\":{\"sections\":[{\"templateType\":\"11\",\"ext\":{\"extType\":\"3\"}}]}}}");
        // A pending count of 120 is over the badge's limit, so the badge must read "99+".
        GatewayTesting.answer(answers, "mtop.taobao.cuntao.serviceorder.query.statistics", "{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"data\":[{\"title\":\"待取件\",\"pendingCount\":120,\"serviceType\":\"express\"}]}}");
        Application app = H5App.start();
        // Routing to cun/fragment queues an intent for the root activity carrying the fragment
        // class name. Building the activity from that intent shows the home tab.
        BundlePlatform.route(app, "cunpartner://cun/fragment?fragmentClassName=" + HomeTabFragment.class.getName(), null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CunRootActivity activity = Robolectric.buildActivity(CunRootActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        GatewayTesting.await(() -> shown(root, "待取件") != null);
        // The badge is looked up among the siblings of the entry's title, so it belongs to that
        // same entry.
        TextView badge = (TextView) ((View) shown(root, "待取件").getParent())
                .findViewById(com.alibaba.cun.assistant.module.home.R.id.home_service_order_entrance_badge);
        assertEquals("99+", badge.getText().toString());

        RefreshScrollView scroll = root.findViewById(com.alibaba.cun.assistant.module.home.R.id.home_scroll_view);
        // A page with no sections must toast the empty-data message on refresh.
        GatewayTesting.answer(answers, PAGE, "{\"api\":\"" + PAGE + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"page\":{}}}");
        scroll.startRefresh();
        GatewayTesting.await(() -> "获取到的数据为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取到的数据为空", ShadowToast.getTextOfLatestToast());

        // With the page answer gone, the refresh fails and the toast switches to the network
        // message.
        assertTrue(new File(answers, PAGE + ".json").delete());
        scroll.startRefresh();
        GatewayTesting.await(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServiceOrderEntryOpensTheListOfTheItemItNowShows() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        GatewayTesting.answer(answers, PAGE, "{\"api\":\"" + PAGE + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"page\":{\"sections\":[{\"templateType\":\"11\",\"ext\":{\"extType\":\"3\"}}]}}}");
        String orders = "mtop.taobao.cuntao.serviceorder.query.statistics";
        GatewayTesting.answer(answers, orders, "{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"data\":[{\"title\":\"待取件\",\"serviceType\":\"express\"}]}}");
        Application app = H5App.start();
        BundlePlatform.route(app, "cunpartner://cun/fragment?fragmentClassName=" + HomeTabFragment.class.getName(), null);
        CunRootActivity activity = Robolectric.buildActivity(CunRootActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        GatewayTesting.await(() -> shown(root, "待取件") != null);

        // the next answer brings another item into the same entry
        GatewayTesting.answer(answers, orders, "{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"data\":[{\"title\":\"待支付\",\"serviceType\":\"pay\"}]}}");
        ((RefreshScrollView) root.findViewById(com.alibaba.cun.assistant.module.home.R.id.home_scroll_view)).startRefresh();
        GatewayTesting.await(() -> shown(root, "待支付") != null);
        ((View) shown(root, "待支付").getParent()).performClick();
        GatewayTesting.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("pay", shadowOf(app).getNextStartedActivity().getStringExtra("serviceType"));
    }

    @Test
    public void theDataBoardSectionShowsEachKeysValueUnitAndName() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        // extType 5 asks for the data board. Its items come from a separate homedata API.
        GatewayTesting.answer(answers, PAGE, "{\"api\":\"" + PAGE + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"page\":{\"sections\":[{\"templateType\":\"11\",\"ext\":{\"extType\":\"5\"}}]}}}");
        String board = "mtop.cun.wireless.cuntaopartner.homedata.get";
        // Each data item carries a key, a name, a value and a unit. The board must show the name,
        // value and unit as separate texts.
        GatewayTesting.answer(answers, board, "{\"api\":\"" + board + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"dataList\":[{\"dataKey\":\"orders\",\"dataName\":\"订单数\",\"dataValue\":\"12\",\"dataUnit\":\"单\"}]}}");
        Application app = H5App.start();
        BundlePlatform.route(app, "cunpartner://cun/fragment?fragmentClassName=" + HomeTabFragment.class.getName(), null);
        CunRootActivity activity = Robolectric.buildActivity(CunRootActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        GatewayTesting.await(() -> shown(root, "订单数") != null);
        // the value counts up to the answer's
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(shown(root, "12") != null && shown(root, "单") != null);
    }

    /** Lays the screen out (the paused looper draws no frames) and finds the text on it. */
    public static TextView shown(View root, String text) {
        // Fixed 720x1280 exact specs give every test the same screen size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return find(root, text);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. Returns null
     * if there is none.
     */
    public static TextView find(View view, String text) {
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
