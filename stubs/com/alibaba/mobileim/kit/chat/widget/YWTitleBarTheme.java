// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.kit.chat.widget;

/** Stand-in for the chat SDK: a title bar theme; each item is an icon, or a text colour and size. */
public class YWTitleBarTheme {
    public static class YWTitleBarItem {
        private int drawableId;
        private int marginLeft;
        private int textColorId;
        private int textSize;

        public int getDrawableId() {
            return drawableId;
        }

        public int getMarginLeft() {
            return marginLeft;
        }

        public int getTextColorId() {
            return textColorId;
        }

        public int getTextSize() {
            return textSize;
        }
    }
}
