/*
 * Keeps one shared AMap, its UiSettings, a CunWeexView and a TextureMapView, and exposes map
 * setup, camera moves, zoom, location and view sizing on top of them. Callers bind the map (and
 * optionally the two views) first. Every map method returns silently unless bindMap has stored
 * both the map and its UiSettings. onDestroy clears the map and drops every reference, so later
 * calls become no-ops until the objects are bound again.
 */
package com.alibaba.cun.assistant.module.home.map.manager;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.view.CunWeexView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.UIUtil;

/**
 * 村小二地图配置管理
 */
public class CunMapSettingManager {

    /**
     * Zoom used by setMapCenterPosition when the caller passes 0 for the zoom level.
     */
    private static final float DEFAULT_ZOOM_LEVEL = 12f;
    /**
     * Lazily created single instance; bound objects live here until onDestroy, not per caller.
     */
    private static CunMapSettingManager instance = null;
    private AMap aMap;
    private UiSettings mUiSettings;
    private CunWeexView cunWeexView;
    private TextureMapView textureMapView;

    private CunMapSettingManager() {
    }

    public static CunMapSettingManager getInstance() {
        if (instance == null) {
            instance = new CunMapSettingManager();
        }
        return instance;
    }

    /**
     * A null map is ignored, so any earlier binding stays in place.
     */
    public void bindMap(AMap aMap) {
        if (aMap == null) {
            return;
        }
        this.aMap = aMap;
        mUiSettings = this.aMap.getUiSettings();
    }

    public void bindWeexView(CunWeexView cunWeexView) {
        this.cunWeexView = cunWeexView;
    }

    public void bindMapView(TextureMapView textureMapView) {
        this.textureMapView = textureMapView;
    }

    /**
     * Needs bindMap first; it turns off the scale bar, compass, location button, zoom buttons and
     * tilt, and sets the normal map type.
     */
    public void initMapSetting() {
        if (aMap == null || mUiSettings == null) {
            return;
        }
        // Re-reads the settings from the current map rather than trusting the cached reference.
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setScaleControlsEnabled(false);//是否显示比例尺
        mUiSettings.setCompassEnabled(false);//是否显示指南针
        mUiSettings.setMyLocationButtonEnabled(false);//是否显示定位按钮
        mUiSettings.setZoomControlsEnabled(false);//是否显示 zoom 按钮
        mUiSettings.setTiltGesturesEnabled(false);//是否允许 地图倾斜
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

    }

    /**
     * 自定义地图的显示范围
     * 注意：左下角的经纬度要比右上角经纬度小
     */
    public void setMapStatusLimits(LatLng southWest, LatLng northEast) {
        if (aMap == null || mUiSettings == null) {
            return;
        }
        LatLngBounds bounds1 = new LatLngBounds(southWest, northEast);
        aMap.setMapStatusLimits(bounds1);
    }

    /**
     * @param type true 地图可以移动， false 地图不可以移动
     */
    public void setDragEnable(boolean type) {
        if (aMap == null || mUiSettings == null) {
            return;
        }
        // This switches all gestures together, not only dragging, so true can also undo the tilt
        // restriction set in initMapSetting.
        mUiSettings.setAllGesturesEnabled(type);
    }

    /**
     * 设置地图最小范围和最大范围
     *
     * @param minZoomLevel 最小
     * @param maxZoomLevel 最大
     */
    public void setMapZoomLevel(float minZoomLevel, float maxZoomLevel) {
        if (aMap == null || mUiSettings == null) {
            return;
        }
        // A value of 0 means leave that limit unchanged; for example setMapZoomLevel(3, 0) only
        // sets the minimum zoom.
        if (minZoomLevel != 0) {
            aMap.setMinZoomLevel(minZoomLevel);
        }
        if (maxZoomLevel != 0) {
            aMap.setMaxZoomLevel(maxZoomLevel);
        }
    }


