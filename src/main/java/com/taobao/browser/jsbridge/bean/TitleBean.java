/*
 * Holds a title value that is filled through the nested Builder, which writes straight into the
 * fields of one TitleBean. The bean has getters only and no setters of its own.
 */
package com.taobao.browser.jsbridge.bean;

/**
 * A title for the browser's title bar (message 1104): the text, its priority against titles set
 * before, and optional colours.
 */
public class TitleBean {
    private String title;
    private int priority;
    private String titleColor;
    private String titleViewBgColor;

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleViewBgColor() {
        return titleViewBgColor;
    }

    public static class Builder {
        /**
         * The builder makes a single bean when it is created, and build returns that same object.
         * A setter called after build still changes the bean already returned. Fields never set
         * stay null, and priority stays 0.
         */
        private final TitleBean bean = new TitleBean();

        public Builder setTitle(String title) {
            bean.title = title;
            return this;
        }

        public Builder setPriority(int priority) {
            bean.priority = priority;
            return this;
        }

        public Builder setTitleColor(String color) {
            bean.titleColor = color;
            return this;
        }

        public Builder setTitleViewBgColor(String color) {
            bean.titleViewBgColor = color;
            return this;
        }

        public TitleBean build() {
            return bean;
        }
    }
}
