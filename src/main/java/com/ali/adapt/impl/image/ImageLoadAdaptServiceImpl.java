/*
 * Loads images into views or fetches them as drawables through Phenix. A TUrlImageView gets its
 * URL set directly, with bind callbacks attached through the two nested listener classes. Any
 * other ImageView gets a Phenix request whose inline listeners set the drawable and notify. When
 * both width and height are positive, the URL is first rewritten by ImageStrategyDecider with one
 * shared default strategy. Bind callbacks receive the URL in a Bundle under the key "url".
 */
package com.ali.adapt.impl.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ali.adapt.api.image.AliImageBindCallback;
import com.ali.adapt.api.image.AliImageLoadAdaptService;
import com.ali.adapt.api.image.AliImageLoadCallback;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ImageLoadAdaptServiceImpl implements AliImageLoadAdaptService {
    /**
     * Suffix that is cut from URLs before they go to a TUrlImageView.
     */
    private static final String END_IMAGE_URL_MARKER = "END_IMAGE_URL";

    /**
     * One strategy built at class load and reused for every size-based URL rewrite.
     */
    private static final ImageStrategyConfig defaultStrategy = ImageStrategyConfig.newBuilderWithName("default").build();

    @Override
    public void loadImage(ImageView view, String imageUrl) {
        // This shortcut skips the null and empty-URL checks and the listeners that the longer
        // overloads apply.
        if (view instanceof TUrlImageView) {
            ((TUrlImageView) view).setImageUrl(imageUrl);
            return;
        }
        loadImage(view, imageUrl, 0, null);
    }

    @Override
    public void loadImage(ImageView view, String imageUrl, int defaultImageResId) {
        loadImage(view, imageUrl, defaultImageResId, null);
    }

    @Override
    public void loadImage(ImageView view, String imageUrl, int defaultImageResId, final AliImageBindCallback callback) {
        // Width and height of -1 mean no size-based URL rewrite.
        loadImage(view, imageUrl, defaultImageResId, -1, -1, callback);
    }

    @Override
    public void loadImage(ImageView view, String imageUrl, int defaultImageResId, int width, int height) {
        loadImage(view, imageUrl, defaultImageResId, width, height, null);
    }

    @Override
    public void loadImage(final ImageView view, String imageUrl, int defaultImageResId, int width, int height, final AliImageBindCallback callback) {
        // A null view makes the call a no-op, so no callback fires.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty URL clears the view at once, with no load and no callback.
            view.setImageDrawable(null);
            return;
        }
        if (view instanceof TUrlImageView) {
            TUrlImageView tUrlImageView = (TUrlImageView) view;
            // New listeners are set on every call; this path does not use defaultImageResId.
            tUrlImageView.succListener(new ImageLoadSuccessListenerImpl(tUrlImageView, callback));
            tUrlImageView.failListener(new ImageLoadFailureListenerImpl(tUrlImageView, callback));
            if (width > 0 && height > 0) {
                imageUrl = ImageStrategyDecider.decideUrl(imageUrl, width, height, defaultStrategy);
            }
            // The marker is 13 characters long, so "a.jpgEND_IMAGE_URL" becomes "a.jpg".
            if (imageUrl.endsWith(END_IMAGE_URL_MARKER)) {
                imageUrl = imageUrl.substring(0, imageUrl.length() - 13);
            }
            tUrlImageView.setImageUrl(imageUrl);
        } else {
            // Plain ImageViews load through a Phenix request bound to the view's context.
            PhenixCreator creator = Phenix.instance().with(view.getContext()).load(imageUrl);
            // A resource id of 0 or less means no placeholder.
            if (defaultImageResId > 0) {
                creator.placeholder(defaultImageResId);
            }
            creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
                public boolean onHappen(SuccPhenixEvent event) {
                    // A null drawable leaves the view's current image in place, but the callback
                    // still fires.
                    if (event.getDrawable() != null) {
                        view.setImageDrawable(event.getDrawable());
                    }
                    if (callback != null) {
                        callback.onImageBound(makeUrlBundle(event.getUrl()));
                    }
                    return true;
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() {
                public boolean onHappen(FailPhenixEvent event) {
                    if (callback != null) {
                        callback.onImageBindFailed(makeUrlBundle(event.getUrl()), null);
                    }
                    return true;
                }
            });
            // The request does nothing until fetch is called.
            creator.fetch();
        }
    }

    @Override
    public void fetchImage(Context context, String imageUrl, final AliImageLoadCallback callback) {
        fetchImage(context, imageUrl, -1, -1, callback);
    }

    @Override
    public void fetchImage(Context context, final String imageUrl, int width, int height, final AliImageLoadCallback callback) {
        // Callbacks report the requested URL, not the size-adjusted one that is loaded
        String loadUrl = width > 0 && height > 0
                ? ImageStrategyDecider.decideUrl(imageUrl, width, height, defaultStrategy) : imageUrl;
        // Width and height of -1 from the short overload skip the size rewrite here as well.
        Phenix.instance().with(context).load(loadUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                if (callback != null) {
                    callback.onImageLoaded(imageUrl, drawable);
                }
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                if (callback != null) {
                    callback.onImageLoadFailed(imageUrl);
                }
                return true;
            }
        }).fetch();
    }

    /**
     * Does not set the drawable itself. It returns false without notifying when the view is null,
     * the drawable is missing or the bitmap has been recycled. Otherwise it reports the bind and
     * returns true.
     */
    static class ImageLoadSuccessListenerImpl implements IPhenixListener<SuccPhenixEvent> {

        private ImageView view;

        private AliImageBindCallback callback;

        public ImageLoadSuccessListenerImpl(ImageView imageView, AliImageBindCallback bindCallback) {
            this.view = imageView;
            this.callback = bindCallback;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            if (view == null) {
                return false;
            }
            BitmapDrawable drawable = event.getDrawable();
            if (drawable == null || (drawable.getBitmap() == null || drawable.getBitmap().isRecycled())) {
                return false;
            }
            if (callback != null) {
                callback.onImageBound(makeUrlBundle(event.getUrl()));
            }
            return true;
        }
    }

    /**
     * Reports the failure when a callback is present, but returns false in every case.
     */
    static class ImageLoadFailureListenerImpl implements IPhenixListener<FailPhenixEvent> {

        private ImageView view;
        private AliImageBindCallback callback;

        public ImageLoadFailureListenerImpl(ImageView view, AliImageBindCallback callback) {
            this.view = view;
            this.callback = callback;
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            if (view == null) {
                return false;
            }
            if (callback != null) {
                if (callback != null) {
                    callback.onImageBindFailed(makeUrlBundle(event.getUrl()), null);
                }
            }
            return false;
        }
    }

    private static Bundle makeUrlBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return bundle;
    }

}
