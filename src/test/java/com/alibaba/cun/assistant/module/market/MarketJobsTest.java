/*
 * Drives the market fragment and the preview activity against canned gateway answers, then checks
 * what the rendered view tree shows. setUp gives each test a fresh answer folder, so answers from
 * one test never reach another. Each test must write its answers before the screen loads or
 * refreshes. page builds a successful page response with one background colour and one section,
 * and groups builds a product response with one entry per title. Every wait goes through
 * WeexApp.await on a condition read from the view tree.
 */
package com.alibaba.cun.assistant.module.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.market.activity.MarketPreviewActivity;
import com.alibaba.cun.assistant.module.market.fragment.MarketFragment;
import com.alibaba.cun.assistant.work.SignedInApp;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/** The market tab's dynamic page and product grid from the gateway, and the preview screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketJobsTest {

    /**
     * Gateway API names, used both as the key an answer is stored under and as the api field
     * echoed in its body.
     */
    private static final String PRODUCTS = "mtop.taobao.cun.marketing.oriented.queryLayerItemBundle";
    private static final String MESSAGES = "mtop.cuntao.wireless.commonpush.msg.list";
    /**
     * A message section ending in a comma, so it can be spliced in directly after the opening
     * bracket of a sections array and sit before the section already there.
     */
    private static final String MESSAGE_SECTION = "{\"templateType\":\"9\",\"style\":{\"height\":0.2},\"items\":[{\"type\":"
            + "\"cunpartner_activity_message\",\"style\":{\"width\":1,\"height\":1},\"content\":{},\"ext\":{\"ext\":{}}}]},";

    /**
     * Replaced in every setUp; the answers written by a test live only in its own folder.
     */
    private File answers;

    @Before
    public void setUp() throws Exception {
        WeexApp.start();
        answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
    }

    /**
     * Builds a success envelope echoing api and v. The colour becomes bodyBackgroundColor; for
     * example, "#FFEEDD" is later read back as the opaque int 0xFFFFEEDD.
     */
    private static String page(String api, String v, String color) {
        return "{\"api\":\"" + api + "\",\"v\":\"" + v + "\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"page\":{\"sectionContainerStyle\":"
                + "{\"bodyBackgroundColor\":\"" + color + "\"},\"sections\":[{\"templateType\":\"9\",\"title\":\"工具\",\"style\":{}}]}}}";
    }

    @Test
    public void tabShowsTheDynamicPageAndTheProductGrid() throws Exception {
        // The replace puts MESSAGE_SECTION at the front of the sections array, so the page has the
        // message row first and then the section from page.
        GatewayTesting.answer(answers, "mtop.cuntao.page.container.data",
                page("mtop.cuntao.page.container.data", "2.0", "#FFEEDD").replace("\"sections\":[", "\"sections\":[" + MESSAGE_SECTION));
        GatewayTesting.answer(answers, MESSAGES, "{\"api\":\"" + MESSAGES + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"result\":{\"items\":[{\"title\":\"春耕活动\"}]}}}");
        // One group with one product, priced 50 with a discount price of 45; the assertion below
        // expects "¥45", so the discount price is what the grid shows.
        GatewayTesting.answer(answers, PRODUCTS, "{\"api\":\"" + PRODUCTS + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"model\":[{\"title\":\"年货节\",\"content\":{\"items\":[{\"title\":\"东北大米\",\"price\":\"50\",\"discountPrice\":\"45\"}]}}]}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketFragment market = new MarketFragment();
        // commitNow adds the fragment synchronously, so its recycler view exists before refresh is
        // called on it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, market).commitNow();
        market.getxRecyclerView().refresh();
        final View root = host.getWindow().getDecorView();
        WeexApp.await(() -> SignedInApp.findText(root, "东北大米") != null);
        assertEquals("¥45", SignedInApp.findText(root, "¥45").getText().toString());
        assertNotNull(SignedInApp.findText(root, "年货节"));
        // A six-digit colour string carries no alpha, so it is parsed as fully opaque: "#FFEEDD"
        // gives 0xFFFFEEDD.
        assertEquals(0xFFFFEEDD, ((ColorDrawable) root.findViewById(R.id.home_dynamic_layout).getBackground()).getColor());
        // the page's colour lies behind the whole list, and the sticky tab copy over it
        View page = root.findViewById(R.id.home_dynamic_layout);
        assertEquals(page, market.getxRecyclerView().getParent());
        assertEquals(page, market.getTabView().getParent());
        // Equal heights mean the list fills the whole page container.
        assertEquals(market.getxRecyclerView().getHeight(), page.getHeight());
        // the activity-message row shows its message wholly, beside its icon (made as tall as the row), not below it
        WeexApp.await(() -> SignedInApp.findText(root, "春耕活动") != null);
        TextView message = SignedInApp.findText(root, "春耕活动");
        Rect shown = new Rect();
        // The message is wholly shown only if it has a visible rect at all and that rect is as
        // tall as the view, meaning nothing of it is clipped.
        assertTrue(message.getGlobalVisibleRect(shown) && shown.height() == message.getHeight());
        assertTrue(root.findViewById(R.id.home_annunciation_rolling).getLeft() >= root.findViewById(R.id.market_message_circle_icon).getRight());
    }

    @Test
    public void aRefreshWithFewerGroupsLeavesOnlyTheirTabs() throws Exception {
        GatewayTesting.answer(answers, "mtop.cuntao.page.container.data", page("mtop.cuntao.page.container.data", "2.0", "#FFEEDD"));
        GatewayTesting.answer(answers, PRODUCTS, groups("大米", "面粉", "食用油", "白糖"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final MarketFragment market = new MarketFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, market).commitNow();
        market.getxRecyclerView().refresh();
        // Four groups in the answer are expected to yield four tabs.
        WeexApp.await(() -> market.getViewHolder() != null && market.getViewHolder().getTabLayout().getTabCount() == 4);
        // the last tab is picked, then the next pull brings two groups
        market.getViewHolder().getTabLayout().getTabAt(3).select();
        // Writing the same API again replaces the earlier answer, so the next refresh sees only
        // two groups.
        GatewayTesting.answer(answers, PRODUCTS, groups("大米", "面粉"));
        market.getxRecyclerView().refresh();
        WeexApp.await(() -> market.getViewHolder().getTabLayout().getTabCount() == 2);
        assertEquals(2, market.getViewHolder().getTabLayout().getTabCount());
        // After the refresh the second tab carries the second new title, so the remaining tabs
        // follow the new groups in order.
        assertEquals("面粉", market.getViewHolder().getTabLayout().getTabAt(1).getText().toString());
    }

    /**
     * Joins the titles into the model array with a comma before each entry but the first; for
     * example, ("a", "b") gives [{"title":"a"},{"title":"b"}], and no titles give an empty array.
     */
    private static String groups(String... titles) {
        StringBuilder model = new StringBuilder();
        for (String title : titles) {
            model.append(model.length() == 0 ? "" : ",").append("{\"title\":\"").append(title).append("\"}");
        }
        return "{\"api\":\"" + PRODUCTS + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":[" + model + "]}}";
    }

    @Test
    public void previewShowsTheScenesDraftOrAsksForAScene() throws Exception {
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.page.loadpreviewcontent",
                page("mtop.cuntao.wireless.page.loadpreviewcontent", "4.4", "#DDEEFF"));
        // The preview is opened with a scene extra, and the page answered for it carries its own
        // background colour.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketPreviewActivity.class).putExtra("scene", "spring");
        final MarketPreviewActivity preview = Robolectric.buildActivity(MarketPreviewActivity.class, intent).setup().get();
        // The background turns into a ColorDrawable only once the page's colour has been applied,
        // so this wait marks the load as done.
        WeexApp.await(() -> preview.findViewById(R.id.home_dynamic_layout).getBackground() instanceof ColorDrawable);
        assertEquals(0xFFDDEEFF, ((ColorDrawable) preview.findViewById(R.id.home_dynamic_layout).getBackground()).getColor());

        // Built with no intent extras, so there is no scene; the expected toast text reports that.
        Robolectric.buildActivity(MarketPreviewActivity.class).setup();
        assertEquals("scene==null", ShadowToast.getTextOfLatestToast());
    }
}
