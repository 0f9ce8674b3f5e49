/*
 * Walks the views under the activity's content container depth-first and hands each qualifying
 * view to the analyzer before its children. The content view id is resolved once, and when that
 * view is found under the root the walk starts there. A view and its subtree are skipped in four
 * cases: it is not visible, it fails the centre check while the onlyCenter switch is on, it fails
 * the bottom visible-area check, or it is a Toolbar while NoCheckToolBar is on.
 */
package com.taobao.monitor.terminator.ui;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.utils.ViewUtils;

/**
 * 遍历activity顶级view下名称为content view的所有控件
 */
public class UiContentErgodicImpl implements UiErgodic {

    private final UiAnalysis uiAnalyzer;

    public UiContentErgodicImpl(UiAnalysis uiAnalyzer) {
        this.uiAnalyzer = uiAnalyzer;
    }

    @Override
    public void ergodic(View root) {
        View contentView = null;
        // -1 marks a failed lookup, in which case the walk starts from the given root.
        if (ID.CONTENT_ID != -1) {
            contentView = root.findViewById(ID.CONTENT_ID);
        }

        if (contentView != null) {
            root = contentView;
        }

        innerErgodic(root, root);
    }

    private void innerErgodic(View view, View root) {

        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        if (Switcher.value("onlyCenter", false)) {
            if (!ViewUtils.isInVisibleAreaInCenter70(view, root)) {
                return;
            }
        }

        if (!ViewUtils.isInVisibleAreaAboveBottom(view, root)) {
            return;
        }

        // android.widget.Toolbar exists only from API 21, so the type check stays behind the
        // version test.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Switcher.value("NoCheckToolBar", true)) {
                if (view instanceof Toolbar) {
                    return;
                }
            }
        }

        uiAnalyzer.analysis(view);

        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup)view;
            int childCount = vp.getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                View child = vp.getChildAt(idx);
                // A null child ends the loop for this group, skipping its later siblings.
                if (child == null) {
                    return;
                } else {
                    innerErgodic(child, root);
                }
            }
        }
    }

    static class ID {

        private static int CONTENT_ID;

        static {
            final Resources resource = Global.instance().context().getResources();
            try {
                CONTENT_ID = resource.getIdentifier("content", "id", "android");
            } catch (Throwable throwable) {
                CONTENT_ID = -1;
            }
        };

        private ID() {
        }

    }

}
