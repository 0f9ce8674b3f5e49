package com.taobao.cun.bundle.foundation.media.phenix.excompat.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;

import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;

/**
 * A load target as seen by the loader engine. getId() is the key for all of the engine's maps, so
 * two awares that return the same id share one task slot. Preparing a task for one of them cancels
 * the other's differing task. Implementations without a view return null from getWrappedView(),
 * and then the engine shows no error. Returning true from isCollected() makes checkTaskValid
 * report the task as invalid.
 */
public interface IViewAware {
    /**
     * Returns id for view which wrapped by this aware.
     * If id can't be returned return default implementation of {@link #hashCode()}for this aware.
     */
    int getId();

    /**
     * Returns {@link PhenixCreator}. This object consists of Uri and other information for loading image.
     */
    @Nullable
    PhenixCreator getPhenixCreator();

    /**
     * return the {@link PhenixTicket}, which can be used to cancel url loading.
     */
    @Nullable
    PhenixTicket getPhenixTicket();

    /**
     * This method must returns next required size for current aware.
     */
    @Nullable
    PhotoSize getRequiredPhotoSize();

    /**
     * This method must returns PlaceHolder drawable for current aware.
     * If image isn't defined will return a pair of 0 and null.
     */
    @NonNull
    Pair<Integer,Drawable> getPlaceHolderDrawable();

    /**
     * This method must returns Error drawable for current aware.
     * If image isn't defined will return a pair of 0 and null.
     */
    @NonNull
    Pair<Integer,Drawable> getErrorDrawable();

    /**
     * This method must returns {@link LoadPhotoAddition} object. This object stores LoadPhoto addition information for current aware.
     * It can be null if load no configuration.
     */
    @Nullable
    LoadPhotoAddition getLoadPhotoAddition();

    /**
     * This method must returns {@link LoadPhotoDisplayListener} object. This object stores LoadPhoto display listener for current aware.
     * It can be null if load no configuration.
     */
    @Nullable
    LoadPhotoDisplayListener getLoadPhotoDisplayListener();

    /**
     * Returns wrapped view. This is usually {@link android.widget.ImageView ImageView} or {@link android.view.View View}.
     */
    @Nullable
    View getWrappedView();

    /**
     * Returns true if this aware's collected by the GC. This mean that image loading for this aware has no sense (i.e. nobody waits image for it)
     * and can be cancelled for optimization.
     */
    boolean isCollected();

    /**
     * Sets drawable into wrapped view with resourceId.
     *
     * @param resId resource ID, a default image represent
     * @param drawable if the resId is invalid, the drawable api will replace it
     * @return <b>true</b> - if the drawable was set; <b>false</b> - otherwise
     */
    boolean setImageDrawable(@DrawableRes int resId, @Nullable Drawable drawable);

    /**
     * Sets bitmap into wrapped view.
     *
     * @param bitmap Bitmap which will be set to wrapped view
     *
     * @return <b>true</b> - if the bitmap was set; <b>false</b> - otherwise
     */
    boolean setImageBitmap(Bitmap bitmap);
}
