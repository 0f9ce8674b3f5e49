/*
 * Stand-in for the image-search SDK's bridge: its album is the system's picture picker.
 */
package com.etao.feimagesearch;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class ImageSearchBridge {

    public static void startAlbum(Fragment fragment, String from, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }
}
