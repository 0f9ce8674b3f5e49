/*
 * Checks under Robolectric that the plugin editor moves a dragged tile, drops a deleted tile, and
 * hands the final order to its completion callback. Gateway and tracing are started before the
 * editor is built. The editor is hosted in a plain activity at a fixed 1080x1920 size. It gets
 * three tiles and a callback, then enters edit mode before any drag or delete runs.
 */
package com.alibaba.cun.assistant.module.home.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.model.bean.PluginTip;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.trace.TraceActivator;
import com.taobao.cun.ui.dragview.bean.SimpleTitleTip;
import com.taobao.cun.ui.dragview.bean.Tip;
import com.taobao.cun.ui.dragview.widget.DragDropGirdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** home/myPlugin: the plugin editor reorders tiles by dragging, deletes them while editing, and hands the order on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CunPartnerPluginEditViewTest {

    /**
     * Turns tips into their title strings so lists can be compared by value; the cast throws
     * ClassCastException for any tip that is not a SimpleTitleTip.
     */
    private static List<String> titles(List<Tip> tips) {
        List<String> out = new ArrayList<>();
        for (Tip tip : tips) {
            out.add(((SimpleTitleTip) tip).getTip());
        }
        return out;
    }

    @Test
    public void dragReordersDeleteRemovesAndCompleteHandsOnTheOrder() throws Exception {
        GatewayTesting.start(RuntimeEnvironment.getApplication());
        new TraceActivator().start(new HashMap<String, Object>(Collections.singletonMap("app-spmA", "cunpartner")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the editor is constructed, because a view's theme attributes are
        // read when it inflates its children.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        CunPartnerPluginEditView editor = new CunPartnerPluginEditView(activity);
        activity.setContentView(editor, new FrameLayout.LayoutParams(1080, 1920));
        editor.setDragData(Arrays.<Tip>asList(new PluginTip("A", 1, "", true),
                new PluginTip("B", 2, "", true), new PluginTip("C", 3, "", true)));
        // Each order passed to onComplete is copied into a new list, so later changes to the
        // editor's list cannot alter what was recorded.
        final ArrayList<List<Tip>> completed = new ArrayList<>();
        editor.setOnCompleteCallback(new CunPartnerPluginEditView.OnCompleteCallback() {
            @Override
            public void onComplete(ArrayList<Tip> dragTips, ArrayList<Tip> addTips) {
                completed.add(new ArrayList<>(dragTips));
            }
        });
        // Edit mode must start before the item views are fetched, since the assertion below
        // expects the item's second child to be visible only while editing.
        editor.startEditAction();

        DragDropGirdView grid = editor.findViewById(R.id.tagdrag_view);
        TipItemView a = (TipItemView) editor.getDragTipAdapter().getView(0, null, grid);
        TipItemView c = (TipItemView) editor.getDragTipAdapter().getView(2, null, grid);
        assertEquals(View.VISIBLE, a.getChildAt(1).getVisibility());
        // Dragging A (index 0) over C (index 2) and dropping moves A to the end: [A, B, C] becomes
        // [B, C, A].
        grid.getDragDropController().onDragStarted(0, 0, a);
        grid.getDragDropController().onDragHovered(0, 0, c);
        grid.getDragDropController().onDragFinished(0, 0);
        assertEquals(Arrays.asList("B", "C", "A"), titles(editor.getDragTipAdapter().getData()));

        // Deleting index 0 of [B, C, A] removes B, so completeEditAction reports [C, A]; no view
        // is passed as the third argument.
        editor.onDeleteClick(editor.getDragTipAdapter().getItem(0), 0, null);
        editor.completeEditAction();
        assertEquals(Arrays.asList("C", "A"), titles(completed.get(0)));
    }
}
