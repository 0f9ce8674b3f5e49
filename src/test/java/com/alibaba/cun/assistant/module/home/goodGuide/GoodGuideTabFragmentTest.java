/*
 * Routes to shopguide/newPage from a plain activity, then builds the CunRootActivity that the
 * route starts and checks the good-guide page. The page's sections come from the newdata API, and
 * its service-order panel must show the answered item. No answer is written for its tab config, so
 * that call fails and the page toasts a network error. The back image is checked as visible. The
 * layout and text search helpers are shared from HomeTabFragmentTest.
 */
package com.alibaba.cun.assistant.module.home.goodGuide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.fragment.HomeTabFragmentTest;
import com.alibaba.cun.assistant.module.home.root.CunRootActivity;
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

/** shopguide/newPage: the good-guide page builds scene home_shopguide; its tab config failing is told. */
@RunWith(RobolectricTestRunner.class)
public class GoodGuideTabFragmentTest {

    @Test
    public void theGuidePageBuildsItsSceneAndTellsOfAFailedTabConfig() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        // Only the page sections and the order statistics get answers. The tab-config API has
        // none, so it fails.
        GatewayTesting.answer(answers, "mtop.cuntao.page.container.newdata", "{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"sections\":[{\"templateType\":\"11\",\"ext\":{\"extType\":\"3\"}}]}}");
        GatewayTesting.answer(answers, "mtop.taobao.cuntao.serviceorder.query.statistics", "{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"data\":[{\"title\":\"好物订单\",\"pendingCount\":1}]}}");
        Application app = H5App.start();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        BundlePlatform.route(top, "cunpartner://shopguide/newPage", null);
        // The shopguide route may start its activity later, so the test waits before taking the
        // intent.
        GatewayTesting.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CunRootActivity activity = Robolectric.buildActivity(CunRootActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        GatewayTesting.await(() -> HomeTabFragmentTest.shown(root, "好物订单") != null);
        assertEquals("好物订单", HomeTabFragmentTest.shown(root, "好物订单").getText().toString());
        // The failed tab config shows up only as this toast. The rest of the page still builds
        // from the other answers.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.findViewById(R.id.good_guide_back_img).getVisibility());
    }
}
