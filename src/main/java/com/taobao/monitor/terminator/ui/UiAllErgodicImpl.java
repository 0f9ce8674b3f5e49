/*
 * Walks a view tree depth-first from the root and hands each visited view to the analyzer before
 * its children. Hidden views are skipped together with their subtrees, except web views. Views
 * outside the root's visible area are skipped as well.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.monitor.terminator.utils.ViewUtils;

/**
 * 遍历activity所有控件
 */
public class UiAllErgodicImpl implements UiErgodic {

	private final UiAnalysis uiAnalyzer;

	public UiAllErgodicImpl(UiAnalysis uiAnalyzer) {
		this.uiAnalyzer = uiAnalyzer;
	}

	@Override
	public void ergodic(View root) {
		innerErgodic(root, root);
	}

	private void innerErgodic(View view, View root) {
		if (view.getVisibility() != View.VISIBLE) {
			if (isWebView(view)) {
				//do nothing
			} else {
				return;
			}
		}

		if (!ViewUtils.isInVisibleArea(view, root)) {
			return;
		}

		uiAnalyzer.analysis(view);

		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup)view;
			int childCount = vp.getChildCount();
			for (int idx = 0; idx < childCount; idx++) {
				View child = vp.getChildAt(idx);
				// A null child ends the loop, so its later siblings in this group are not visited.
				if (child == null) {
					return;
				} else {
					innerErgodic(child, root);
				}
			}
		}
	}

	private boolean isWebView(View view) {
		return view instanceof WebView || view instanceof com.uc.webview.export.WebView;
	}

}
