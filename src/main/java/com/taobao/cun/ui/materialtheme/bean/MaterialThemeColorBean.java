/*
 * Holds a fixed set of theme colors. The colors are grouped into Material Design roles and
 * app-specific roles for the status bar, toolbar, navigation bar, progress bars, action texts and
 * touch feedback. Callers create a Builder, whose fields already carry a default for every color,
 * override what they need through chained setters, and call build(). Most colors have two setters:
 * an int overload that stores an ARGB value unchanged, and a String overload that skips null or
 * empty text and otherwise parses it with Color.parseColor. build() hands the Builder to the
 * private constructor, which copies each value into a final field that plain getters read back.
 */
package com.taobao.cun.ui.materialtheme.bean;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * The constructor is private, so Builder.build() is the only way to get an instance. With every
 * field final and no setters, a bean's fields never change after it is built.
 */
public class MaterialThemeColorBean {
    /******************* 材料设计颜色 *****************/
    // 主要的颜色
    private final int primaryColor;
    // 更深的颜色
    private final int darkPrimaryColor;
    // 更浅的颜色
    private final int lightPrimaryColor;
    // 高亮色，比如滚动条激活状态色
    private final int accentColor;
    // 标题文字色，比如toolbar标题颜色
    private final int titleTextColor;
    // 图标色，比如toolbar的导航图标
    private final int iconColor;
    // 主要的文字颜色
    private final int primaryTextColor;
    // 次要的文字颜色
    private final int secondaryTextColor;
    // 分割线
    private final int dividerColor;

    /******************* 自定义颜色 *****************/
    // 状态栏颜色
    private final int statusBarColor;
    // 导航栏颜色
    private final int toolbarColor;
    // 底部栏颜色
    private final int navigationBarColor;
    // 导航栏的导航图标颜色
    private final int toolbarNavigationIconColor;
    // 导航栏的标题颜色
    private final int toolbarTitleTextColor;
    // 导航栏的副标题颜色
    private final int toolbarSubTitleTextColor;
    // 导航栏的栏进度条颜色
    private final int toolbarProgressBarColor;
    // 导航栏的右边刷新图标颜色
    private final int toolbarRightRefreshIconColor;
    // 导航栏的右边图标颜色
    private final int toolbarRightIconColor;
    // 导航栏的溢出图标颜色
    private final int toolbarOverflowIconColor;
    /**
     * Separate from toolbarProgressBarColor, and each has its own setter. The Builder default is
     * #00BA39, the same value the action text colors start with.
     */
    private final int progressBarColor;
    // 操作按钮颜色
    private final ColorStateList positiveActionTextColor;
    /**
     * Like the positive color above, these hold a ColorStateList rather than one int, so the text
     * color can differ by view state such as pressed or disabled.
     */
    private final ColorStateList negativeActionTextColor;
    private final ColorStateList neutralActionTextColor;
    // 点击背景
    private final int pressedColor;
    // 波纹颜色
    private final int rippleColor;

    /**
     * Copies the Builder's values one to one, with no checks or derived values. The Builder's
     * actionTextColor is not copied because it only seeds the three action defaults.
     */
    private MaterialThemeColorBean(Builder builder) {
        this.primaryColor = builder.mPrimaryColor;
        this.darkPrimaryColor = builder.mDarkPrimaryColor;
        this.lightPrimaryColor = builder.mLightPrimaryColor;
        this.accentColor = builder.mAccentColor;
        this.titleTextColor = builder.mTitleTextColor;
        this.iconColor = builder.mIconColor;
        this.primaryTextColor = builder.mPrimaryTextColor;
        this.secondaryTextColor = builder.mSecondaryTextColor;
        this.dividerColor = builder.mDividerColor;
        this.statusBarColor = builder.mStatusBarColor;
        this.toolbarColor = builder.mToolbarColor;
        this.navigationBarColor = builder.mNavigationBarColor;
        this.toolbarNavigationIconColor = builder.mToolbarNavigationIconColor;
        this.toolbarTitleTextColor = builder.mToolbarTitleTextColor;
        this.toolbarSubTitleTextColor = builder.mToolbarSubTitleTextColor;
        this.toolbarProgressBarColor = builder.toolbarProgressBarColor;
        this.toolbarRightRefreshIconColor = builder.mToolbarRightRefreshIconColor;
        this.toolbarRightIconColor = builder.mToolbarRightIconColor;
        this.toolbarOverflowIconColor = builder.mToolbarOverflowIconColor;
        this.progressBarColor = builder.progressBarColor;
        // The three action colors are copied by reference. A bean built without any action setter
        // therefore holds one shared ColorStateList object in all three fields.
        this.positiveActionTextColor = builder.positiveActionTextColor;
        this.negativeActionTextColor = builder.negativeActionTextColor;
        this.neutralActionTextColor = builder.neutralActionTextColor;
        this.pressedColor = builder.pressedColor;
        this.rippleColor = builder.rippleColor;
    }

