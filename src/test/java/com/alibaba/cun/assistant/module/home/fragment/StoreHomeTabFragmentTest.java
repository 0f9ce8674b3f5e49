/*
 * Opens the store home tab in CunRootActivity through the cun/fragment route. The tab loads its
 * sections from the newdata page API, which answers without a page wrapper, and the service-order
 * panel built from them must show the pending item. The toolbar's unread badge follows
 * UnReadMsgUpdateMesage events posted on the default EventBus. The search zone opens the search
 * activity. The layout and text search helpers come from HomeTabFragmentTest.
 */
package com.alibaba.cun.assistant.module.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.root.CunRootActivity;
import com.alibaba.cun.assistant.module.home.search.CunPartnerSearchActivity;
import com.alibaba.cun.assistant.work.message.UnReadMsgUpdateMesage;
import com.taobao.browser.H5App;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/** The store home tab builds template home_digital_store_home, shows the unread badge and opens search. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTabFragmentTest {

    @Test
    public void templateFromTheGatewayUnreadBadgeAndSearch() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        // The store tab reads a different page API from the home tab, and its sections sit
        // directly under data.
        GatewayTesting.answer(answers, "mtop.cuntao.page.container.newdata", "{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"sections\":[{\"templateType\":\"11\",\"ext\":{\"extType\":\"3\"}}]}}");
        GatewayTesting.answer(answers, "mtop.taobao.cuntao.serviceorder.query.statistics", "{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"data\":[{\"title\":\"待取件\",\"pendingCount\":3}]}}");
        Application app = H5App.start();
        BundlePlatform.route(app, "cunpartner://cun/fragment?fragmentClassName=" + StoreHomeTabFragment.class.getName(), null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CunRootActivity activity = Robolectric.buildActivity(CunRootActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        GatewayTesting.await(() -> HomeTabFragmentTest.shown(root, "待取件") != null);
        assertEquals("待取件", HomeTabFragmentTest.shown(root, "待取件").getText().toString());

        TextView unread = root.findViewById(R.id.map_tab_toolbar_message_tv);
        // 120 unread is over the badge's limit, so it shows "99+" and becomes visible.
        EventBus.getDefault().post(new UnReadMsgUpdateMesage(120));
        GatewayTesting.await(() -> "99+".equals(unread.getText().toString()));
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("99+", unread.getText().toString());
        // Zero unread hides the badge rather than showing "0".
        EventBus.getDefault().post(new UnReadMsgUpdateMesage(0));
        GatewayTesting.await(() -> unread.getVisibility() == View.GONE);
        assertEquals(View.GONE, unread.getVisibility());

        // Tapping the search zone must start the partner search activity.
        root.findViewById(R.id.map_search_zone).performClick();
        GatewayTesting.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(CunPartnerSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
