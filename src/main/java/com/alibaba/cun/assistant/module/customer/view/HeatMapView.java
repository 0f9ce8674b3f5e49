/*
 * Shows a heat map of location points on an AMap MapView, with a button that switches between
 * normal and satellite map types. The map object is created only when location permission is
 * granted in initView. Until then, loadHeatDataOnMap parks its data in pendingLocationDatas, and
 * the grant callback draws it after initAMap. The host screen forwards its lifecycle through the
 * onActivity methods, and zoom limits apply right away if the map exists or later in initAMap.
 */
package com.alibaba.cun.assistant.module.customer.view;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.model.bean.HeatMapDataResponse;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.TileOverlayOptions;
import com.taobao.cun.ui.UIHelper;
import com.taobao.runtimepermission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class HeatMapView extends LinearLayout implements View.OnClickListener{

    /**
     * Zoom for the first camera move onto the data centre; defaultZoomLevel replaces it straight
     * after.
     */
    private static final float DEFAULT_ZOOM_LEVEL = 12;
    private MapView mMapView;
    private AMap aMap;
    private View changeMapTypeLayout;
    private TextView mapTypeTv;
    private ImageView mapTypeImg;
    /**
     * 0 means normal map and 1 satellite; only onClick changes it.
     */
    private int currentMapType = 0;
    private String params = "{\"dataKeys\":[\"monthByrLocation\",\"monthPotentialBindByr\"]}";
    private UiSettings mUiSettings;
    /**
     * Reused list that getLatLngDataList clears and refills on each call.
     */
    private List<LatLng> latLngDatas;
    /**
     * Mean of the most recently converted points, used as the camera target.
     */
    private LatLng averageLatLng;
    private float minZoomLevel = 9;
    private float maxZoomLevel = 19;
    private float defaultZoomLevel = 15;
    /**
     * Heat data that arrived before the map was set up, drawn once location permission is granted.
     */
    private List<HeatMapDataResponse.HeatMapData.LocationData> pendingLocationDatas;

    public HeatMapView(Context context) {
        super(context);
        initView();
    }


    public HeatMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeatMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.customer_heat_map_view, null);
        addView(contentView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mMapView = contentView.findViewById(R.id.customer_heat_map);
        mapTypeTv = contentView.findViewById(R.id.customer_heat_map_flag_tv);
        mapTypeImg = contentView.findViewById(R.id.customer_heat_map_flag_img);
        changeMapTypeLayout = contentView.findViewById(R.id.customer_heat_map_change_layout);
        changeMapTypeLayout.setOnClickListener(this);
        latLngDatas = new ArrayList<>();
        // The map is set up only after location permission is granted. On denial only a toast is
        // shown and aMap stays null; data loaded before then is kept for the grant, and map type
        // taps are ignored until then.
        PermissionUtil.buildPermissionTask(getContext(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        initAMap();
                        loadHeatDataOnMap(pendingLocationDatas);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "请同意使用定位权限，否则显示不了地理位置", Toast.LENGTH_SHORT).show();
                    }
                }).execute();
    }

    /**
     * These forward host lifecycle events to the MapView, which initView finds, so they work right
     * after construction.
     */
    public void onActivityCreate(Bundle savedInsanceState) {
        mMapView.onCreate(savedInsanceState);
    }

    public void onActivityResume() {
        mMapView.onResume();
    }

    public void onActivityPause() {
        mMapView.onPause();
    }

    public void onActivitySaveInstance(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    public void onActivityDestory() {
        mMapView.onDestroy();
    }

    /**
     * Null input is ignored. Without a map the list is stored, replacing any earlier pending list.
     */
    public void loadHeatDataOnMap(List<HeatMapDataResponse.HeatMapData.LocationData> locationDatas) {
        if(locationDatas == null) {
            return;
        }
        if(aMap == null) {
            pendingLocationDatas = locationDatas;
            return;
        }
        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        builder.data(getLatLngDataList(locationDatas));
        HeatmapTileProvider mHeatmapTileProvider = builder.build();
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
        tileOverlayOptions.tileProvider(mHeatmapTileProvider);
        // Each call adds another overlay; earlier overlays are not removed here.
        aMap.addTileOverlay(tileOverlayOptions);
        // Two moves: the first centres on the average at DEFAULT_ZOOM_LEVEL (12) with no tilt or
        // bearing, and the second zooms to defaultZoomLevel (15 unless changed).
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(averageLatLng, DEFAULT_ZOOM_LEVEL, 0, 0)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoomLevel));
    }

    private List<LatLng> getLatLngDataList(List<HeatMapDataResponse.HeatMapData.LocationData> locationDatas) {
        if(locationDatas == null) {
            return latLngDatas;
        }
        latLngDatas.clear();
        double sumLat = 0;
        double sumLng = 0;
        for(HeatMapDataResponse.HeatMapData.LocationData data : locationDatas) {
            LatLng location = new LatLng(data.getLat(), data.getLng());
            sumLat += location.latitude;
            sumLng += location.longitude;
            latLngDatas.add(location);
        }
        // The centre is the plain arithmetic mean, e.g. points (30.0, 120.0) and (30.2, 120.4)
        // give (30.1, 120.2).
        averageLatLng = new LatLng(sumLat/locationDatas.size(), sumLng/locationDatas.size());
        return latLngDatas;
    }

    public void initAMap() {
        // The null check makes repeat calls no-ops, so UI settings and the layout listener are set
        // up once.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setScaleControlsEnabled(true);
            mUiSettings.setCompassEnabled(true);
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setLogoBottomMargin(UIHelper.dip2px(getContext(),58));
            aMap.setMinZoomLevel(minZoomLevel);
            aMap.setMaxZoomLevel(maxZoomLevel);
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            // After the next layout pass the MapView gets onCreate with an empty Bundle and then
            // onResume. The listener removes itself so later layouts don't repeat these calls.
            mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mMapView.onCreate(new Bundle());
                    mMapView.onResume();
                    mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before the map exists are ignored. Each tap flips between the two types and updates
        // the label and icon to offer the other one.
        if(v == changeMapTypeLayout && aMap != null) {
            if(currentMapType == 0) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);//卫星图
                mapTypeTv.setText("平面图");
                mapTypeImg.setImageResource(R.drawable.ic_heat_map_wei_plane);
                currentMapType = 1;
            }
            else {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                mapTypeTv.setText("卫星图");
                mapTypeImg.setImageResource(R.drawable.ic_heat_map_wei_satellite);
                currentMapType = 0;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The value is applied now if the map exists, otherwise initAMap applies it.
     */
    public void setMinZoomLevel(float minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
        if(aMap != null) {
            aMap.setMinZoomLevel(minZoomLevel);
        }
    }

    public void setMaxZoomLevel(float maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
        if(aMap != null) {
            aMap.setMaxZoomLevel(maxZoomLevel);
        }
    }

    /**
     * Without a map only the field changes, and the next loadHeatDataOnMap zooms to it.
     */
    public void setDefaultZoomLevel(float defaultZoomLevel) {
        this.defaultZoomLevel = defaultZoomLevel;
        if(aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoomLevel));
        }
    }
}
