/*
 * Immutable bar settings, one group for KitKat and one for Lollipop and later, built through the
 * nested Builder. The fields are package-visible and read by ImmerseHelper, which picks the group
 * matching the running SDK. Each mode defaults to 1 and each boolean option to false.
 */
package com.taobao.cun.ui.materialtheme;

/**
 * 沉浸式配置，KK（4.4）与 L（5.0 及以上）各一套。
 * 状态栏模式：1 不透明，2 透明且内容顶到状态栏下，3 透明且内容由页面自己按边距让出；
 * 导航栏模式：1 不透明，2 透明且内容延伸到导航栏下。
 */
public class ImmerseConfiguration {

    final int statusBarModeInKK;
    final int navigationBarModeInKK;
    /**
     * ImmerseHelper uses this only when choosing its KitKat delegate: with both KitKat modes at 2,
     * true sends all bar handling to TlSbTlNbwFCImmerseMode.
     */
    final boolean fullScreenInKK;
    /**
     * When true, ImmerseHelper sets the window to resize for the soft keyboard.
     */
    final boolean adjustResizeInKK;
    final int statusBarModeInL;
    final int navigationBarModeInL;
    final boolean fullScreenInL;
    final boolean adjustResizeInL;

    /**
     * Copies every value out of the builder, so later builder changes do not reach an already
     * built configuration.
     */
    private ImmerseConfiguration(Builder builder) {
        statusBarModeInKK = builder.statusBarModeInKK;
        navigationBarModeInKK = builder.navigationBarModeInKK;
        fullScreenInKK = builder.fullScreenInKK;
        adjustResizeInKK = builder.adjustResizeInKK;
        statusBarModeInL = builder.statusBarModeInL;
        navigationBarModeInL = builder.navigationBarModeInL;
        fullScreenInL = builder.fullScreenInL;
        adjustResizeInL = builder.adjustResizeInL;
    }

    public static class Builder {
        /**
         * Mode 1 by default, so an untouched builder gives opaque bars.
         */
        private int statusBarModeInKK = 1;
        private int navigationBarModeInKK = 1;
        private boolean fullScreenInKK;
        private boolean adjustResizeInKK;
        private int statusBarModeInL = 1;
        private int navigationBarModeInL = 1;
        private boolean fullScreenInL;
        private boolean adjustResizeInL;

        /**
         * Stored unchecked; ImmerseHelper treats any status mode other than 1 as transparent.
         */
        public Builder setStatusBarModeInKK(int mode) {
            statusBarModeInKK = mode;
            return this;
        }

        /**
         * In ImmerseHelper only 2 makes the navigation bar transparent; other values leave it
         * alone.
         */
        public Builder setNavigationBarModeInKK(int mode) {
            navigationBarModeInKK = mode;
            return this;
        }

        public Builder setFullScreenInKK(boolean fullScreen) {
            fullScreenInKK = fullScreen;
            return this;
        }

        public Builder setAdjustResizeInKK(boolean adjustResize) {
            adjustResizeInKK = adjustResize;
            return this;
        }

        public Builder setStatusBarModeInL(int mode) {
            statusBarModeInL = mode;
            return this;
        }

        public Builder setNavigationBarModeInL(int mode) {
            navigationBarModeInL = mode;
            return this;
        }

        public Builder setFullScreenInL(boolean fullScreen) {
            fullScreenInL = fullScreen;
            return this;
        }

        public Builder setAdjustResizeInL(boolean adjustResize) {
            adjustResizeInL = adjustResize;
            return this;
        }

        public ImmerseConfiguration build() {
            return new ImmerseConfiguration(this);
        }
    }
}
