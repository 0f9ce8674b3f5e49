/*
 * Process-wide holder of the material theme colours. A single lazily created instance keeps a
 * built-in default palette plus an optional palette set by the app. getMaterialThemeColorBean
 * returns the app's palette once it is set, and the default otherwise.
 */
package com.taobao.cun.ui.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;

/**
 * UIKit的全局设置管理类
 */
public final class UIKitGlobalManager {

    /**
     * Holder idiom: INSTANCE is created when the JVM first initialises this class on the first
     * getInstance call, and that class initialisation also makes creation thread-safe.
     */
    static class InnerHolder {
        private static final UIKitGlobalManager INSTANCE = new UIKitGlobalManager();

        private InnerHolder() {}
    }

    public static UIKitGlobalManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    @NonNull
    private final MaterialThemeColorBean defaultMaterialThemeColorBean;

    @Nullable
    private MaterialThemeColorBean materialThemeColorBean;

    private UIKitGlobalManager() {
        MaterialThemeColorBean.Builder builder = new MaterialThemeColorBean.Builder();
        builder.setPrimaryColor("#FFF8F8F8").setDarkPrimaryColor("#FFF8F8F8").setLightPrimaryColor("#AA1996E6")
                .setTitleTextColor("#1996E6").setIconColor("#1996E6").setAccentColor("#1996E6")
                .setPrimaryTextColor("#333333").setSecondaryTextColor("#666666").setDividerColor("#CCCCCC");
        // The default palette is built once, in the only constructor, and the final field keeps
        // this reference for the instance's lifetime.
        defaultMaterialThemeColorBean = builder.build();
    }

    /**
     * 该方法需要在调用继承android.support.v7.app.AppCompatActivity的页面之前调用进行数据设置！
     */
    public void setMaterialThemeColorBean(@NonNull MaterialThemeColorBean materialThemeColorBean) {
        this.materialThemeColorBean = materialThemeColorBean;
    }

    /**
     * 返回当前设置的MaterialThemeColorBean，未设置时返回默认值
     */
    @NonNull
    public MaterialThemeColorBean getMaterialThemeColorBean() {
        return materialThemeColorBean == null ? defaultMaterialThemeColorBean : materialThemeColorBean;
    }
}
