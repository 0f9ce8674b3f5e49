// Stand-in for the UC download listener: Android's DownloadListener.
package com.uc.webview.export;

public interface DownloadListener extends android.webkit.DownloadListener {
}
