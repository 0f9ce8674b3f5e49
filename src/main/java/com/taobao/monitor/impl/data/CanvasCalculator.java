/*
 * Estimates how much of a container is filled with visible content, as a ratio where 1 means
 * complete. calculate starts a recursive walk, and measureVisibility scores each view by its type.
 * A ViewGroup merges its children's scores either by counting fully visible children or through a
 * LineTreeCalculator fed the collected ViewInfo entries. seenDrawables and hasFocusableEditText
 * are shared across the whole walk, and a focusable EditText forces the final result to 1.
 */
package com.taobao.monitor.impl.data;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.monitor.impl.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CanvasCalculator implements ICalculator {

    private static final String TAG = "DrawCalculator2";

    /**
     * A score above this counts as fully visible, both for a child's own score and for a group's
     * line-tree coverage.
     */
    private static final float minVisibleRatio = 0.8f;

    private final View container;

    private final View rootView;

    /**
     * Holds the drawables already credited in the current pass, so an image shared by several
     * ImageViews counts only once.
     */
    private HashSet<Drawable> seenDrawables = new HashSet<>();

    private boolean hasFocusableEditText = false;

    public CanvasCalculator(View container, View rootView) {
        this.container = container;
        this.rootView = rootView;
    }

    /**
     * 测量视图的可见性（可以根据ImageView、TextView之类的视图来计算）
     */
    private float measureVisibility(final View view, List<ViewInfo> list, View rootView) {
        // Views outside the root's visible area score 0 before any other check.
        if (!ViewUtils.isInVisibleArea(view, rootView)) {
            return 0.0f;
        }
        // Short views score 1 even before visibility is checked: with a 2000 px screen height,
        // anything under 100 px tall counts as filled.
        if (view.getHeight() < ViewUtils.screenHeight / 20) {
            return 1.0f;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return 0.0f;
        }
        if (view instanceof ViewStub) {
            return 0.0f;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Webview 需要等到加载进度100%才行
            if (group instanceof WebView) {
                int progress = DefaultWebView.INSTANCE.webViewProgress((WebView) group);
                if (progress == 100) {
                    return 1.0f;
                } else {
                    return 0.0f;
                }
            }
            // Views that WebViewProxy recognizes as web views follow the same all-or-nothing rule
            // on load progress.
            if (WebViewProxy.INSTANCE.isWebView(group)) {
                int progress = WebViewProxy.INSTANCE.webViewProgress(group);
                if (progress == 100) {
                    return 1.0f;
                } else {
                    return 0.0f;
                }
            }
            View[] views = ViewUtils.getChildren(group);
            if (views == null) {
                return 0f;
            }
            int childCount = 0;
            int visibleCount = 0;
            for (View child : views) {
                // Iteration stops at the first null entry, so any later entries are neither scored
                // nor counted.
                if (child == null) {
                    break;
                }
                ++childCount;
                // Each child gets its own list. A child scoring 0.9 adds one ViewInfo for itself
                // and recycles its descendants' entries. A child scoring 0.5 passes its
                // descendants' entries up instead.
                ArrayList<ViewInfo> list1 = new ArrayList<>();
                float ratio = measureVisibility(child, list1, rootView);
                if (ratio > minVisibleRatio) {
                    ++visibleCount;
                    list.add(ViewInfo.obtain(child, rootView));
                    for (ViewInfo info : list1) {
                        info.recycle();
                    }
                } else {
                    list.addAll(list1);
                }
            }
            float ret = 0.0f;
            // Short linear or relative layouts take a shortcut. On a 2000 px screen, a layout
            // under 250 px whose counted children are all visible scores 1, and an empty group
            // never qualifies.
            if (view.getHeight() < ViewUtils.screenHeight / 8) {
                if ((group instanceof LinearLayout || group instanceof RelativeLayout)
                        && childCount == visibleCount && childCount != 0) {
                    ret = 1.0f;
                }
            }
            if (ret == 0.0f) {
                // Otherwise the score is the coverage of the collected entries with a 30 dip
                // tolerance, and anything above 0.8 is rounded up to 1.
                LineTreeCalculator calculator = new LineTreeCalculator(DeviceUtils.dip2px(30));
                ret = calculator.calculate(group, list, rootView);
                if (ret > minVisibleRatio) {
                    ret = 1.0f;
                }
            }
            return ret;
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            // 6.0的兼容性处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (drawable instanceof DrawableWrapper) {
                    drawable = ((DrawableWrapper) drawable).getDrawable();
                }
            }
            // 是可绘制的，并且不是已经统计过的就是有效的
            if (isDrawableSupported(drawable) && !seenDrawables.contains(drawable)) {
                seenDrawables.add(drawable);
                return 1.0f;
            }

            // If the foreground image is missing, unsupported or already credited, the background
            // drawable gets the same test.
            drawable = view.getBackground();
            // 6.0的兼容性处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (drawable instanceof DrawableWrapper) {
                    drawable = ((DrawableWrapper) drawable).getDrawable();
                }
            }
            // 是可绘制的，并且不是已经统计过的就是有效的
            if (isDrawableSupported(drawable) && !seenDrawables.contains(drawable)) {
                seenDrawables.add(drawable);
                return 1.0f;
            }

            return 0.0f;
        }
        if (view instanceof TextView) {
            if (view instanceof EditText) {
                // Any EditText scores 1. The flag takes the focusability of the last EditText
                // visited, and calculate reads it.
                hasFocusableEditText = view.isFocusable();
                return 1.0f;
            } else {
                String text = ((TextView) view).getText().toString();
                if (TextUtils.isEmpty(text)) {
                    return 0.0f;
                } else {
                    return 1.0f;
                }
            }
        }
        return 1.0f;
    }

    /**
     * Only these plain drawable types count as content, and null fails every instanceof check.
     */
    private boolean isDrawableSupported(Drawable drawable) {
        return drawable instanceof BitmapDrawable
                || drawable instanceof NinePatchDrawable
                || drawable instanceof AnimationDrawable
                || drawable instanceof ShapeDrawable
                || drawable instanceof PictureDrawable;
    }

    @Override
    public float calculate() {
        float ret;
        ArrayList<ViewInfo> list = new ArrayList<>();
        ret = measureVisibility(container, list, rootView);
        // Entries are recycled once the score is known. The drawable set is cleared so the next
        // pass can credit the same images again.
        for (ViewInfo viewInfo : list) {
            viewInfo.recycle();
        }
        seenDrawables.clear();
        if (hasFocusableEditText) {
            return 1.0f;
        }
        return ret;
    }

}
