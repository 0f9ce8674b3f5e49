/*
 * Declares image loading either straight into an ImageView or as observable LiveData wrapping a
 * Resource of Drawable. Both are driven by an ImageRequest, which carries a URL plus optional
 * placeholder and error drawable resource ids set through chained calls.
 */
package com.alibaba.retail.mobile.wrapper;

import android.arch.lifecycle.LiveData;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.retail.mobile.client.vo.Resource;

public interface ImageService {

    void loadInto(ImageRequest request, ImageView imageView);

    LiveData<Resource<Drawable>> load(ImageRequest request);

    class ImageRequest {

        /**
         * Stays 0 unless placeHolderDrawable(int) is called; the setters return this so a request
         * can be built in one chained expression.
         */
        private int placeHolderDrawable;

        private int errorDrawable;

        public final String url;

        public ImageRequest(String url) {
            this.url = url;
        }

        public ImageRequest placeHolderDrawable(int resId) {
            placeHolderDrawable = resId;
            return this;
        }

        public ImageRequest errorDrawable(int resId) {
            errorDrawable = resId;
            return this;
        }

        public int errorDrawable() {
            return errorDrawable;
        }

        public int placeHolderDrawable() {
            return placeHolderDrawable;
        }

    }

}
