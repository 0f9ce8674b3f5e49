/*
 * Stand-in for the Weex renderer's scroller view: a ScrollView that tells its listeners how it
 * scrolls.
 */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class WXScrollView extends ScrollView {
    private final List<WXScrollViewListener> listeners = new ArrayList<>();

    public WXScrollView(Context context) {
        super(context);
    }

    public void addScrollViewListener(WXScrollViewListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        boolean atBottom = getChildCount() > 0 && y + getHeight() >= getChildAt(0).getHeight();
        for (WXScrollViewListener listener : new ArrayList<>(listeners)) {
            listener.onScrollChanged(this, x, y, oldx, oldy);
            listener.onScroll(this, x, y);
            if (atBottom) {
                listener.onScrollToBottom(this, x, y);
            }
        }
    }

    public interface WXScrollViewListener {
        void onScrollChanged(WXScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScroll(WXScrollView view, int x, int y);

        /**
         * This stub never calls onScrollStopped, while Weex's WXScrollView calls it once scrolling
         * comes to rest.
         */
        void onScrollStopped(WXScrollView view, int x, int y);

        void onScrollToBottom(WXScrollView view, int x, int y);
    }
}