    /**
     * 设置当前地图的显示级别
     */
    public void setMapCurrentZoom(float zoomLevel, boolean isAnimate) {
        if (aMap == null || mUiSettings == null) {
            return;
        }
        // Animated and instant paths apply the same zoomTo update; only the transition differs.
        if (isAnimate) {
            aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
    }


    /**
     * 设置地图中心点经纬度
     */
    public void setMapCenterPosition(double lat, double lng, float zoomLevel, boolean isAnimate) {
        if (aMap == null || mUiSettings == null) {
            return;
        }
        if (isAnimate) {
            // Tilt and bearing are both forced to 0. A zoom of 0 falls back to 12, so (30.2,
            // 120.1, 0, true) animates to that point at zoom 12, facing north.
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), zoomLevel == 0 ? DEFAULT_ZOOM_LEVEL : zoomLevel, 0, 0)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), zoomLevel == 0 ? DEFAULT_ZOOM_LEVEL : zoomLevel, 0, 0)));
        }

    }

    /**
     * 设置地图显示区域
     */
    public void setMapLatLngBounds(LatLngBounds latLngBounds, boolean isAnimate) {
        // Same as the three-argument form with no vertical offset.
        setMapLatLngBounds(latLngBounds, isAnimate, false);
    }

    /**
     * 设置地图显示区域
     */
    public void setMapLatLngBounds(LatLngBounds latLngBounds, boolean isAnimate, boolean isOffset) {
        if (aMap == null || mUiSettings == null) {
            return;
        }
        // The offset is only applied when isAnimate is also true. That branch then uses two
        // instant moveCamera calls: it fits the bounds with 32 dp padding, then scrolls by -142 dp
        // on the y axis.
        if (isAnimate) {
            if (isOffset) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, UIHelper.dip2px(CunAppContext.getApplication(), 32)));
                aMap.moveCamera(CameraUpdateFactory.scrollBy(0, UIUtil.dipToPx(BundlePlatform.getContext(), -142)));
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, UIHelper.dip2px(CunAppContext.getApplication(), 32)));
            }

        } else {
            // Bounds are fitted with the same 32 dp padding, converted to pixels, as the animated
            // paths.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, UIHelper.dip2px(CunAppContext.getApplication(), 32)));
        }
    }

    public void zoomIn(boolean isAnimate) {
        if (aMap == null || mUiSettings == null) {
            return;
        }
        if (isAnimate) {
            aMap.animateCamera(CameraUpdateFactory.zoomIn());
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomIn());
        }
    }

    public void zoomOut(boolean isAnimate) {
        if (aMap == null || mUiSettings == null) {
            return;
        }
        if (isAnimate) {
            aMap.animateCamera(CameraUpdateFactory.zoomOut());
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomOut());
        }
    }

    public void reloadWeexView() {
        if (cunWeexView != null) {
            cunWeexView.refresh();
        }
    }

    public void beginLocationAction() {
        if (aMap == null || mUiSettings == null) {
            return;
        }
        // Enables the location layer on the bound map; the style set next decides how it follows
        // the position.
        aMap.setMyLocationEnabled(true);
        // 定位一次
        aMap.setMyLocationStyle(new MyLocationStyle().myLocationType(1));
    }


    /**
     * Clears overlays and releases every reference, but the singleton itself survives, so a new
     * screen must call the bind methods again.
     */
    public void onDestroy() {
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }
        mUiSettings = null;
        textureMapView = null;
        cunWeexView = null;
    }

    /**
     * 改变地图视图大小
     *
     * @param height 实际值
     */
    public void changeHeight(float height) {
        if (textureMapView == null) return;
        // A height of 0 hides the map view instead of giving it zero height.
        if (height == 0) {
            textureMapView.setVisibility(View.GONE);
        } else {
            textureMapView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = textureMapView.getLayoutParams();
            // The height is in a 750-unit-wide design scale, and the formula reduces to height ×
            // screenWidth / 750. For example, on a 1080×1920 screen, 375 gives 375 / (750 × 1920 /
            // 1080) × 1920 = 540 px, truncated to an int.
            layoutParams.height = (int) ((height / ((750f * UIHelper.getScreenHeight(BundlePlatform.getContext())) / UIHelper.getScreenWidth(BundlePlatform.getContext()))) * UIHelper.getScreenHeight(BundlePlatform.getContext()));
            textureMapView.setLayoutParams(layoutParams);
        }
    }
}
