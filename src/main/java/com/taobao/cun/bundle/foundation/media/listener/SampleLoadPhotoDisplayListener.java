/*
 * No-op LoadPhotoDisplayListener where each callback does nothing. A caller can extend it and
 * override only the load events it cares about.
 */
package com.taobao.cun.bundle.foundation.media.listener;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public class SampleLoadPhotoDisplayListener implements LoadPhotoDisplayListener {
	@Override
	public void onLoadFail(@NonNull View view) {

	}

	@Override
	public void onLoadPlaceholder(@NonNull View view) {

	}

	@Override
	public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull View view) {

	}

	@Override
	public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull ImageView imageView) {

	}
}
