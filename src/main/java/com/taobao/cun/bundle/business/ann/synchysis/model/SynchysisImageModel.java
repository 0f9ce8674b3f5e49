/*
 * Describes one image block: the photo id and key, placeholder and error images, and a single
 * ImageViewProperty that is also the root view property. Size, scale type, the property's
 * dynamic-height flag and its height/width ratio are forwarded straight into that property, while
 * the placeholder and the error image are each held either as a drawable resource id or as a
 * Drawable, never both. The useActualHeightWidthRatio flag lives only on the model.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisType;
import com.taobao.cun.bundle.business.ann.synchysis.property.ImageViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;

/**
 * 文件描述：图文同步解析类型
 */
public class SynchysisImageModel implements ISynchysisModel {
    /**
     * Resource id 0 marks that no resource is set; the setters reject any id at or below it.
     */
    public static final int INVALID_RES_ID = 0;
    private String key; // 本图片描述的key
    private String photoId; // 图片的ID
    /**
     * Defaults to true and is read and written only through isDynamicHeightWidthRatio and
     * setDynamicHeightWidthRatio; it is not copied into imageProperty.
     */
    private boolean useActualHeightWidthRatio = true;
    private Drawable placeholderDrawable;//占位图
    private int placeholderDrawableResId = INVALID_RES_ID; // 占位图
    private Drawable errorDrawable; // 错误时加载图片
    private int errorDrawableResId = INVALID_RES_ID; // 错误时加载图片

    private final ImageViewProperty imageProperty = new ImageViewProperty();

    public SynchysisImageModel() {
        imageProperty.setPadding(12, 6, 12, 6).setBackgroundColor(Color.WHITE);

        // Dynamic height starts enabled on the property; setFixHeightWidthRatio(false) turns it
        // off.
        imageProperty.setDynamicHeight(true);
    }


    //************************************** key ********************************

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    //************************************** imageId ********************************

    /**
     * 获取图片ID
     */
    public String getPhotoId() {
        return photoId;
    }

    /**
     * 设置图片ID
     */
    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }


    //************************************** size ********************************

    public void setWidth(@IntRange(from = ViewGroup.LayoutParams.WRAP_CONTENT) int width) {
        imageProperty.setWidth(width);
    }

    public void setHeight(@IntRange(from = ViewGroup.LayoutParams.WRAP_CONTENT) int height) {
        imageProperty.setHeight(height);
    }

    public boolean isDynamicHeightWidthRatio() {
        return useActualHeightWidthRatio;
    }

    public void setDynamicHeightWidthRatio(boolean useActualHeightWidthRatio) {
        this.useActualHeightWidthRatio = useActualHeightWidthRatio;
    }

    /**
     * 设置图片高度是否按宽高比动态计算
     */
    public void setFixHeightWidthRatio(boolean dynamicHeight) {
        // This overload writes the property's dynamic-height flag, which is independent of
        // useActualHeightWidthRatio above.
        imageProperty.setDynamicHeight(dynamicHeight);
    }

    /**
     * 设置宽高比
     */
    public void setFixHeightWidthRatio(float heightWidthRatio) {
        imageProperty.setHeightWidthRatio(heightWidthRatio);
    }

    //************************************** scaleType ********************************

    public void setScaleType(ImageView.ScaleType type) {
        imageProperty.setScaleType(type);
    }

    //************************************** placeholder ********************************

    /**
     * 获取占位图id
     */
    @DrawableRes
    public int getPlaceholderDrawableResId() {
        return placeholderDrawableResId;
    }

    /**
     * 设置占位图id
     */
    public void setPlaceholderDrawableResId(@DrawableRes int placeholderDrawableResId) {
        // Checks run in order: an id of 0 or less throws IllegalArgumentException first, then an
        // already set Drawable throws IllegalStateException. E.g. setPlaceholderDrawable(d)
        // followed by this call with a valid id fails, while calling this twice with valid ids
        // keeps the last.
        if (placeholderDrawableResId <= INVALID_RES_ID) {
            throw new IllegalArgumentException("plz set valid placeholder drawableRes Id");
        } else if (placeholderDrawable != null) {
            throw new IllegalStateException("u have been set placeholder drawable");
        } else {
            this.placeholderDrawableResId = placeholderDrawableResId;
        }
    }

    /**
     * 获取占位图drawable
     */
    @Nullable
    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    /**
     * 设置占位图drawable
     */
    public void setPlaceholderDrawable(@NonNull Drawable placeholderDrawable) {
        // Whichever form is set first wins: once a positive resource id is stored, a Drawable is
        // refused, yet a Drawable can be replaced repeatedly while no id is set.
        if (placeholderDrawableResId > INVALID_RES_ID) {
            throw new IllegalStateException("u have been set placeholder drawableRes");
        } else {
            this.placeholderDrawable = placeholderDrawable;
        }
    }

    //************************************** error ********************************

    /**
     * 获取错误时占位图id
     */
    @DrawableRes
    public int getErrorDrawableResId() {
        return errorDrawableResId;
    }

    /**
     * 设置错误占位图id
     */
    public void setErrorDrawableResId(@DrawableRes int errorDrawableResId) {
        // Same order as the placeholder check: a non-positive id is refused before the conflict
        // with an existing error Drawable is tested.
        if (errorDrawableResId <= INVALID_RES_ID) {
            throw new IllegalArgumentException("plz set valid error drawableRes Id");
        } else if (this.errorDrawable != null) {
            throw new IllegalStateException("u have been set error drawable");
        } else {
            this.errorDrawableResId = errorDrawableResId;
        }
    }

    /**
     * 获取错误时占位图
     */
    @Nullable
    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    /**
     * 设置错误占位图
     */
    public void setErrorDrawable(@NonNull Drawable errorDrawable) {
        // Refused once a positive error resource id is stored, so at most one of the two error
        // forms is non-default.
        if (errorDrawableResId > INVALID_RES_ID) {
            throw new IllegalStateException("u have been set error drawableRes");
        } else {
            this.errorDrawable = errorDrawable;
        }
    }

    //************************************** property ********************************

    public ImageViewProperty getImageProperty() {
        return imageProperty;
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        // Same object as getImageProperty, so the padding and background set in the constructor
        // belong to the root.
        return imageProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return SynchysisType.IMAGE;
    }
}
