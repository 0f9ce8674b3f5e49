package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.feature.features.RoundRectFeature;

/**
 * 显示网络图片的 ImageView
 */
public class TUrlImageView extends ImageView {

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int mPlaceHoldResId;

    /** 通过图片库加载 url 指向的图片; the placeholder (or nothing) shows until it loads, and with no url */
    public void setImageUrl(String url) {
        if (mPlaceHoldResId != 0) {
            setImageResource(mPlaceHoldResId);
        } else {
            setImageDrawable(null);
        }
        if (url != null) {
            Phenix.instance().load(url).into(this);
        }
    }

    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResId = resId;
    }

    /** The stand-in shows a loaded picture at once, with no fade. */
    public void setFadeIn(boolean fadeIn) {
    }

    /** The stand-in loads the URL as given: there is no image strategy or size suffix. */
    public void setStrategyConfig(Object config) {
    }

    public void setSkipAutoSize(boolean skip) {
    }

    /** 圆角特性：按其半径裁剪轮廓 */
    public void addFeature(final RoundRectFeature feature) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), feature.getRadius());
            }
        });
        setClipToOutline(true);
    }
}
