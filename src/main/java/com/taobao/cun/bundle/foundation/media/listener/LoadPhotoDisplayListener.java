package com.taobao.cun.bundle.foundation.media.listener;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

/**
 * 用于监听网络图片的加载情况
 */
public interface LoadPhotoDisplayListener {
	/**
	 * 加载bitmap时候异常
	 */
	void onLoadFail(@NonNull View view);

	/**
	 * 設置占位圖時候
	 */
	void onLoadPlaceholder(@NonNull View view);

	/**
	 * 实际图片加载完毕后，返回该图片的指针对象
	 *
	 * @param bitmap 目标图片
	 * @param view   加载目标图片的容器
	 */
	void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull View view);

	/**
	 * 实际图片加载完毕后，返回该图片的指针对象
	 *
	 * @param bitmap    目标图片
	 * @param imageView 加载目标图片的ImageView
	 */
	void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull ImageView imageView);
}
