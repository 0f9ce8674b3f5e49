/*
 * Stand-in for the image-search SDK's object detector over the camera preview. The detector (an
 * engine) is not rebuilt: none is made for the page.
 */
package com.etao.feimagesearch.intelli;

import android.content.Context;
import android.view.View;

public class IntelliDetectManger {

    /** What the page hears from the detector. */
    public interface IntelliDetectCallback {
    }

    public static IntelliDetectManger createForSys(Context context, IntelliDetectCallback callback) {
        return null;
    }

    public View getRootView() {
        return null;
    }

    public void onDestroy() {
    }
}
