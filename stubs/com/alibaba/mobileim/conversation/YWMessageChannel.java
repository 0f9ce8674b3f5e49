// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.conversation;

/** Stand-in for the chat SDK: makes the messages the app sends. */
public class YWMessageChannel {
    public static YWMessage createTextMessage(String text) {
        return new YWMessage(0, text);
    }

    /** An image message; the stand-in keeps only its local path. */
    public static YWMessage createImageMessag(String path, String previewPath, int width, int height, int size, String mimeType) {
        return new YWMessage(1, path);
    }
}
