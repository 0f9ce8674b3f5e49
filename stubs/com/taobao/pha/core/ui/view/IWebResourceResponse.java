// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.ui.view;

import java.io.InputStream;
import java.util.Map;

/** Stand-in for the PHA container SDK: a web view's resource answer. */
public interface IWebResourceResponse {
    String getMimeType();

    String getEncoding();

    InputStream getData();

    Map<String, String> getResponseHeaders();
}
