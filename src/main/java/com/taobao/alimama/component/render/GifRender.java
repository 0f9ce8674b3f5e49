/*
 * Renders an animated image from the "image_gif" field into a FIT_CENTER ImageView. It fetches
 * with fetchImage(true) and sizes the request by the ad's bitmapTargetWidth and
 * bitmapTargetHeight, not by the layout size. Either callback completes the view when its status
 * is 1, with a still bitmap or with an AnimatedImageDrawable. It is not among the types that
 * CommonComponent.init registers.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.downloader.ComponentImgDownloader;
import com.taobao.phenix.animate.AnimatedImageDrawable;

public class GifRender extends AbsComponentRender {
    private ImageView imgView;

    @Override
    public void renderView(Context context, JSONObject dataObj, final OnRenderListener listener) {
        imgView = new ImageView(mContext);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setLayoutParams(layoutParams);
        ComponentImgDownloader downloader = new ComponentImgDownloader.Builder(namespace, dataObj.getString("image_gif"))
                .setImageConfig(adConfig.bitmapTargetWidth, adConfig.bitmapTargetHeight, adConfig, pid)
                .setOnFetchListener(new ComponentImgDownloader.OnFetchListener() {
                    @Override
                    public void fetchComplete(Bitmap bitmap, int status) {
                        // A status other than 1 reports nothing, so the listener is never told
                        // about this view.
                        if (status == 1) {
                            imgView.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onRenderComplete(viewIndex, imgView, getViewId());
                            }
                        }
                    }

                    @Override
                    public void fetchGifComplete(AnimatedImageDrawable gifDrawable, int status) {
                        if (status == 1) {
                            imgView.setImageDrawable(gifDrawable);
                            if (listener != null) {
                                listener.onRenderComplete(viewIndex, imgView, getViewId());
                            }
                            }
                        }
                }).build();
        downloader.fetchImage(true);
    }
}
