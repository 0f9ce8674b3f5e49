/*
 * Loads an image named by a tag string into a View through Phenix, and routes Phenix's
 * memory-cache-miss, success and failure events back to that view. loadPhoto builds a
 * PhenixCreator request and wraps the view and its options in a StandardViewAware. It registers
 * that wrapper with the shared loader engine, attaches the three listeners, then fetches and
 * stores the returned ticket on the wrapper. Each listener asks the engine through the singleton
 * whether the wrapper's task is still valid before it touches the view. The success and failure
 * listeners then end the task with completeLoadTask. cancelLoadPhoto wraps the view again and asks
 * the same engine to cancel by force.
 */
package com.taobao.cun.bundle.foundation.media.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.phenix.CacheKeyGenerator;
import com.taobao.cun.bundle.foundation.media.phenix.CunRetryHandler;
import com.taobao.cun.bundle.foundation.media.phenix.excompat.ILoaderEngine;
import com.taobao.cun.bundle.foundation.media.phenix.excompat.PhenixLoaderEngine;
import com.taobao.cun.bundle.foundation.media.phenix.excompat.imageaware.IViewAware;
import com.taobao.cun.bundle.foundation.media.phenix.excompat.imageaware.StandardViewAware;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.MemCacheMissPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public final class LoadPhotoHelper {

    /**
     * Obtained once in the constructor; every request in loadPhoto starts from its load call.
     */
    private final Phenix mPhenix;
    /**
     * The listeners reach this engine through getInstance(), so task registration, validity checks
     * and completion all go through this single engine.
     */
    private final ILoaderEngine mLoaderEngine;

    private LoadPhotoHelper() {
        this.mPhenix = Phenix.instance();
        this.mLoaderEngine = new PhenixLoaderEngine();
    }

    /**
     * Holder idiom: INSTANCE is built when InnerHolder is first initialised, and JVM class
     * initialisation creates it once even under concurrent first calls.
     */
    public static LoadPhotoHelper getInstance() {
        return InnerHolder.INSTANCE;
    }

    /**
     * Precondition: the tag must be non-empty. An empty or null tag throws only in debug builds;
     * otherwise the method returns without changing the view or registering a task.
     */
    public void loadPhoto(@NonNull String tag, @NonNull View imageView, @Nullable PhotoSize requiredPhotoSize,
                          @Nullable LoadPhotoAddition loadPhotoAddition, @Nullable LoadPhotoDisplayListener l) {
        if (TextUtils.isEmpty(tag)) {
            //不希望异常直接抛到线上，只提供调试期防范
            if (CunAppContext.isDebugMode()) {
                throw new NullPointerException("the parameter photoId shouldn't be null!");
            }
            return;
        }

        // The tag serves as the load path, and a CacheKeyGenerator is created for each request.
        PhenixCreator creator = mPhenix.load(tag, new CacheKeyGenerator())
                .preloadWithSmall(true)//小图找缓存的策略
                .scaleFromLarge(true)//大图片时要手动缩小展开
                ;

        // When requiredPhotoSize is null or fails checkActualSize, the view-only limitSize
        // overload is used, so the view alone bounds the decoded size.
        if (requiredPhotoSize != null && requiredPhotoSize.checkActualSize()) {//达标尺寸大于0时，才进行精确尺寸控制
            creator.limitSize(imageView, requiredPhotoSize.width, requiredPhotoSize.height);
        } else {
            creator.limitSize(imageView);
        }

        // A resource id above 0 takes priority over a Drawable. An id of 0 or less falls back to
        // the Drawable, and if neither is set the request gets no placeholder or error image. The
        // same rule applies to the error image below.
        if (loadPhotoAddition != null) {//核心占位符和容错符只需要说明一种即可
            if (loadPhotoAddition.getPlaceholderDrawableResId() > 0) {
                creator.placeholder(loadPhotoAddition.getPlaceholderDrawableResId());
            } else if (loadPhotoAddition.getPlaceholderDrawable() != null) {
                creator.placeholder(loadPhotoAddition.getPlaceholderDrawable());
            }

            if (loadPhotoAddition.getErrorDrawableResId() > 0) {
                creator.error(loadPhotoAddition.getErrorDrawableResId());
            } else if (loadPhotoAddition.getErrorDrawable() != null) {
                creator.error(loadPhotoAddition.getErrorDrawable());
            }
        }

        // The listeners receive only this wrapper, so it carries everything they later need: the
        // display listener, the size, and the placeholder and error images. It is registered with
        // the engine under the tag before the request starts.
        StandardViewAware bindViewAware = new StandardViewAware(imageView, creator);
        bindViewAware.setRequiredPhotoSize(requiredPhotoSize);
        bindViewAware.setLoadPhotoAddition(loadPhotoAddition);
        bindViewAware.setLoadPhotoDisplayListener(l);

        //缓存到Engine中
        mLoaderEngine.prepareLoadTask(bindViewAware, tag);

        // All three listeners share the one wrapper, and they are attached before fetch() starts
        // the request.
        creator.memCacheMissListener(new PhenixMemCacheMissListener(bindViewAware))
                .succListener(new PhenixSuccessListener(bindViewAware))
                .failListener(new PhenixFailListener(bindViewAware));

        //针对本地文件，均采用强缓存方案
        if (ExPhenixSchemeType.belongsTo(tag, ExPhenixSchemeType.FILEN, ExPhenixSchemeType.FILES, ExPhenixSchemeType.MEDIA)) {
            // Tags with the FILEN, FILES or MEDIA scheme, as judged by belongsTo on the raw tag,
            // are restricted with onlyCache.
            creator.onlyCache();
        }

        // Only HTTP and HTTPS tags get a CunRetryHandler. The fail listener asks the engine's
        // isRetry before it treats a failure as final.
        if (ExPhenixSchemeType.belongsTo(tag, ExPhenixSchemeType.HTTP, ExPhenixSchemeType.HTTPS)) {
            creator.retryHandler(new CunRetryHandler());
        }

        // fetch() is the last step, and the ticket it returns is stored on the wrapper.
        bindViewAware.setPhenixTicket(creator.fetch());
    }

    /**
     * A null view is ignored. The engine receives a new wrapper holding only the view, not the
     * wrapper instance created in loadPhoto.
     */
    public void cancelLoadPhoto(View imageViewRef) {
        if (imageViewRef == null) {
            return;
        }

        StandardViewAware bindViewAware = new StandardViewAware(imageViewRef);
        mLoaderEngine.cancelLoadTaskForce(bindViewAware);
    }

    /**
     * Returns the same engine that loadPhoto and the listeners use.
     */
    @NonNull
    public ILoaderEngine getLoaderEngine() {
        return mLoaderEngine;
    }

    static class InnerHolder {
        private final static LoadPhotoHelper INSTANCE = new LoadPhotoHelper();

        private InnerHolder() {

        }
    }


    /**
     * Failure handler tied to one wrapper; a new instance is created for each loadPhoto call.
     */
    static class PhenixFailListener implements IPhenixListener<FailPhenixEvent> {

        private final IViewAware mViewAware;

        private PhenixFailListener(@NonNull IViewAware viewAware) {
            this.mViewAware = viewAware;
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            LoadPhotoHelper instance = LoadPhotoHelper.getInstance();
            LoadPhotoDisplayListener displayListener = mViewAware.getLoadPhotoDisplayListener();

            //用于校验Task状态
            boolean valid = instance.mLoaderEngine.checkTaskValid(mViewAware);
            if (valid) {
                final View realImageView = mViewAware.getWrappedView();
                if (realImageView == null) {
                    //imageView被回收了，放弃
                } else {

                    //如果本次失败命中重试策略，就继续执行， 不会回调onFailure
                    boolean r = instance.mLoaderEngine.isRetry(mViewAware);
                    if (r) {
                        // Returning early skips completeLoadTask, so the task stays recorded in
                        // the engine while the retry runs.
                        return false;
                    }

                    //真正失败了，通知监听者即可
                    if (displayListener != null) {
                        displayListener.onLoadFail(realImageView);
                    } else {
                        //缺省的填充容错Drawable即可
                        Pair<Integer, Drawable> errorDrawable = mViewAware.getErrorDrawable();
                        // The pair's first element is a resource id and its second a Drawable;
                        // both are passed to setImageDrawable.
                        mViewAware.setImageDrawable(errorDrawable.first, errorDrawable.second);
                    }
                }
            }

            //结束TaskMap上记录的Task
            instance.mLoaderEngine.completeLoadTask(mViewAware);
            // Every path except a retry reaches completeLoadTask, including an invalid task or a
            // collected view.
            return true;
        }
    }


    /**
     * Success handler tied to one wrapper; a new instance is created for each loadPhoto call.
     */
    static class PhenixSuccessListener implements IPhenixListener<SuccPhenixEvent> {

        private final IViewAware mViewAware;

        private PhenixSuccessListener(@NonNull IViewAware viewAware) {
            this.mViewAware = viewAware;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            LoadPhotoHelper instance = LoadPhotoHelper.getInstance();
            LoadPhotoDisplayListener displayListener = mViewAware.getLoadPhotoDisplayListener();

            //用于校验Task状态
            boolean valid = instance.mLoaderEngine.checkTaskValid(mViewAware);
            if (valid) {
                final View realImageView = mViewAware.getWrappedView();
                if (realImageView == null) {
                    //realImageView被回收了，放弃
                } else {
                    //加载图片成功了，展示对应的图片即可
                    if (event.getDrawable() != null) {
                        if (displayListener != null) {
                            Bitmap bitmap = event.getDrawable().getBitmap();
                            if (bitmap != null) {
                                // The cast selects the onLoadBitmap overload for ImageView; any
                                // other View goes to the View overload.
                                if (realImageView instanceof ImageView) {
                                    displayListener.onLoadBitmap(bitmap, (ImageView) realImageView);
                                } else {
                                    displayListener.onLoadBitmap(bitmap, realImageView);
                                }
                            } else {
                                // Passes 0 as the resource id so the event's drawable itself is
                                // displayed.
                                mViewAware.setImageDrawable(0, event.getDrawable());
                            }
                        } else {
                            //没有监听者时，直接填充加载到的Drawable
                            mViewAware.setImageDrawable(0, event.getDrawable());
                        }
                    } else {
                        //由于是成功的生命周期，确实不应该走到这里来，但是为保证有正确的Drawable填充，给出了处理
                        Pair<Integer, Drawable> placeholder = mViewAware.getPlaceHolderDrawable();
                        if (displayListener == null) {
                            //默认情况下，没显式指定异常处理显示Drawable，就采用给定的默认占位Drawable
                            mViewAware.setImageDrawable(placeholder.first, placeholder.second);
                        } else {
                            displayListener.onLoadPlaceholder(realImageView);
                        }
                    }
                }
            }

            //结束TaskMap上记录的Task
            instance.mLoaderEngine.completeLoadTask(mViewAware);
            // completeLoadTask runs whether or not the task was valid, so the engine's record ends
            // on every success event.
            return true;
        }
    }

    /**
     * Handles a memory-cache miss, when the load goes on to slower sources; it shows the
     * placeholder in the meantime.
     */
    static class PhenixMemCacheMissListener implements IPhenixListener<MemCacheMissPhenixEvent> {

        private final IViewAware mViewAware;

        private PhenixMemCacheMissListener(@NonNull IViewAware viewAware) {
            this.mViewAware = viewAware;
        }

        @Override
        public boolean onHappen(MemCacheMissPhenixEvent event) {
            LoadPhotoHelper instance = LoadPhotoHelper.getInstance();

            //用于校验Task状态
            boolean valid = instance.mLoaderEngine.checkTaskValid(mViewAware);
            if (valid) {
                final View realImageView = mViewAware.getWrappedView();
                if (realImageView == null) {
                    //realImageView被回收了，放弃
                } else {
                    //请求会继续发到本次receiver的后续节点执行加载，所以先填充placeholder是必须的
                    Pair<Integer, Drawable> placeholder = mViewAware.getPlaceHolderDrawable();
                    LoadPhotoDisplayListener displayListener = mViewAware.getLoadPhotoDisplayListener();
                    if (displayListener == null) {
                        //没有任何缓存，默认要填充占位Drawable
                        mViewAware.setImageDrawable(placeholder.first, placeholder.second);
                    } else {
                        displayListener.onLoadPlaceholder(realImageView);
                    }
                }
            }

            return true;
        }

    }

}
