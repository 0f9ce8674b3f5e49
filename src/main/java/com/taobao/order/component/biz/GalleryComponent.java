/*
 * Describes a picture gallery: its picture list, a rate and whether it can be closed. All three
 * are read from a GalleryField that getGalleryField builds from the "fields" data on first call
 * and then caches.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

import java.util.List;

public class GalleryComponent extends Component {

    private GalleryField mGalleryField;

    public GalleryComponent() {
    }

    public GalleryComponent(JSONObject data) {
        super(data);
    }

    public GalleryField getGalleryField() {
        if (mGalleryField == null) {
            mGalleryField = mData.getObject("fields", GalleryField.class);
        }
        return mGalleryField;
    }

    public List<PicField> getPicField() {
        return getGalleryField() == null ? null : mGalleryField.pictures;
    }

    /**
     * The rate arrives as text and is parsed on each call, so "1.5" gives 1.5f. A missing or
     * unparsable value throws inside parseFloat; the exception is caught and printed, and the
     * method yields 0.
     */
    public float getRate() {
        if (getGalleryField() == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(mGalleryField.rate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean getGalleryClose() {
        return (getGalleryField() == null ? false : mGalleryField.enableClose);
    }

    public static class PicField {
        public String img;
        public String href;
        public String contentDesc;
    }

    public static class GalleryField {
        public List<PicField> pictures;
        public String rate;
        public boolean enableClose;
    }
}
