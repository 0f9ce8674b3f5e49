/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.intf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;
import com.taobao.phenix.intf.event.MemCacheMissPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.FileNotFoundException;

/** One image request: the URL, its size limit and listeners; fetch() loads it off the main thread. */
public class PhenixCreator {
    private final Phenix mPhenix;
    private final String mUrl;
    private final CacheKeyInspector mInspector;
    private int mMaxWidth;
    private int mMaxHeight;
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private IPhenixListener<FailPhenixEvent> mFailListener;
    private IPhenixListener<MemCacheMissPhenixEvent> mMemCacheMissListener;
    private IRetryHandlerOnFailure mRetryHandler;
    private BitmapProcessor[] mProcessors = new BitmapProcessor[0];

    PhenixCreator(Phenix phenix, String url, CacheKeyInspector inspector) {
        mPhenix = phenix;
        mUrl = url;
        mInspector = inspector;
    }

    public String url() {
        return mUrl;
    }

    /**
     * Ignored in this stub, unlike Phenix, which uses a smaller cached image first when this is
     * set; the same holds for scaleFromLarge and a larger cached image.
     */
    public PhenixCreator preloadWithSmall(boolean preloadWithSmall) {
        return this;
    }

    public PhenixCreator scaleFromLarge(boolean scaleFromLarge) {
        return this;
    }

    /**
     * This stub ignores onlyCache and still reads the URL, whereas Phenix then answers from its
     * caches alone.
     */
    public PhenixCreator onlyCache() {
        return this;
    }

    public PhenixCreator limitSize(View view) {
        return view == null ? this : limitSize(view, view.getWidth(), view.getHeight());
    }

    public PhenixCreator limitSize(View view, int width, int height) {
        mMaxWidth = width;
        mMaxHeight = height;
        return this;
    }

    /** Thumbnails are decoded at the size limit like any image: there is no thumbnail store. */
    public PhenixCreator asThumbnail(int type, boolean fromMediaStore) {
        return this;
    }

    /** Decoded images are already still frames: there is no animated decoder. */
    public PhenixCreator forceAnimationToBeStatic(boolean force) {
        return this;
    }

    /** Each processor gets the decoded bitmap in turn, before the success listener. */
    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        mProcessors = processors;
        return this;
    }

    /** The stand-in loads the URL as given: there is no image strategy. */
    public PhenixCreator setImageStrategyInfo(Object info) {
        return this;
    }

    /**
     * Placeholders are ignored in this stub; Phenix shows them in the target view while the image
     * loads.
     */
    public PhenixCreator placeholder(int resId) {
        return this;
    }

    public PhenixCreator placeholder(Drawable drawable) {
        return this;
    }

    /**
     * Error drawables are ignored in this stub, so into() leaves the view unchanged on failure
     * instead of showing this drawable as Phenix does.
     */
    public PhenixCreator error(int resId) {
        return this;
    }

    public PhenixCreator error(Drawable drawable) {
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        mFailListener = listener;
        return this;
    }

    public PhenixCreator memCacheMissListener(IPhenixListener<MemCacheMissPhenixEvent> listener) {
        mMemCacheMissListener = listener;
        return this;
    }

    public PhenixCreator retryHandler(IRetryHandlerOnFailure handler) {
        mRetryHandler = handler;
        return this;
    }

    public PhenixTicket into(final ImageView imageView) {
        final IPhenixListener<SuccPhenixEvent> outer = mSuccListener;
        mSuccListener = new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (outer == null || !outer.onHappen(event)) {
                    imageView.setImageDrawable(event.getDrawable());
                }
                return true;
            }
        };
        return fetch();
    }

    public PhenixTicket into(ImageView imageView, int width, int height) {
        limitSize(imageView, width, height);
        return into(imageView);
    }

    /** Loads the image: a memory-cache miss first (there is no memory cache), then success or failure on the main thread. */
    public PhenixTicket fetch() {
        final PhenixTicket ticket = new PhenixTicket();
        ticket.url = mUrl;
        if (mMemCacheMissListener != null) {
            mMemCacheMissListener.onHappen(new MemCacheMissPhenixEvent(mUrl, ticket));
        }
        mPhenix.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                load(ticket, mUrl, true);
            }
        });
        return ticket;
    }

    private void load(final PhenixTicket ticket, String url, boolean mayRetry) {
        Bitmap bitmap = null;
        Throwable cause = null;
        try {
            bitmap = Phenix.decode(mPhenix.readBytes(url), mMaxWidth, mMaxHeight);
            if (bitmap == null) {
                cause = new IllegalStateException("cannot decode " + url);
            }
            for (int i = 0; bitmap != null && i < mProcessors.length; i++) {
                bitmap = mProcessors[i].process(url, null, bitmap);
            }
        } catch (Exception e) {
            cause = e;
        }
        if (bitmap == null && mayRetry && mRetryHandler != null) {
            String retryUrl = mRetryHandler.getRetryUrl(this, cause);
            if (retryUrl != null) {
                load(ticket, retryUrl, false);
                return;
            }
        }
        final Bitmap result = bitmap;
        final Throwable failure = cause;
        mPhenix.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ticket.isCancelled()) {
                    return;
                }
                ticket.setDone();
                if (result != null) {
                    if (mSuccListener != null) {
                        BitmapDrawable drawable = new BitmapDrawable(
                                mPhenix.applicationContext() == null ? null : mPhenix.applicationContext().getResources(), result);
                        mSuccListener.onHappen(new SuccPhenixEvent(mUrl, ticket, drawable));
                    }
                } else if (mFailListener != null) {
                    int code = failure instanceof FileNotFoundException ? 404 : -1;
                    mFailListener.onHappen(new FailPhenixEvent(mUrl, ticket, code, failure));
                }
            }
        });
    }
}
