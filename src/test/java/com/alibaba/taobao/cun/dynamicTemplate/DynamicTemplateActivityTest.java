/*
 * Routes to the dynamic template page by its scene URI and checks how the gateway's page-container
 * answer becomes list items. open starts the network, storage and template bundles, and writes the
 * answer for the API into a fresh temporary folder. It then routes, builds the started activity
 * and returns the RecyclerView of the first fragment, whose adapter the tests wait on. The
 * separate tests cover sections left out, a banner with images but no targets, an answer with no
 * sections, and a scanned code turning preview mode on.
 */
package com.alibaba.taobao.cun.dynamicTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.taobao.cun.dynamicTemplate.activity.DynamicTemplateActivity;
import com.alibaba.taobao.cun.dynamicTemplate.fragment.AbstractDynamicTemplateFragment;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.preview.DynamicPreviewManager;
import com.taobao.cun.service.qrcode.QrCodeActivator;
import com.taobao.cun.service.qrcode.internal.QrCodeHandler;
import com.taobao.cun.ui.BannerView;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The dynamic template page: routed by scene, its sections come from the gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicTemplateActivityTest {
    private static final String API = "mtop.cuntao.page.container.newdata";

    private RecyclerView open(String sections) throws Exception {
        // Each call starts the bundles again and uses a new answer folder, so answers are not
        // shared between tests.
        Application app = FoundationTestSupport.start(new NetworkActivator(), new StorageActivator(), new DynamicTemplateActivator());
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        GatewayTesting.answer(answers, API, "{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{" + sections + "}}");
        // The scene picks the page content, and param is passed URL-encoded in the query.
        BundlePlatform.route(app, "cunpartner://dynamicTemplate/main?scene=home_tools&param=%7B%22from%22%3A%22test%22%7D", null);
        // Pending main-looper work runs before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicTemplateActivity.class.getName(), started.getComponent().getClassName());
        DynamicTemplateActivity page = Robolectric.buildActivity(DynamicTemplateActivity.class, started).setup().get();
        // The list lives in the page's first fragment, and the cast relies on that fragment being
        // an AbstractDynamicTemplateFragment.
        return ((AbstractDynamicTemplateFragment) page.getSupportFragmentManager().getFragments().get(0)).recyclerView;
    }

    @Test
    public void theSceneSectionsOfKnownTypesBecomeThePagesItems() throws Exception {
        // Three sections go in and only the first is kept: the section without a style and the one
        // with an unknown type are both left out.
        final RecyclerView list = open("\"sections\":[{\"templateType\":\"9\",\"title\":\"工具\",\"style\":{}},"
                + "{\"templateType\":\"9\",\"title\":\"no style\"},{\"templateType\":\"unknown\",\"style\":{}}]");
        GatewayTesting.await(() -> list.getAdapter().getItemCount() == 2);
        // The count of two is the refresh header plus the one kept section, with no footer.
        assertEquals("refresh header + one section (no footer: loading more is off)", 2, list.getAdapter().getItemCount());
    }

    @Test
    public void aBannerWithoutTargetsStillGetsItsImages() throws Exception {
        final RecyclerView list = open("\"sections\":[{\"templateType\":\"9\",\"style\":{\"height\":0.4},\"items\":[{\"type\":\"banner\","
                + "\"style\":{\"width\":1,\"height\":1},\"content\":{\"image\":[\"https://img.example/a.jpg\",\"https://img.example/b.jpg\"]}}]}]");
        GatewayTesting.await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out at 480 by 800 makes the RecyclerView bind its rows, so the
        // banner view exists to be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        BannerView banner = findBanner(list);
        // For two images the banner adapter reports 300, not 2, which is what keeps the pages
        // going round.
        assertEquals("two images page on and on", 300, banner.getAdapter().getCount());
    }

    /**
     * Searches the view tree depth-first and returns the first BannerView it meets, or null if
     * there is none. A view that is not a ViewGroup ends the loop at once because the instanceof
     * check fails.
     */
    private static BannerView findBanner(View view) {
        if (view instanceof BannerView) {
            return (BannerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BannerView found = findBanner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anAnswerWithoutSectionsIsToldAsEmpty() throws Exception {
        // An answer whose data has no sections is reported with a toast instead of being shown as
        // a list.
        open("\"title\":\"x\"");
        GatewayTesting.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取到的数据为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedPreviewCodeTurnsPreviewModeOn() throws Exception {
        DynamicTemplateActivator activator = new DynamicTemplateActivator();
        // This test starts a different set of bundles, with config center and QR code but no
        // network. lazyInit then runs on the same activator instance.
        FoundationTestSupport.start(new StorageActivator(), new ConfigCenterActivator(), new QrCodeActivator(), activator);
        activator.lazyInit();
        // Preview is switched off first, so a later true can only come from the scan.
        DynamicPreviewManager.getInstance().setDynamicPreview(false);
        android.app.Activity scanScreen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The handler parses the scanned text directly, with no camera. A link without
        // preview=true leaves preview off, while the same link with preview=true turns it on and
        // shows a toast.
        new QrCodeHandler(null, scanScreen).parseResult("https://market.example/item?id=1");
        assertFalse(DynamicPreviewManager.getInstance().isDynamicPreview());
        new QrCodeHandler(null, scanScreen).parseResult("https://market.example/item?id=1&preview=true");
        assertTrue(DynamicPreviewManager.getInstance().isDynamicPreview());
        assertEquals("已开启预览模式", ShadowToast.getTextOfLatestToast());
    }
}
