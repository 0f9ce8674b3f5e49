/*
 * Wraps a View through a weak reference so that tracking a load does not keep the view alive. The
 * creator is fixed at construction, while the ticket, required size, addition and display listener
 * are filled in afterwards through setters. The id follows the view's hash, which lets the loader
 * engine match repeated loads into the same view. Drawing happens only on the main thread.
 */
package com.taobao.cun.bundle.foundation.media.phenix.excompat.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;

import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.utils.ViewUtils;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class StandardViewAware implements IViewAware {
    private static final String TAG = "StandardViewAware";
    /**
     * Stays null when the one-argument constructor is used, which makes the engine treat the task
     * as invalid and skip completion.
     */
    private final PhenixCreator mPhenixCreator;
    /**
     * Null until setPhenixTicket is called, and the cancel paths skip a null ticket.
     */
    private PhenixTicket mPhenixTicket;
    /**
     * Once the view is garbage collected, isCollected returns true and checkTaskValid rejects the
     * task.
     */
    protected final Reference<View> mViewRef;
    @Nullable
    private PhotoSize mRequiredPhotoSize;
    @Nullable
    private LoadPhotoAddition mLoadPhotoAddition;
    @Nullable
    private LoadPhotoDisplayListener mLoadPhotoDisplayListener;

    /**
     * Constructor
     *
     * @param view {@link android.view.View View} to work with
     */
    public StandardViewAware(@NonNull View view) {
        mViewRef = new WeakReference<View>(view);
        mPhenixCreator = null;
    }

    /**
     * Constructor
     *
     * @param view {@link android.view.View View} to work with
     * @param phenixCreator {@link PhenixCreator},  target
     */
    public StandardViewAware(@NonNull View view, @NonNull PhenixCreator phenixCreator) {
        mViewRef = new WeakReference<View>(view);
        mPhenixCreator = phenixCreator;
    }

    public void setPhenixTicket(PhenixTicket phenixTicket) {
        mPhenixTicket = phenixTicket;
    }

    public void setRequiredPhotoSize(@Nullable PhotoSize requiredPhotoSize) {
        mRequiredPhotoSize = requiredPhotoSize;
    }

    public void setLoadPhotoAddition(@Nullable LoadPhotoAddition loadPhotoAddition) {
        mLoadPhotoAddition = loadPhotoAddition;
    }

    public void setLoadPhotoDisplayListener(@Nullable LoadPhotoDisplayListener loadPhotoDisplayListener) {
        mLoadPhotoDisplayListener = loadPhotoDisplayListener;
    }

    @Override
    @Nullable
    public View getWrappedView() {
        return mViewRef.get();
    }

    @Override
    public boolean isCollected() {
        return mViewRef.get() == null;
    }

    @Override
    public int getId() {
        View view = mViewRef.get();
        // Two wrappers around the same live view share an id, which is how prepareLoadTask finds
        // and cancels the older ticket. After collection the id falls back to this wrapper's
        // identity hash and no longer matches the entry registered under the view's hash.
        return view == null ? super.hashCode() : view.hashCode();
    }

    @Override
    @Nullable
    public PhenixCreator getPhenixCreator() {
        return mPhenixCreator;
    }

    @Override
    @NonNull
    public PhenixTicket getPhenixTicket() {
        return mPhenixTicket;
    }

    @Override
    @Nullable
    public PhotoSize getRequiredPhotoSize() {
        return mRequiredPhotoSize;
    }

    @Override
    @NonNull
    public Pair<Integer, Drawable> getPlaceHolderDrawable() {
        // Without an addition the engine's failure path in cancelRetryLoadTask passes resource 0
        // and a null drawable. Otherwise it passes both values from the addition, and ViewUtils
        // chooses between them.
        if (mLoadPhotoAddition == null) {
            return new Pair<>(0, null);
        }
        return new Pair<>(mLoadPhotoAddition.getPlaceholderDrawableResId(), mLoadPhotoAddition.getPlaceholderDrawable());
    }

    @Override
    @NonNull
    public Pair<Integer, Drawable> getErrorDrawable() {
        if (mLoadPhotoAddition == null) {
            return new Pair<>(0, null);
        }
        return new Pair<>(mLoadPhotoAddition.getErrorDrawableResId(), mLoadPhotoAddition.getErrorDrawable());
    }

    @Override
    @Nullable
    public LoadPhotoAddition getLoadPhotoAddition() {
        return mLoadPhotoAddition;
    }

    @Override
    @Nullable
    public LoadPhotoDisplayListener getLoadPhotoDisplayListener() {
        return mLoadPhotoDisplayListener;
    }

    @Override
    public boolean setImageDrawable(@DrawableRes int resId, @Nullable Drawable drawable) {
        // Returns false when called off the main thread (after logging) or when the view is gone,
        // without touching the view in either case.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = mViewRef.get();
            if (view != null) {
                ViewUtils.setDrawable(view, resId, drawable);
                return true;
            }
        } else {
            Log.d(TAG, "cann't set drawable to a view in work-thread!");
        }
        return false;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        // Wraps the bitmap with null Resources and resource id 0, so it follows the same
        // main-thread and live-view rules as setImageDrawable.
        return setImageDrawable(0, new BitmapDrawable(null, bitmap));
    }
}
