/*
 * Applies an ImmerseConfiguration to an Activity's window once, in the constructor, picking the
 * KitKat or Lollipop group by the running SDK. On KitKat with transparent status bar, transparent
 * navigation bar and full screen, everything is delegated to a TlSbTlNbwFCImmerseMode and later
 * calls go to it. Otherwise the constructor sets system UI layout flags, makes bars transparent on
 * Lollipop and records in insets how much content the bars cover. The color setters then write the
 * window's bar colors on Lollipop only, and getInsetsPadding returns the delegate's padding or
 * that record.
 */
package com.taobao.cun.ui.materialtheme;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.cun.ui.materialtheme.compat.RectCompat;
import com.taobao.cun.ui.materialtheme.immerseimpl.TlSbTlNbwFCImmerseMode;
import com.taobao.cun.ui.materialtheme.manager.ActivityConfig;
import com.taobao.cun.ui.materialtheme.manager.ImmerseGlobalConfig;
import com.taobao.cun.ui.materialtheme.widget.ConsumeInsetsFrameLayout;

/**
 * 按 {@link ImmerseConfiguration} 给页面设置状态栏、导航栏。KK 上透明状态栏 + 透明导航栏 + 全屏内容
 * 交给 {@link TlSbTlNbwFCImmerseMode}；其余情况直接设置窗口。内容被栏盖住的部分由 getInsetsPadding 给出。
 */
public class ImmerseHelper implements IImmerseMode {

    private final Activity activity;
    /**
     * Non-null only in the KitKat full-screen case; each method checks it first to choose between
     * delegating and setting the window itself.
     */
    private final IImmerseMode kitKatMode;
    /**
     * Filled only by the constructor; sides that no bar overlaps stay 0.
     */
    private final RectCompat insets = new RectCompat();

    public ImmerseHelper(@NonNull Activity activity, @NonNull ImmerseConfiguration config) {
        this.activity = activity;
        boolean lollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        int statusMode = lollipop ? config.statusBarModeInL : config.statusBarModeInKK;
        int navigationMode = lollipop ? config.navigationBarModeInL : config.navigationBarModeInKK;
        boolean fullScreen = lollipop ? config.fullScreenInL : config.fullScreenInKK;
        boolean adjustResize = lollipop ? config.adjustResizeInL : config.adjustResizeInKK;
        Window window = activity.getWindow();
        // Applied before the delegate branch, so keyboard resizing holds on both paths.
        if (adjustResize) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // E.g. a KitKat config with status 2, navigation 2 and full screen goes to the delegate,
        // while status 3 falls through to the flag path.
        if (!lollipop && statusMode == 2 && navigationMode == 2 && fullScreen) {
            kitKatMode = new TlSbTlNbwFCImmerseMode(activity);
            return;
        }
        kitKatMode = null;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int visibility = window.getDecorView().getSystemUiVisibility();
        if (statusMode != 1) {
            // Status modes 2 and 3 both lay content out under the status bar; LAYOUT_STABLE keeps
            // the layout from shifting when bars show or hide.
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (lollipop) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // The height comes from ImmerseGlobalConfig, which stays 0 until its init runs, and
            // then no top padding is recorded.
            insets.top = ImmerseGlobalConfig.getInstance().getStatusBarHeight();
        }
        if (navigationMode == 2) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (lollipop) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
            ActivityConfig activityConfig = new ActivityConfig(activity);
            // With no navigation bar, bottom and right padding stay 0.
            if (activityConfig.hasNavigtionBar()) {
                // A bottom bar takes its height off the bottom; a side bar in landscape takes its
                // width off the right edge.
                if (activityConfig.isNavigationAtBottom()) {
                    insets.bottom = activityConfig.getNavigationBarHeight();
                } else {
                    insets.right = activityConfig.getNavigationBarWidth();
                }
            }
        }
        // All flags are set in one call, merged with those the decor view already had.
        window.getDecorView().setSystemUiVisibility(visibility);
    }

    @Override
    public void setOnInsetsChangeListener(boolean compat, @Nullable ConsumeInsetsFrameLayout.OnInsetsChangeListener listener) {
        if (kitKatMode != null) {
            kitKatMode.setOnInsetsChangeListener(compat, listener);
        }
    }

    @Override
    public void setStatusColor(int color) {
        if (kitKatMode != null) {
            kitKatMode.setStatusColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void setStatusColorRes(int resId) {
        setStatusColor(ContextCompat.getColor(activity, resId));
    }

    /** 窗口只能设颜色：L 上图片不生效，返回 false */
    @Override
    public boolean setStatusDrawable(@Nullable Drawable drawable) {
        return kitKatMode != null && kitKatMode.setStatusDrawable(drawable);
    }

    @Override
    public boolean setStatusDrawableRes(int resId) {
        return setStatusDrawable(ContextCompat.getDrawable(activity, resId));
    }

    @Override
    public void setNavigationColor(int color) {
        if (kitKatMode != null) {
            kitKatMode.setNavigationColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    @Override
    public void setNavigationColorRes(int resId) {
        setNavigationColor(ContextCompat.getColor(activity, resId));
    }

    @Override
    public boolean setNavigationDrawable(@Nullable Drawable drawable) {
        return kitKatMode != null && kitKatMode.setNavigationDrawable(drawable);
    }

    @Override
    public boolean setNavigationDrawableRes(int resId) {
        return setNavigationDrawable(ContextCompat.getDrawable(activity, resId));
    }

    @NonNull
    @Override
    public RectCompat getInsetsPadding() {
        // Returns the stored object, so repeated calls give the same instance.
        return kitKatMode != null ? kitKatMode.getInsetsPadding() : insets;
    }
}