    /**
     * Every int getter returns a packed ARGB value. The default #03A9F4 has no alpha digits, so
     * Color.parseColor returns 0xFF03A9F4, which is fully opaque.
     */
    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getDarkPrimaryColor() {
        return darkPrimaryColor;
    }

    public int getLightPrimaryColor() {
        return lightPrimaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public int getToolbarNavigationIconColor() {
        return toolbarNavigationIconColor;
    }

    public int getToolbarTitleTextColor() {
        return toolbarTitleTextColor;
    }

    public int getToolbarSubTitleTextColor() {
        return toolbarSubTitleTextColor;
    }

    @ColorInt
    public int getToolbarProgressBarColor() {
        return toolbarProgressBarColor;
    }

    public int getToolbarRightRefreshIconColor() {
        return toolbarRightRefreshIconColor;
    }

    public int getToolbarRightIconColor() {
        return toolbarRightIconColor;
    }

    @ColorInt
    public int getToolbarOverflowIconColor() {
        return toolbarOverflowIconColor;
    }

    @ColorInt
    public int getProgressBarColor() {
        return progressBarColor;
    }

    /**
     * Non-null as long as no per-role setter has been given null, since the Builder starts all
     * three from a ColorStateList built in its field initializer.
     */
    @NonNull
    public ColorStateList getPositiveActionTextColor() {
        return positiveActionTextColor;
    }

    @NonNull
    public ColorStateList getNegativeActionTextColor() {
        return negativeActionTextColor;
    }

    @NonNull
    public ColorStateList getNeutralActionTextColor() {
        return neutralActionTextColor;
    }

    @ColorInt
    public int getPressedColor() {
        return pressedColor;
    }

    @ColorInt
    public int getRippleColor() {
        return rippleColor;
    }

    /**
     * Mutable staging area for the bean. Each field starts at a default, so build() with no setter
     * calls still yields a complete theme. Every setter returns this for chaining, and the last
     * call that reaches a field wins.
     */
    public static class Builder {
        // 主要的颜色
        private int mPrimaryColor = Color.parseColor("#03A9F4");
        // 更深的颜色
        private int mDarkPrimaryColor = Color.parseColor("#0288D1");
        // 更浅的颜色
        private int mLightPrimaryColor = Color.parseColor("#B3E5FC");
        // 高亮色，比如滚动条激活状态色
        private int mAccentColor = Color.parseColor("#03A9F4");
        // 标题文字色，比如toolbar标题颜色
        private int mTitleTextColor = Color.parseColor("#FFFFFF");
        // 图标色，比如toolbar的导航图标
        private int mIconColor = Color.parseColor("#FFFFFF");
        // 主要的文字颜色
        private int mPrimaryTextColor =  Color.parseColor("#212121");
        // 次要的文字颜色
        private int mSecondaryTextColor = Color.parseColor("#757575");
        // 分割线颜色
        private int mDividerColor = Color.parseColor("#BDBDBD");

        /**
         * Written in the eight-digit #AARRGGBB form with alpha FF, so it parses to 0xFFB5B5B5.
         * That is the same value the six-digit #B5B5B5 below gives the navigation bar.
         */
        private int mStatusBarColor = Color.parseColor("#FFB5B5B5");
        // 导航栏颜色
        private int mToolbarColor = Color.parseColor("#FFF8F8F8");
        private int mNavigationBarColor = Color.parseColor("#B5B5B5");
        // 导航栏的导航图标颜色
        private int mToolbarNavigationIconColor = Color.parseColor("#555555");
        // 导航栏的标题颜色
        private int mToolbarTitleTextColor = Color.parseColor("#222222");
        // 导航栏的副标题颜色
        private int mToolbarSubTitleTextColor = Color.parseColor("#222222");
        // 导航栏的栏进度条颜色
        private int toolbarProgressBarColor = Color.WHITE;
        // 导航栏的右边刷新图标颜色
        private int mToolbarRightRefreshIconColor = Color.parseColor("#555555");
        // 导航栏的右边图标颜色
        private int mToolbarRightIconColor = Color.parseColor("#555555");
        // 导航栏的溢出图标颜色
        private int mToolbarOverflowIconColor = Color.BLACK;

        /**
         * Defaults to the same value as the action text colors, but the two are independent:
         * changing one through its setter leaves the other at its default.
         */
        private int progressBarColor = Color.parseColor("#00BA39");

        /**
         * Seed for the three action color fields below. It must stay declared above them, because
         * Java rejects an initializer that reads a later field by its simple name. Only these
         * initializers read it; the action setters assign the three fields directly and never
         * update it.
         */
        private ColorStateList actionTextColor = ColorStateList.valueOf(Color.parseColor("#00BA39"));
        // 操作按钮颜色
        private ColorStateList positiveActionTextColor = actionTextColor;
        private ColorStateList negativeActionTextColor = actionTextColor;
        private ColorStateList neutralActionTextColor = actionTextColor;

        // 点击背景
        private int pressedColor = Color.parseColor("#99CCCCCC");
        // 波纹颜色
        private int rippleColor = Color.parseColor("#99CCCCCC");

        /**
         * Stores the int unchanged, so the alpha byte must be set: 0x03A9F4 has alpha 0 and would
         * draw fully transparent, while 0xFF03A9F4 is the opaque default.
         */
        public Builder setPrimaryColor(int primaryColor) {
            this.mPrimaryColor = primaryColor;
            return this;
        }

        /**
         * TextUtils.isEmpty is true for both null and empty text, and either leaves the current
         * value in place. Otherwise Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and
         * throws IllegalArgumentException on text it cannot read. The throw happens before the
         * assignment, so the field keeps its old value. Each String setter below follows this same
         * pattern.
         */
        public Builder setPrimaryColor(@Nullable String primaryColor) {
            if (!TextUtils.isEmpty(primaryColor)) {
                this.mPrimaryColor = Color.parseColor(primaryColor);
            }

            return this;
        }

        public Builder setDarkPrimaryColor(int darkPrimaryColor) {
            this.mDarkPrimaryColor = darkPrimaryColor;
            return this;
        }

        public Builder setDarkPrimaryColor(@Nullable String darkPrimaryColor) {
            if (!TextUtils.isEmpty(darkPrimaryColor)) {
                this.mDarkPrimaryColor = Color.parseColor(darkPrimaryColor);
            }

            return this;
        }

        public Builder setLightPrimaryColor(int lightPrimaryColor) {
            this.mLightPrimaryColor = lightPrimaryColor;
            return this;
        }

        public Builder setLightPrimaryColor(@Nullable String lightPrimaryColor) {
            if (!TextUtils.isEmpty(lightPrimaryColor)) {
                this.mLightPrimaryColor = Color.parseColor(lightPrimaryColor);
            }

            return this;
        }

        public Builder setAccentColor(int accentColor) {
            this.mAccentColor = accentColor;
            return this;
        }

        public Builder setAccentColor(@Nullable String accentColor) {
            if (!TextUtils.isEmpty(accentColor)) {
                this.mAccentColor = Color.parseColor(accentColor);
            }

            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            this.mTitleTextColor = titleTextColor;
            return this;
        }

        public Builder setTitleTextColor(@Nullable String titleTextColor) {
            if (!TextUtils.isEmpty(titleTextColor)) {
                this.mTitleTextColor = Color.parseColor(titleTextColor);
            }

            return this;
        }

        public Builder setIconColor(int iconColor) {
            this.mIconColor = iconColor;
            return this;
        }

        public Builder setIconColor(@Nullable String iconColor) {
            if (!TextUtils.isEmpty(iconColor)) {
                this.mIconColor = Color.parseColor(iconColor);
            }

            return this;
        }

        public Builder setPrimaryTextColor(int primaryTextColor) {
            this.mPrimaryTextColor = primaryTextColor;
            return this;
        }

        public Builder setPrimaryTextColor(@Nullable String primaryTextColor) {
            if (!TextUtils.isEmpty(primaryTextColor)) {
                this.mPrimaryTextColor = Color.parseColor(primaryTextColor);
            }

            return this;
        }

        public Builder setSecondaryTextColor(int primaryTextColor) {
            this.mSecondaryTextColor = primaryTextColor;
            return this;
        }

        public Builder setSecondaryTextColor(@Nullable String primaryTextColor) {
            if (!TextUtils.isEmpty(primaryTextColor)) {
                this.mSecondaryTextColor = Color.parseColor(primaryTextColor);
            }

            return this;
        }


        public Builder setDividerColor(int dividerColor) {
            this.mDividerColor = dividerColor;
            return this;
        }

        public Builder setDividerColor(@Nullable String dividerColor) {
            if (!TextUtils.isEmpty(dividerColor)) {
                this.mDividerColor = Color.parseColor(dividerColor);
            }

            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            this.mStatusBarColor = statusBarColor;
            return this;
        }

        public Builder setStatusBarColor(@Nullable String statusBarColor) {
            if (!TextUtils.isEmpty(statusBarColor)) {
                this.mStatusBarColor = Color.parseColor(statusBarColor);
            }

            return this;
        }

        public Builder setToolbarColor(int toolbarColor) {
            this.mToolbarColor = toolbarColor;
            return this;
        }

        public Builder setToolbarColor(@Nullable String toolbarColor) {
            if (!TextUtils.isEmpty(toolbarColor)) {
                this.mToolbarColor = Color.parseColor(toolbarColor);
            }

            return this;
        }

        public Builder setNavigationBarColor(int navigationBarColor) {
            this.mNavigationBarColor = navigationBarColor;
            return this;
        }

        public Builder setNavigationBarColor(@Nullable String navigationBarColor) {
            if (!TextUtils.isEmpty(navigationBarColor)) {
                this.mNavigationBarColor = Color.parseColor(navigationBarColor);
            }

            return this;
        }

        public Builder setToolbarNavigationIconColor(int toolbarNavigationIconColor) {
            this.mToolbarNavigationIconColor = toolbarNavigationIconColor;
            return this;
        }

        public Builder setToolbarNavigationIconColor(@Nullable String toolbarNavigationIconColor) {
            if (!TextUtils.isEmpty(toolbarNavigationIconColor)) {
                this.mToolbarNavigationIconColor = Color.parseColor(toolbarNavigationIconColor);
            }

            return this;
        }

        public Builder setToolbarTitleTextColor(int toolbarTitleTextColor) {
            this.mToolbarTitleTextColor = toolbarTitleTextColor;
            return this;
        }

        public Builder setToolbarTitleTextColor(@Nullable String toolbarTitleTextColor) {
            if (!TextUtils.isEmpty(toolbarTitleTextColor)) {
                this.mToolbarTitleTextColor = Color.parseColor(toolbarTitleTextColor);
            }

            return this;
        }

        public Builder setToolbarSubTitleTextColor(int toolbarSubTitleTextColor) {
            this.mToolbarSubTitleTextColor = toolbarSubTitleTextColor;
            return this;
        }

        public Builder setToolbarSubTitleTextColor(@Nullable String toolbarSubTitleTextColor) {
            if (!TextUtils.isEmpty(toolbarSubTitleTextColor)) {
                this.mToolbarSubTitleTextColor = Color.parseColor(toolbarSubTitleTextColor);
            }

            return this;
        }

        /**
         * Default here is Color.WHITE, 0xFFFFFFFF, a Color constant rather than a parsed string;
         * any int passed in replaces it as given.
         */
        public Builder setToolbarProgressBarColor(@ColorInt int toolbarProgressBarColor) {
            this.toolbarProgressBarColor = toolbarProgressBarColor;
            return this;
        }

        public Builder setToolbarProgressBarColor(@Nullable String toolbarProgressBarColor) {
            if (!TextUtils.isEmpty(toolbarProgressBarColor)) {
                this.toolbarProgressBarColor = Color.parseColor(toolbarProgressBarColor);
            }

            return this;
        }

        public Builder setToolbarRightRefreshIconColor(int toolbarRefreshIconColor) {
            this.mToolbarRightRefreshIconColor = toolbarRefreshIconColor;
            return this;
        }

        public Builder setToolbarRightRefreshIconColor(@Nullable String toolbarRefreshIconColor) {
            if (!TextUtils.isEmpty(toolbarRefreshIconColor)) {
                this.mToolbarRightRefreshIconColor = Color.parseColor(toolbarRefreshIconColor);
            }

            return this;
        }

        public Builder setToolbarRightIconColor(int toolbarRightIconColor) {
            this.mToolbarRightIconColor = toolbarRightIconColor;
            return this;
        }

        public Builder setToolbarRightIconColor(@Nullable String toolbarRightIconColor) {
            if (!TextUtils.isEmpty(toolbarRightIconColor)) {
                this.mToolbarRightIconColor = Color.parseColor(toolbarRightIconColor);
            }

            return this;
        }
        /**
         * Default is Color.BLACK, 0xFF000000, while the other right-side toolbar icons default to
         * #555555.
         */
        public Builder setToolbarOverflowIconColor(@ColorInt int toolbarOverflowIconColor) {
            this.mToolbarOverflowIconColor = toolbarOverflowIconColor;
            return this;
        }

        public Builder setToolbarOverflowIconColor(@Nullable String toolbarOverflowIconColor) {
            if (!TextUtils.isEmpty(toolbarOverflowIconColor)) {
                this.mToolbarOverflowIconColor = Color.parseColor(toolbarOverflowIconColor);
            }

            return this;
        }

        public Builder setProgressBarColor(@ColorInt int progressBarColor) {
            this.progressBarColor = progressBarColor;
            return this;
        }

        public Builder setProgressBarColor(@Nullable String progressBarColor) {
            if (!TextUtils.isEmpty(progressBarColor)) {
                this.progressBarColor = Color.parseColor(progressBarColor);
            }

            return this;
        }

        /**
         * The chained assignment runs right to left and leaves all three fields pointing to the
         * same object. It also replaces any per-role color set earlier, so to give one role its
         * own color, call that role's setter after this one.
         */
        public Builder setActionTextColor(@NonNull ColorStateList actionColor) {
            this.negativeActionTextColor = this.positiveActionTextColor = this.neutralActionTextColor = actionColor;
            return this;
        }

        /**
         * Null or empty text changes nothing. Otherwise ColorStateList.valueOf wraps the parsed
         * int into a list with one color for every state; for example, "#00BA39" gives 0xFF00BA39
         * whether the view is pressed, focused or disabled. Unreadable text throws from parseColor
         * before any field changes.
         */
        public Builder setActionTextColor(@Nullable String actionColor) {
            if (!TextUtils.isEmpty(actionColor)) {
                setActionTextColor(ColorStateList.valueOf(Color.parseColor(actionColor)));
            }

            return this;
        }

        /**
         * No empty check is needed, since every int is an ARGB value. It goes through the
         * ColorStateList overload, so the three fields end up sharing one object.
         */
        public Builder setActionTextColor(@ColorInt int actionColor) {
            setActionTextColor(ColorStateList.valueOf(actionColor));

            return this;
        }

        /**
         * Replaces only the positive role, so call order with setActionTextColor matters.
         * setActionTextColor(a) then setPositiveActionTextColor(b) leaves negative and neutral at
         * a and positive at b. The reverse order ends with a in all three.
         */
        public Builder setPositiveActionTextColor(@NonNull ColorStateList positiveActionTextColor) {
            this.positiveActionTextColor = positiveActionTextColor;
            return this;
        }

        public Builder setNegativeActionTextColor(@NonNull ColorStateList negativeActionTextColor) {
            this.negativeActionTextColor = negativeActionTextColor;
            return this;
        }

        public Builder setNeutralActionTextColor(@NonNull ColorStateList neutralActionTextColor) {
            this.neutralActionTextColor = neutralActionTextColor;
            return this;
        }

        /**
         * The default #99CCCCCC carries alpha 0x99, which is 153 of 255 or about 60% opaque, so
         * this color is partly see-through. An int passed here keeps whatever alpha it has.
         */
        public Builder setPressedColor(int pressedColor) {
            this.pressedColor = pressedColor;
            return this;
        }

        public Builder setPressedColor(String pressedColor) {
            if (!TextUtils.isEmpty(pressedColor)) {
                this.pressedColor = Color.parseColor(pressedColor);
            }

            return this;
        }

        /**
         * Ripple and pressed colors share the same default but are stored and set independently.
         */
        public Builder setRippleColor(int rippleColor) {
            this.rippleColor = rippleColor;
            return this;
        }

        public Builder setRippleColor(String rippleColor) {
            if (!TextUtils.isEmpty(rippleColor)) {
                this.rippleColor = Color.parseColor(rippleColor);
            }

            return this;
        }

        /**
         * Each call makes a new bean from the Builder's current values, so one Builder can be
         * changed and built again. Ints are copied, so beans built earlier keep their int colors,
         * while ColorStateList fields are shared by reference.
         */
        public MaterialThemeColorBean build() {
            return new MaterialThemeColorBean(this);
        }
    }
}
