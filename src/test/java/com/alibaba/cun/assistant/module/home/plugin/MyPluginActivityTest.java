/*
 * Covers the user's plugin list, which comes from two gateway APIs.
 * CPTGISMapHandler.queryPluginData and MyPluginActivity both show the plugins in the order the
 * order API gives, and the activity saves edits through the update API. The first test records no
 * replies and checks the error sent to the map page. The second records the list and order replies
 * before H5App.start, then checks the map page's answer, the activity's drag list and the save
 * toasts. A Page records the bridge's success or error.
 */
package com.alibaba.cun.assistant.module.home.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.widget.TextView;

import com.taobao.cun.ui.dragview.bean.SimpleTitleTip;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.H5App;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/**
 * home/myPlugin: the user's plugins and their order come from the gateway (the map page's
 * CPTGISMapHandler gets the same list), and the edited order is saved back.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPluginActivityTest {
    /**
     * Gateway API for every plugin with its id, name, uri and group.
     */
    private static final String ALL = "mtop.taobao.youpin.partner.getallplugins";
    /**
     * Gateway API for the ordered plugin ids and maxCount.
     */
    private static final String ORDER = "mtop.taobao.youpin.partner.getpluginorder";
    /**
     * Gateway API for saving an edited order; its reply is recorded only halfway through the
     * second test.
     */
    private static final String UPDATE = "mtop.taobao.youpin.partner.updatepluginorder";

    /** The page's side of a bridge call. */
    private static class Page extends WVCallBackContext {
        String success;
        String error;

        Page() {
            super(null);
        }

        @Override
        public void success(String result) {
            success = result;
        }

        @Override
        public void error(String result) {
            error = result;
        }
    }

    @Test
    public void theMapPageIsAnsweredWhenThePluginsCannotBeFetched() throws Exception {
        // No replies are recorded, so fetching all plugins fails and the map page gets an error.
        AnswerFolder.setFolder(Files.createTempDirectory("answers").toFile());
        Application app = H5App.start();
        Page map = new Page();
        WVPluginManager.call(app, null, "CPTGISMapHandler", "queryPluginData", "{}", map);
        GatewayTesting.await(() -> map.error != null);
        assertNotNull(map.error);
        // This handler's error JSON uses the key errorMessage, not msg.
        assertEquals("拉取所有插件失败，请检查网络后重试", JSONObject.parseObject(map.error).getString("errorMessage"));
    }

    @Test
    public void pluginsInTheGatewaysOrderAndTheEditedOrderIsSaved() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        // Three plugins are listed, but the order reply below names only p2 then p1. Only those
        // two are shown, in that order, so p3 is left out.
        GatewayTesting.answer(answers, ALL, "{\"api\":\"" + ALL + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"list\":["
                + "{\"id\":\"p1\",\"name\":\"收件\",\"uri\":\"cunpartner://a\",\"group\":\"cunpartner-applications\"},"
                + "{\"id\":\"p2\",\"name\":\"寄件\",\"uri\":\"cunpartner://b\",\"group\":\"cunpartner-applications\"},"
                + "{\"id\":\"p3\",\"name\":\"打印\",\"uri\":\"cunpartner://c\",\"group\":\"cunpartner-applications\"}]}}");
        GatewayTesting.answer(answers, ORDER, "{\"api\":\"" + ORDER + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"pluginOrder\":[\"p2\",\"p1\"],\"maxCount\":\"8\"}}");
        // Replies are recorded before the app starts.
        Application app = H5App.start();

        Page map = new Page();
        WVPluginManager.call(app, null, "CPTGISMapHandler", "queryPluginData", "{}", map);
        GatewayTesting.await(() -> map.success != null);
        // The first home plugin is p2, following pluginOrder rather than the order of the list
        // reply.
        assertEquals("p2", JSONObject.parseObject(map.success).getJSONArray("homePlugins")
                .getJSONObject(0).getString("pluginId"));

        // The route starts the activity; its intent is taken from the shadow and built with setup.
        BundlePlatform.route(app, "cunpartner://home/myPlugin", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MyPluginActivity activity = Robolectric.buildActivity(MyPluginActivity.class, intent).setup().get();
        // The adapter is filled once the gateway replies arrive, so the test polls until it holds
        // exactly the two ordered plugins.
        GatewayTesting.await(() -> activity.cunPartnerPluginEditView.getDragTipAdapter().getCount() == 2);
        assertEquals("寄件", ((SimpleTitleTip) activity.cunPartnerPluginEditView.getDragTipAdapter().getItem(0)).getTip());
        assertEquals("收件", ((SimpleTitleTip) activity.cunPartnerPluginEditView.getDragTipAdapter().getItem(1)).getTip());

        // the title bar's 编辑 enters edit mode and its 完成 saves the order
        TextView edit = activity.cunPartnerToolbar.getRightBtn();
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("我的应用", activity.cunPartnerToolbar.getTitleView().getText().toString());
        assertEquals("编辑", edit.getText().toString());
        // The first click enters edit mode and relabels the button. The second click saves, and
        // with no UPDATE reply yet the save fails with a toast.
        edit.performClick();
        assertTrue(activity.cunPartnerPluginEditView.isEditing());
        assertEquals("完成", edit.getText().toString());
        edit.performClick();
        GatewayTesting.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());

        // With the UPDATE reply recorded, the edit view is driven through startEditAction and
        // completeEditAction instead of the toolbar button.
        GatewayTesting.answer(answers, UPDATE, "{\"api\":\"" + UPDATE + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"true\"}}");
        activity.cunPartnerPluginEditView.startEditAction();
        activity.cunPartnerPluginEditView.completeEditAction();
        // Polls on the text because the earlier failure toast is still the latest toast until the
        // new one appears.
        GatewayTesting.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
