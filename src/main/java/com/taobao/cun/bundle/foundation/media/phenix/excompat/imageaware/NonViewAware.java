/*
 * Lets the loader engine track a load that has no view. Its identity comes from the photo id,
 * every getter returns null or a (0, null) pair, and both setters report success without drawing
 * anything.
 */
package com.taobao.cun.bundle.foundation.media.phenix.excompat.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;

/**
 * {@link IViewAware} without a view, identified by a photo id.
 */
public class NonViewAware implements IViewAware{

    private final String mPhotoId;

    public NonViewAware(@NonNull String photoId) {
        mPhotoId = photoId;
    }

    @Override
    public int getId() {
        // Equal photo ids give equal ids, so two wrappers for one photo share one engine slot and
        // the later prepareLoadTask replaces the earlier one. An empty id falls back to this
        // instance's identity hash, which is distinct per wrapper.
        return TextUtils.isEmpty(mPhotoId) ? super.hashCode() : mPhotoId.hashCode();
    }

    @Override
    @NonNull
    public Pair<Integer,Drawable> getPlaceHolderDrawable() {
        return new Pair<>(0,null);
    }

    @Override
    @NonNull
    public Pair<Integer,Drawable> getErrorDrawable() {
        return new Pair<>(0,null);
    }

    @Override
    @Nullable
    public LoadPhotoAddition getLoadPhotoAddition() {
        return null;
    }

    @Override
    @Nullable
    public PhenixCreator getPhenixCreator() {
        // With no creator, checkTaskValid returns false, and completeLoadTask and cancelLoadTask
        // return before removing anything; only cancelLoadTaskForce or cancelRetryLoadTask clear
        // this wrapper's entry.
        return null;
    }

    @Override
    @Nullable
    public PhenixTicket getPhenixTicket() {
        return null;
    }

    @Override
    @Nullable
    public PhotoSize getRequiredPhotoSize() {
        return null;
    }

    @Override
    @Nullable
    public LoadPhotoDisplayListener getLoadPhotoDisplayListener() {
        return null;
    }

    @Override
    @Nullable
    public View getWrappedView() {
        return null;
    }

    @Override
    public boolean isCollected() {
        return false;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        return true;
    }

    @Override
    public boolean setImageDrawable(@DrawableRes int resId, @Nullable Drawable drawable) {
        // Returns true so that callers treat the image as delivered even though nothing is drawn.
        return true;
    }
}
