/*
 * Turns the settings held in a Builder into AMap marker options and marker icons, caching each
 * rendered BitmapDescriptor in CunMapCacheManager under an MD5 key built from the builder's
 * display fields. Callers fill a Builder and call build(). They then either place a marker with
 * createMarkerOptions and give it an icon with bindMarkerIcon, or ask
 * getDefineIconBitmapDescriptor for the descriptor alone. An icon comes from the cache, or from a
 * CunDefineMarkerView or CunRoundMarkerView rendered once that view reports its data is bound;
 * then the marker gets the icon, its tag is registered with the cache manager and the callback
 * fires. The instance keeps the Builder object itself, so fields changed after build() alter the
 * cache key and later icons.
 */
package com.alibaba.cun.assistant.module.home.map.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.cun.assistant.module.home.map.manager.CunMapCacheManager;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapDataManager;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.MD5Helper;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;

/**
 * 地图标记物的构建与图标绑定
 */
public class CunMapMarkerBuilder {
    /**
     * 用来创建自定义的MarkerOption
     */
    Builder builder;

    /**
     * Instances come from Builder.build(), which passes the Builder object itself rather than a
     * copy.
     */
    private CunMapMarkerBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Dispatches on markerType. IMAGE, TEXT and DEFINE use the define view, and ROUND uses the
     * round view. STORE and HOME_TOOL also use the define view, then open the info window and
     * register the marker as the store marker. A markerType outside 0–5 matches no branch, so
     * nothing is bound and the callback is never called.
     */
    public void bindMarkerIcon(Marker marker, Context context, BindMarkerIconCallback callback) {
        if (builder.markerType == MarkerType.IMAGE_MARKER || builder.markerType == MarkerType.TEXT_MARKER
            || builder.markerType == MarkerType.DEFINE_MARKER) {
            bindDefineMarkerIcon(marker, context, callback);
        } else if (builder.markerType == MarkerType.ROUND_MARKER) {
            bindRoundMarkerIcon(marker, context, callback);
        } else if (builder.markerType == MarkerType.STORE_MARKER) {
            bindDefineMarkerIcon(marker, context, callback);
            // Runs as soon as bindDefineMarkerIcon returns, not from its callback, so the info
            // window may open before the icon is set.
            marker.showInfoWindow();
            CunMapCacheManager.getInstance().setStoreMarker(marker);
        } else if (builder.markerType == MarkerType.HOME_TOOL) {
            bindDefineMarkerIcon(marker, context, callback);
            marker.showInfoWindow();
            CunMapCacheManager.getInstance().setStoreMarker(marker);
        }
    }

