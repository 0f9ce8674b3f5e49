/*
 * Loads an image file into the view and can animate it: setGifFilePath puts a decoded drawable in
 * the view, and autoPlay starts it later. autoPlay must run after setGifFilePath, and it only
 * moves animated drawables.
 */
package com.taobao.uikit.component;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * 播放本地 GIF 文件的 View：Android 的 Drawable 解码器读出文件，自动播放时动画帧开始走
 */
public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifFilePath(String path) {
        // ImageDecoder exists only from API 28 (P). There, an animated file decodes to an
        // Animatable drawable. A null path skips this branch.
        if (path != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                setImageDrawable(ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(path))));
                // Returning here keeps the static fallback below from replacing the decoded
                // drawable.
                return;
            } catch (IOException e) {
                // decode as a static image below
            }
        }
        // Reached on older APIs, with a null path, or after a decode failure.
        // Drawable.createFromPath returns null for a null path, which clears the view.
        setImageDrawable(Drawable.createFromPath(path));
    }

    public void autoPlay() {
        Drawable drawable = getDrawable();
        // A static drawable, or no drawable at all, is left as it is.
        if (drawable instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) drawable).start();
        }
    }
}
