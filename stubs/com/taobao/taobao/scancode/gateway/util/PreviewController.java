/*
 * Stand-in for the scan-code SDK: what the decoder needs of the page: to start and stop handing it frames.
 */
package com.taobao.taobao.scancode.gateway.util;

public interface PreviewController {
    void startPreview();

    void stopPreview();
}