    /**
     * Every path that returns still calls the callback, including a null marker, so a caller
     * waiting on completion always hears back. A cached descriptor is reused; otherwise a round
     * view is rendered and its result cached.
     */
    private void bindRoundMarkerIcon(Marker marker, Context context, BindMarkerIconCallback callback) {
        if(marker == null) {
            if(callback != null) {
                callback.onComplete();
            }
            return;
        }
        // getBitmapCacheKey recomputes the MD5 on every call; here it runs up to three times for
        // one marker.
        if (CunMapCacheManager.getInstance().getBitmapDescriptor(getBitmapCacheKey()) != null) {
            marker.setIcon(CunMapCacheManager.getInstance().getBitmapDescriptor(getBitmapCacheKey()));
            Logger.i("CunMap", "命中BitmapDescriptor缓存：" + getBitmapCacheKey());
            if (builder.tag != null) {
                CunMapCacheManager.getInstance().addMarkerInfo(marker, builder.tag);
            }
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            Logger.i("CunMap", "create InfoWindowMarker View");
            final CunRoundMarkerView cunRoundMarkerView = new CunRoundMarkerView(context);
            // CunRoundMarkerView calls back before bindViewData returns, so the icon is set
            // synchronously on this path.
            cunRoundMarkerView.bindViewData(builder, new CunRoundMarkerView.BinMarkerDataCallback() {
                @Override
                public void onComplete() {
                    // fromView snapshots the view as it is at this moment, so it must run inside
                    // the callback after text, sizes and fill have been applied.
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromView(cunRoundMarkerView);
                    // Stored before being set on the marker, so any later builder with the same
                    // key takes the cache branch and skips rendering.
                    CunMapCacheManager.getInstance().addBitmapDescriptor(getBitmapCacheKey(), bitmapDescriptor);
                    marker.setIcon(bitmapDescriptor);
                    if (builder.tag != null) {
                        CunMapCacheManager.getInstance().addMarkerInfo(marker, builder.tag);
                    }
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });

        }
    }

    /**
     * 创建markerOptions，没有坐标时返回null
     */
    public MarkerOptions createMarkerOptions() {
        // Only the position is set here; the icon is attached afterwards through bindMarkerIcon.
        // Callers must check for null when latLng is missing.
        MarkerOptions markerOptions = new MarkerOptions();
        if (builder.latLng != null) {
            markerOptions.position(builder.latLng);
        } else {
            return null;
        }
        return markerOptions;
    }

    /**
     * 添加纯文字标记物
     */
    private void addTextMarker(AMap aMap) {
        // Each style value is optional. An unparsable colour is dropped silently and the map's
        // default is kept. A non-integer size such as "14.5" throws NumberFormatException, which
        // is printed, and the default font size stays; "14" gives font size 14.
        TextOptions textOptions = new TextOptions();
        if (StringUtil.isNotBlank(builder.title)) {
            textOptions.text(builder.title);
        }
        if (StringUtil.isNotBlank(builder.textColor)) {
            try {
                textOptions.fontColor(Color.parseColor(builder.textColor));

            } catch (Exception e) {
            }
        }
        if (StringUtil.isNotBlank(builder.textMarkerBackgroundColor)) {
            try {
                textOptions.backgroundColor(Color.parseColor(builder.textMarkerBackgroundColor));
            } catch (Exception e) {
            }
        }

        if (StringUtil.isNotBlank(builder.textSize)) {
            try {
                textOptions.fontSize(Integer.parseInt(builder.textSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (builder.latLng != null) {
            textOptions.position(builder.latLng);
        }
        aMap.addText(textOptions);
    }

    /**
     * 添加图标标记物
     */
    private void addImageMarker(final AMap aMap) {
        // The radius is used as both anchor fractions, so 0.5 centres the icon on the point, and 0
        // keeps the default anchor. The icon source is tried in this order: cache, image URL
        // through Glide, the named defineIcon resource, then defaultResIcon. If none applies, no
        // marker is added.
        final MarkerOptions markerOptions = new MarkerOptions();
        if (builder.radius != 0) {
            markerOptions.anchor(builder.radius, builder.radius);
        }
        if (builder.latLng != null) {
            markerOptions.position(builder.latLng);
        }
        if (CunMapCacheManager.getInstance().hasBitmapDescriptor(getBitmapCacheKey())) {
            markerOptions.icon(CunMapCacheManager.getInstance().getBitmapDescriptor(getBitmapCacheKey()));
            Logger.i("CunMap", "命中BitmapDescriptor缓存：" + getBitmapCacheKey());
            addMarkerInfo(aMap, markerOptions);
        } else {
            if (StringUtil.isNotBlank(builder.imageUrlIcon)) {
                // The marker is added asynchronously and only from onResourceReady with a non-null
                // bitmap; no other outcome of the load adds it.
                Glide.with(CunAppContext.getApplication()).load(builder.imageUrlIcon).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                                    .fromBitmap(resource);
                                CunMapCacheManager.getInstance().addBitmapDescriptor(getBitmapCacheKey(),
                                    bitmapDescriptor);
                                markerOptions.icon(bitmapDescriptor);
                                addMarkerInfo(aMap, markerOptions);
                            }
                        }
                    });
            } else {
                // CunMapDataManager returns -1 when defineIcon has no resource; the lookup is done
                // twice, once to test and once to use.
                if (CunMapDataManager.getInstance().getDefineIcon(builder.defineIcon) != -1) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(
                        CunMapDataManager.getInstance().getDefineIcon(builder.defineIcon));
                    CunMapCacheManager.getInstance().addBitmapDescriptor(getBitmapCacheKey(), bitmapDescriptor);
                    markerOptions.icon(bitmapDescriptor);
                    addMarkerInfo(aMap, markerOptions);
                } else if (builder.defaultResIcon != 0) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(builder.defaultResIcon);
                    CunMapCacheManager.getInstance().addBitmapDescriptor(getBitmapCacheKey(), bitmapDescriptor);
                    markerOptions.icon(bitmapDescriptor);
                    addMarkerInfo(aMap, markerOptions);
                }
            }
        }

    }

    /**
     * 添加标记物
     */
    private void addMarkerInfo(AMap aMap, MarkerOptions markerOptions) {
        // Adds the marker to the map first, because the tag is keyed by the returned Marker
        // object.
        Marker marker = aMap.addMarker(markerOptions);
        if (builder.tag != null) {
            CunMapCacheManager.getInstance().addMarkerInfo(marker, builder.tag);
        }
    }

    /**
     * 给marker赋值icon信息
     */
    public void bindDefineMarkerIcon(Marker marker, Context context, BindMarkerIconCallback callback) {
        // The view needs a Context to be built, so a null context or marker ends at once with the
        // callback and leaves the marker's icon unchanged.
        if(context == null ) {
            if(callback != null) {
                callback.onComplete();
            }
            return;
        }

        if(marker == null) {
            if(callback != null) {
                callback.onComplete();
            }
            return;
        }
        // A cache hit sets the icon and tag and completes synchronously, without creating a view.
        if (CunMapCacheManager.getInstance().getBitmapDescriptor(getBitmapCacheKey()) != null) {
            marker.setIcon(CunMapCacheManager.getInstance().getBitmapDescriptor(getBitmapCacheKey()));
            Logger.i("CunMap", "命中BitmapDescriptor缓存：" + getBitmapCacheKey());
            if (builder.tag != null) {
                CunMapCacheManager.getInstance().addMarkerInfo(marker, builder.tag);
            }
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            Logger.i("CunMap", "create InfoWindowMarker View");
            final CunDefineMarkerView cunDefineMarkerView = new CunDefineMarkerView(context);
            // The icon, tag and callback are applied only when CunDefineMarkerView reports that
            // binding is done.
            cunDefineMarkerView.bindViewData(builder, new CunDefineMarkerView.BinMarkerDataCallback() {
                @Override
                public void onComplete() {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromView(cunDefineMarkerView);
                    CunMapCacheManager.getInstance().addBitmapDescriptor(getBitmapCacheKey(), bitmapDescriptor);
                    marker.setIcon(bitmapDescriptor);
                    if (builder.tag != null) {
                        CunMapCacheManager.getInstance().addMarkerInfo(marker, builder.tag);
                    }
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });

        }
    }

    /**
     * 创建标注Icon
     */
    public void getDefineIconBitmapDescriptor(Context context, final BuildAnnotationBitmapCallback callback) {
        // Without a callback the result would have nowhere to go, so nothing is rendered or
        // cached. This method touches no marker and registers no tag.
        if (callback == null) {
            return;
        }
        if (CunMapCacheManager.getInstance().getBitmapDescriptor(getBitmapCacheKey()) != null) {
            Logger.i("CunMap", "命中BitmapDescriptor缓存：" + getBitmapCacheKey());
            callback.onComplete(CunMapCacheManager.getInstance().getBitmapDescriptor(getBitmapCacheKey()));
        } else {
            Logger.i("CunMap", "create InfoWindowMarker View");
            final CunDefineMarkerView cunDefineMarkerView = new CunDefineMarkerView(context);
            cunDefineMarkerView.bindViewData(builder, new CunDefineMarkerView.BinMarkerDataCallback() {
                @Override
                public void onComplete() {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromView(cunDefineMarkerView);
                    CunMapCacheManager.getInstance().addBitmapDescriptor(getBitmapCacheKey(), bitmapDescriptor);
                    callback.onComplete(bitmapDescriptor);
                }
            });

        }
    }

    /**
     * 创建缓存的key
     */
    public String getBitmapCacheKey() {
        // Only the fields appended here distinguish cached icons. For example,
        // textMarkerBackgroundColor, radius and defaultResIcon are left out. Builders that differ
        // only in those fields reuse one cached icon.
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtil.isNotBlank(builder.title)) {
            stringBuilder.append(builder.title);
        }
        // markerType is always appended, even when every string field is blank; a builder with
        // title "A", type 2 and nothing else hashes "A2".
        stringBuilder.append(builder.markerType + "");
        if (StringUtil.isNotBlank(builder.imageUrlIcon)) {
            stringBuilder.append(builder.imageUrlIcon);
        }
        if (StringUtil.isNotBlank(builder.iconHeight)) {
            stringBuilder.append(builder.iconHeight);
        }
        if (StringUtil.isNotBlank(builder.textHeight)) {
            stringBuilder.append(builder.textHeight);
        }
        if (StringUtil.isNotBlank(builder.iconWidth)) {
            stringBuilder.append(builder.iconWidth);
        }

        if (StringUtil.isNotBlank(builder.textColor)) {
            stringBuilder.append(builder.textColor);
        }
        if (StringUtil.isNotBlank(builder.textSize)) {
            stringBuilder.append(builder.textSize);
        }
        if (StringUtil.isNotBlank(builder.defineIcon)) {
            stringBuilder.append(builder.defineIcon);
        }
        if (StringUtil.isNotBlank(builder.fillColor)) {
            stringBuilder.append(builder.fillColor);
        }
        // The hex digest from MD5Helper is the key used for every cache lookup and insert in this
        // class.
        return MD5Helper.md5(stringBuilder.toString());
    }

    /**
     * 绑定marker数据的回调
     */
    public interface BindMarkerIconCallback {
        /**
         * Called once per bindMarkerIcon or bindDefineMarkerIcon call that reaches a binding path,
         * including the early returns for null input.
         */
        void onComplete();
    }

    /**
     * 创建bitmapDescriptor的回调
     */
    public interface BuildAnnotationBitmapCallback {
        /**
         * Receives either the cached descriptor or the one just rendered and cached.
         */
        void onComplete(BitmapDescriptor bitmapDescriptor);
    }

    /**
     * Holds public, mutable fields that the views read directly, and chains setters that return
     * this. Sizes are kept as strings and parsed as integers only when a view applies them.
     */
    public static class Builder {
        /**
         * 文字字号
         */
        public String textSize;
        /**
         * 图标width
         */
        public String iconWidth;
        /**
         * Parsed as an integer and converted with CommonUtil.convertWeexWidth; it applies only
         * together with iconWidth.
         */
        public String iconHeight;
        /**
         * Parsed as an integer and converted with CommonUtil.convertWeexWidth to set the title's
         * height.
         */
        public String textHeight;
        /**
         * marker的图标名称
         */
        public String defineIcon;
        /**
         * 不同类型的标记物
         */
        public int markerType;
        /**
         * Part of the cache key; in addImageMarker a non-blank value makes Glide load the icon
         * from this URL.
         */
        public String imageUrlIcon;
        public String title;
        /**
         * Passed to Color.parseColor, so it takes forms such as "#FF0000"; values that fail to
         * parse are ignored.
         */
        public String textColor;
        /**
         * 圆形标记物的填充颜色
         */
        public String fillColor;

        /**
         * 标注的参数
         */
        public HashMap tag;
        /**
         * Without a position, createMarkerOptions returns null.
         */
        public LatLng latLng;
        /**
         * 默认图片icon和文字的偏移量
         */
        public float radius;
        /**
         * 默认的本地化的drawable
         */
        public int defaultResIcon;
        /**
         * 文字标记物的背景颜色
         */
        public String textMarkerBackgroundColor;

        /**
         * Returns void, unlike the other setters, so it cannot be used inside a setter chain.
         */
        public void setFillColor(String color) {
            fillColor = color;
        }

        public Builder setTextHeight(String textHeight){
            this.textHeight = textHeight;
            return this;
        }

        public Builder setIconWidth(String iconWidth) {
            this.iconWidth = iconWidth;
            return this;
        }

        public Builder setIconHeight(String iconHeight) {
            this.iconHeight = iconHeight;
            return this;
        }

        public Builder setTextSize(String textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setDefineIcon(String defineIcon) {
            this.defineIcon = defineIcon;
            return this;
        }

        public Builder setTag(HashMap tag) {
            this.tag = tag;
            return this;
        }

        public Builder setMarkerType(int markerType) {
            this.markerType = markerType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextMarkerBackgroundColor(String textMarkerBackgroundColor) {
            this.textMarkerBackgroundColor = textMarkerBackgroundColor;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setDefaultResIcon(int defauleResIcon) {
            this.defaultResIcon = defauleResIcon;
            return this;
        }

        public Builder setImageUrlIcon(String imageUrlIcon) {
            this.imageUrlIcon = imageUrlIcon;
            return this;
        }

        /**
         * Later changes to this Builder are seen by the returned object, because the Builder is
         * shared rather than copied.
         */
        public CunMapMarkerBuilder build() {
            return new CunMapMarkerBuilder(this);
        }
    }

    /**
     * 标记物类型
     */
    public static class MarkerType {
        /**
         * 默认使用的标记图片
         */
        public static final int IMAGE_MARKER = 0;

        /**
         * 纯文字标记物
         */
        public static final int TEXT_MARKER = 1;

        /**
         * 自定义图标标记
         */
        public static final int DEFINE_MARKER = 2;

        /**
         * 直接绑定一个圆形view
         */
        public static final int ROUND_MARKER = 3;

        /**
         * 店铺标记物
         */
        public static final int STORE_MARKER = 4;

        /**
         * 首页工具栏
         */
        public static final int HOME_TOOL = 5;
    }

}
