/*
 * Checks that starting CunDynamicActivator through FoundationTestSupport registers a
 * "TEMPLATE_DINAMIC" item handler with ComponentEngine and four widgets in AliDinamicX's global
 * config, and that DXCtToastEventHandler shows a toast only for a String argument. setUp starts
 * the activator before each test and builds a fresh Activity, which both tests use as the view and
 * runtime context.
 */
package com.taobao.android.dinamicx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.taobao.cun.cundynamic.CunDynamicActivator;
import com.alibaba.taobao.cun.cundynamic.dinamicx.handler.DXCtToastEventHandler;
import com.alibaba.taobao.cun.cundynamic.dinamicx.view.CunDinamicXView;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The dynamic bundle: its activator joins the DinamicX items to the component engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DynamicBundleTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The handler lookup and the widget count in the tests depend on this activator having run
        // first.
        FoundationTestSupport.start(new CunDynamicActivator());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTemplateItemGetsADinamicViewThatStaysEmptyWithoutTheTemplate() {
        ComponentEngine.INewDynamicItemHandler<CunDinamicXView> handler =
                ComponentEngine.getNewItemHandler("TEMPLATE_DINAMIC");
        // The count is read after startup, so adding or removing a widget registration changes the
        // expected 4.
        assertEquals(4, AliDinamicX.getGlobalConfig().widgetMap.size());
        CunDinamicXView view = handler.createView(activity);
        NewDynamicComponentData model = new NewDynamicComponentData();
        model.template = new NewDynamicComponentData.Template();
        model.template.name = "cun_card";
        model.template.version = "3";
        // Nothing in the test serves this template, so decorate has nothing to render and the
        // view's first child is expected to stay empty.
        model.template.url = "https://templates.example/cun_card.zip";
        handler.decorate(view, model, "home");
        // Rendered template content would appear as children of this first child, which is why its
        // child count is the check.
        ViewGroup parent = (ViewGroup) view.getChildAt(0);
        assertEquals("no template server, so nothing is rendered", 0, parent.getChildCount());
    }

    @Test
    public void toastEventShowsOnlyAStringArgument() {
        DXCtToastEventHandler handler = new DXCtToastEventHandler();
        DXRuntimeContext context = new DXRuntimeContext(activity);
        // An Integer argument and an empty argument array must each leave ShadowToast with no
        // toast; only the later String argument shows one. The event itself is passed as null in
        // every call.
        handler.handleEvent(null, new Object[]{42}, context);
        handler.handleEvent(null, new Object[0], context);
        assertNull(ShadowToast.getLatestToast());
        handler.handleEvent(null, new Object[]{"已保存"}, context);
        assertTrue(ShadowToast.showedToast("已保存"));
    }
}
