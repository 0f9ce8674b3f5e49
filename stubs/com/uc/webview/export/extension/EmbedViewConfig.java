// Stand-in for the UC view's embedded-view settings: the embed tag's attributes.
package com.uc.webview.export.extension;

import java.util.HashMap;

public class EmbedViewConfig {
    public HashMap<String, String> mObjectParam = new HashMap<>();
    public int mWidth;
    public int mHeight;
}
