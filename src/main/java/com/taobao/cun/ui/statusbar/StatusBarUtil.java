/*
 * Applies one status bar style, built with Builder, to activities. apply styles a single page, and
 * applyAllPage installs one process-wide lifecycle callback that calls apply on each activity
 * created afterwards. A page is skipped when its class carries DenyStatusBar or its class name was
 * added as a filter page. The style covers the bar color (optionally darkened by a black overlay),
 * a transparent mode that lays content under the bar, dark icons, and extra system UI flags.
 */
package com.taobao.cun.ui.statusbar;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态栏样式：颜色、半透明遮罩、深色字体。apply 作用于一个页面，applyAllPage 作用于此后创建的每个页面，
 * 过滤的页面和带 {@link DenyStatusBar} 的页面除外。
 */
public class StatusBarUtil {

    /**
     * Static so the callback is registered with the Application at most once; later applyAllPage
     * calls only swap the style it uses.
     */
    private static AllPageCallbacks allPageCallbacks;

    /**
     * This is the Builder itself, not a copy, so setters called on it after build still change
     * what this instance applies.
     */
    private final Builder config;

    private StatusBarUtil(Builder config) {
        this.config = config;
    }

    /** 让页面恢复系统默认的状态栏 */
    public static void clearStatusBarFlags(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // SYSTEM_UI_FLAG_VISIBLE replaces the whole flag set, so the layout and light-icon flags
        // that apply may have added are dropped too.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public void apply(Activity activity) {
        // A null activity is ignored, and filtered pages are skipped unless
        // appliedInFixStatusBarTypePage is set.
        if (activity == null || (!config.appliedInFixStatusBarTypePage && isFiltered(activity))) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because
        // setStatusBarColor only takes effect when the window draws the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The caller's flags form the base, and the style flags below are OR-ed onto them rather
        // than replacing them.
        int visibility = config.uiVisibility;
        if (config.transparent) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (config.darkFont) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
        window.setStatusBarColor(getStatusBarColor());
    }

    /** 对此后创建的每个页面生效；再次调用时换成新的样式 */
    public void applyAllPage(Application application) {
        if (allPageCallbacks == null) {
            allPageCallbacks = new AllPageCallbacks();
            application.registerActivityLifecycleCallbacks(allPageCallbacks);
        }
        // Only activities created after this call use the new style; pages already open keep
        // theirs.
        allPageCallbacks.statusBarUtil = this;
    }

    /** 状态栏颜色，叠上 alpha 为 translucentAlpha 的黑色遮罩 */
    public int getStatusBarColor() {
        if (config.transparent) {
            return Color.TRANSPARENT;
        }
        int color = config.statusBarColor;
        // If translucency is off, or the alpha is 0 or less, the color is returned unchanged.
        if (!config.translucentEnable || config.translucentAlpha <= 0) {
            return color;
        }
        // Each RGB channel is scaled by the part the black overlay leaves visible, then rounded,
        // with alpha untouched. For example, translucentAlpha 51 gives keep 0.8, so red 200
        // becomes 160.
        float keep = 1 - config.translucentAlpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep + 0.5f),
            (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f));
    }

    boolean isFiltered(Activity activity) {
        Class<?> cls = activity.getClass();
        // Matching is by exact fully qualified class name, so a subclass of a filtered page is not
        // caught by that entry.
        return cls.isAnnotationPresent(DenyStatusBar.class) || config.filterPages.contains(cls.getName());
    }

    private static class AllPageCallbacks implements Application.ActivityLifecycleCallbacks {
        StatusBarUtil statusBarUtil;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The filter is also checked here, so in all-page mode filtered pages stay unstyled
            // even when appliedInFixStatusBarTypePage is set.
            if (!statusBarUtil.isFiltered(activity)) {
                statusBarUtil.apply(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static class Builder {
        private int statusBarColor = Color.parseColor(CunStatusBarDefaultValue.primaryBackgroundColor);
        private boolean darkFont = CunStatusBarDefaultValue.isDark;
        /**
         * Defaults to 0, which leaves the color as is.
         */
        private int translucentAlpha;
        private boolean translucentEnable = true;
        private boolean transparent;
        private boolean appliedInFixStatusBarTypePage;
        private int uiVisibility;
        private final List<String> filterPages = new ArrayList<>();

        public Builder setStatusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder setDarkFont(boolean darkFont) {
            this.darkFont = darkFont;
            return this;
        }

        /** 0 到 255，状态栏上黑色遮罩的 alpha */
        public Builder setTranslucentAlpha(int alpha) {
            this.translucentAlpha = alpha;
            return this;
        }

        public Builder setTranslucentEnable(boolean enable) {
            this.translucentEnable = enable;
            return this;
        }

        /** 透明状态栏，内容画到状态栏下面 */
        public Builder setStatusBarTransparent() {
            this.transparent = true;
            return this;
        }

        /** 页面本来不应用统一样式（被过滤或带 DenyStatusBar）时，这次 apply 仍然生效 */
        public Builder setAppliedInFixStatusBarTypePage(boolean applied) {
            this.appliedInFixStatusBarTypePage = applied;
            return this;
        }

        public Builder setUiVisibility(int uiVisibility) {
            this.uiVisibility = uiVisibility;
            return this;
        }

        public Builder addFilterPage(String className) {
            filterPages.add(className);
            return this;
        }

        /** 页面的 Class 列表 */
        public Builder addFilterPage(List<?> pages) {
            for (Object page : pages) {
                // Class entries are stored by name; anything else goes through String.valueOf, so
                // plain class-name strings work too.
                filterPages.add(page instanceof Class ? ((Class<?>) page).getName() : String.valueOf(page));
            }
            return this;
        }

        public StatusBarUtil build() {
            return new StatusBarUtil(this);
        }
    }
}
