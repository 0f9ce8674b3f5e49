/*
 * Extends the base view settings with image settings: a scale type that is always applied, and a
 * height-to-width ratio that is passed on only when dynamic height is on. applyView runs the base
 * settings first, then the image settings if the view is a DynamicHeightImageView.
 */
package com.taobao.cun.bundle.business.ann.synchysis.property;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.dynamicheight.DynamicHeightImageView;

/**
 * 请参考{@link ViewProperty}
 */
public class ImageViewProperty extends ViewProperty {

    /**
     * 是否支持根据比例动态改变布局高度
     */
    private boolean dynamicHeight = false;

    /**
     * Default ratio; by the rule in the setHeightWidthRatio comment, a 1000px-wide image would be
     * 400px tall.
     */
    private float heightWidthRatio = 0.4f;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;


    /**
     * 是否根据给定的比例动态配置布局高度
     */
    public boolean isDynamicHeight() {
        return dynamicHeight;
    }

    public ImageViewProperty setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
        return this;
    }

    /**
     * 只有当isDynamicHeight设置为true时有效，图片的高度=图片的宽度*heightWidthRatio
     */
    public ImageViewProperty setHeightWidthRatio(float heightWidthRatio) {
        this.heightWidthRatio = heightWidthRatio;
        return this;
    }

    /**
     * 设置图片的缩放方式
     *
     * @param scaleType 参照{ImageView.ScaleType}默认使用FIT_XY
     */
    public ImageViewProperty setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    @Override
    public void applyView(@NonNull View view) {
        super.applyView(view);
        if (view instanceof DynamicHeightImageView) {
            final DynamicHeightImageView imageView = (DynamicHeightImageView) view;
            // When dynamicHeight is false the ratio is never passed, so setHeightWidthRatio(0.75f)
            // on its own leaves the view unchanged.
            if (this.dynamicHeight) {
                imageView.setHeightWidthRatio(heightWidthRatio);
            }
            imageView.setScaleType(scaleType);
        } else if (CunAppContext.isDebugMode()) {
            throw new IllegalStateException("the parameter view should be a DynamicHeightImageView and also shouldn't be null");
        }
    }
}
