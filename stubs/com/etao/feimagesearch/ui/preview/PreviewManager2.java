/*
 * Stand-in for the image-search SDK's pop-up of the newest album picture. No picture is offered.
 */
package com.etao.feimagesearch.ui.preview;

import android.app.Activity;
import android.view.View;

import com.etao.imagesearch.component.preview.DefaultPreviewListener;
import com.etao.imagesearch.component.preview.PreviewManager;

public class PreviewManager2 {

    public static void showPreview(Activity activity, View anchor, int x, int y,
                                   PreviewManager.Direction direction, DefaultPreviewListener listener) {
    }
}
