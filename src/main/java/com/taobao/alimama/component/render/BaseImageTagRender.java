/*
 * Renders an image sub view. It creates a FIT_CENTER ImageView with the renderer's layout params,
 * downloads imageUrl through ComponentImgDownloader sized to those params, and reports the view to
 * the listener only after the bitmap arrives. loadImageView is package-visible so
 * BackgroundViewRender can reuse it with a click URL, and seedForClickEvent is the hook a subclass
 * overrides to log its own click event.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.downloader.ComponentImgDownloader;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.phenix.animate.AnimatedImageDrawable;

public class BaseImageTagRender extends AbsComponentRender {
    /**
     * Set by each loadImageView call and read later in the download callback.
     */
    private ImageView imgView;

    @Override
    public void renderView(Context context, JSONObject dataObj, final OnRenderListener listener) {
        String imgUrl = dataObj.getString("imageUrl");
        // Plain image entries pass no click URL, so no click handler is attached.
        loadImageView(imgUrl, listener, null);
    }

    void loadImageView(final String imgUrl, final OnRenderListener listener, final String clickUrl) {
        imgView = new ImageView(mContext);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(clickUrl)) {
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seedForClickEvent(clickUrl);
                    if (adConfig.urlNavService != null) {
                        adConfig.urlNavService.navTo(namespace, pid, clickUrl, new Bundle());
                    }
                }
            });
        }
        TaoLog.Logd("cpm_component", "BaseImageTagRender x = " + layoutParams.leftMargin
                + " y = " + layoutParams.topMargin + " w = " + layoutParams.width + " h = " + layoutParams.height);
        ComponentImgDownloader downloader = new ComponentImgDownloader.Builder(namespace, imgUrl)
                .setImageConfig(layoutParams.width, layoutParams.height, adConfig, pid)
                .setOnFetchListener(new ComponentImgDownloader.OnFetchListener() {
                    @Override
                    public void fetchComplete(Bitmap bitmap, int status) {
                        // Only status 1 sets the bitmap and reports completion; any other status
                        // leaves the listener uncalled, so the owning component keeps waiting for
                        // this view.
                        if (status == 1) {
                            imgView.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onRenderComplete(viewIndex, imgView, getViewId());
                            }
                        }
                    }
                    @Override
                    public void fetchGifComplete(AnimatedImageDrawable gifDrawable, int status) {

                    }
                }).build();
        downloader.fetchImage(false);
    }

    /**
     * Default click log; BackgroundViewRender overrides it with its own event name.
     */
    void seedForClickEvent(String clickUrl) {
        UserTrackLogs.trackAdLog("cpm_component_image_view_click", "click_url=" + clickUrl + ",component_type=" + containerType);
        KeySteps.mark("cpm_component_image_view_click", "click_url=" + clickUrl + ",component_type=" + containerType );
    }
}
