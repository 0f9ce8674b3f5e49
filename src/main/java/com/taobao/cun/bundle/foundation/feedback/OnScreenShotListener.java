/*
 * Listener notified with the file path of a detected screenshot image.
 */
package com.taobao.cun.bundle.foundation.feedback;

public interface OnScreenShotListener {
    public void onShot(String imagePath);
}
