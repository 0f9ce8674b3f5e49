// Stand-in for the UC view's extension client: names the local file that serves a URL (none by default).
package com.uc.webview.export.extension;

public class UCClient {
    public String getCachedFilePath(String url) {
        return null;
    }
}
