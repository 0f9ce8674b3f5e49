/*
 * Keeps one shared manager that takes JSON point lists from a Weex page, draws them on an AMap map
 * and sends map events back to Weex as global events. There are three drawing modes: a heat map
 * tile overlay, individual annotation markers, and clustered markers. bindMap must run first,
 * because every load method returns early while the map is null; bindWXSDKInstance must also have
 * been called before any Weex notification is sent. Each load converts its JSON into a
 * mode-specific list, records the bounds of the kept points in latLngBounds, and then uses those
 * bounds to move the camera through CunMapSettingManager. lastMapDataMode holds the last mode
 * loaded and decides how camera changes and marker clicks are handled.
 */
package com.alibaba.cun.assistant.module.home.map.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.map.cluster.ClusterDataHelper;
import com.alibaba.cun.assistant.module.home.map.cluster.base.Cluster;
import com.alibaba.cun.assistant.module.home.map.cluster.base.ClusterItem;
import com.alibaba.cun.assistant.module.home.map.marker.CunCircleMenuMarkerView;
import com.alibaba.cun.assistant.module.home.map.marker.CunMapMarkerBuilder;
import com.alibaba.cun.assistant.module.home.map.marker.CunStoreMarkerView;
import com.alibaba.cun.assistant.module.home.map.marker.MarkerParseHelper;
import com.alibaba.cun.assistant.module.home.map.model.bean.CunAnnotationData;
import com.alibaba.cun.assistant.module.home.map.model.bean.CunClusterItem;
import com.alibaba.cun.assistant.module.home.map.model.bean.CunHeatMapData;
import com.alibaba.cun.assistant.module.home.map.model.bean.CunVisibleRegion;
import com.alibaba.cun.assistant.module.home.map.model.bean.WeexMapParams;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.model.WeightedLatLng;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 提供高德地图点标绘制的管理类
 */
public class CunMapDataManager implements AMap.InfoWindowAdapter,AMap.OnCameraChangeListener,AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Created lazily by getInstance and then returned to every caller.
     */
    private static CunMapDataManager instance;
    /**
     * Maps icon keys to drawable resource ids. It is filled once by initDefineIcon from the
     * constructor and read only by getDefineIcon.
     */
    private Map<String,Integer> defineIcon;
    private CunMapCacheManager cunMapCacheManager = CunMapCacheManager.getInstance() ;
    /**
     * -1 means nothing has been loaded yet or clearMap has run; otherwise it holds one of the
     * DATA_MODE constants. Each load method sets it before conversion, so it changes even when
     * every point is dropped.
     */
    private int lastMapDataMode = -1  ;  //最后绘制的场景
    /**
     * Bounds of the points kept by the most recent convert call. All three modes share it, so each
     * load overwrites the previous value.
     */
    private LatLngBounds latLngBounds ;
    /**
     * Bound to the main looper so that markers built on a pool thread are added to the map on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) ;
    private AMap aMap ;
    /**
     * Set by convertAnnotationData for a single "homeTool" annotation, passed once to
     * setMapLatLngBounds and then reset to false.
     */
    private boolean storeAnnotation = false ;
    private Context context ;
    private WXSDKInstance wxsdkInstance ;
    private List<WeightedLatLng> heatMapLatLngList ; //热力图的数据
    /**
     * This exact list object is handed to ClusterDataHelper on a pool thread, while a later
     * loadClusterData clears and refills it on the calling thread.
     */
    private CopyOnWriteArrayList<ClusterItem> cunClusterItemList ; //点聚合的数据
    /**
     * Mode values stored in lastMapDataMode; -1 stands for no mode.
     */
    public static  final  int DATA_MODE_HEAT_MAP = 1 ;
    public static  final  int DATA_MODE_ANNOTATIONS = 2 ;
    public static  final  int DATA_MODE_CLUSTER = 3 ;
    /**
     * Refilled by every convertAnnotationData call; loadAnnotationsData copies it before passing
     * it to the pool thread.
     */
    private List<CunAnnotationData> cunAnnotationDataList ;
    private CunStoreMarkerView cunStoreMarkerView ;
    private CunCircleMenuMarkerView cunCircleMenuMarkerView ;

    private CunMapDataManager(){
        initDefineIcon();
        heatMapLatLngList = new ArrayList<>() ;
        cunClusterItemList = new CopyOnWriteArrayList<>() ;
        cunAnnotationDataList = new ArrayList<>() ;
    }


    public static CunMapDataManager getInstance() {
        if (instance == null) {
            instance = new CunMapDataManager();
        }
        return instance;
    }

    /**
     * 绑定地图
     */
    public void bindMap(AMap aMap,Context context){
        // Registers this manager as the marker-click, info-window and map-click listener on the
        // given map.
        this.context = context ;
        this.aMap = aMap ;
        this.aMap.setOnMarkerClickListener(this);
        this.aMap.setInfoWindowAdapter(this);
        this.aMap.setOnMapClickListener(this);
    }

    /**
     * 绑定weex实例
     * @param wxsdkInstance
     */
    public void bindWXSDKInstance(WXSDKInstance wxsdkInstance){
        this.wxsdkInstance = wxsdkInstance ;
    }

    /**
     * Afterwards every load and notify method returns early until bindMap and bindWXSDKInstance
     * are called again. The heat list is cleared here; the annotation and cluster lists are not.
     */
    public void onDestroy(){
        this.aMap = null ;
        if ( wxsdkInstance!=null) {
            wxsdkInstance.onActivityDestroy();
        }
        heatMapLatLngList.clear();
        this.wxsdkInstance = null ;
        cunMapCacheManager.releaseCache();
        cunMapCacheManager.releaseMarkerCache();
        ClusterDataHelper.getInstance().onDestroy();
        this.context = null ;
        this.cunStoreMarkerView = null ;
    }

    /**
     * 获取当前地图模式是否为热力图模式
     * @return
     */
    public boolean currentIsHeatMapMode(){
        if ( lastMapDataMode == DATA_MODE_HEAT_MAP ) {
            return true ;
        }
        return false;
    }

    /**
     * 获取当前地图模式是否为点聚合图模式
     * @return
     */
    public boolean currentIsClusterMode(){
        if ( lastMapDataMode == DATA_MODE_CLUSTER ) {
            return true ;
        }
        return false;
    }


    /**
     * 获取当前地图模式是否为自定义点模式
     * @return
     */
    public boolean currentISAnnotationsMode(){
        if ( lastMapDataMode == DATA_MODE_ANNOTATIONS ) {
            return true ;
        }
        return false;
    }

    /**
     * 解析点标数据，在线程池生成marker配置，再回到主线程添加marker并绑定图标
     */
    public void loadAnnotationsData(List<JSONObject> jsonObjects, final Context context){
        // With no bound map or a null list, the existing markers, the mode and the bounds are all
        // left untouched.
        if (( aMap == null ) || ( jsonObjects == null )) {
            return;
        }
        // The marker cache is released before parsing, so cached info for earlier markers is
        // dropped even if this batch draws nothing.
        cunMapCacheManager.releaseMarkerCache();
        lastMapDataMode = DATA_MODE_ANNOTATIONS;
        convertAnnotationData(jsonObjects);
        // If every point was filtered out, nothing is drawn and the camera stays where it is.
        if ( !cunAnnotationDataList.isEmpty() && (latLngBounds != null)) {
            // Snapshot copy, so a reload on the calling thread cannot change the batch the worker
            // is iterating.
            final List<CunAnnotationData> tempDataList = new ArrayList<>(cunAnnotationDataList);
            ThreadPool.getInstance().getPool().execute(new Runnable() {
                @Override
                public void run() {

                    // Each options object is mapped to the builder that made it, so addMarkerIcon
                    // can later find a marker's builder through marker.getOptions(). Entries whose
                    // parse or options step returns null are simply skipped.
                    final List<MarkerOptions> markerOptionsList = new ArrayList<>();
                    final Map<MarkerOptions,CunMapMarkerBuilder> cunMapMarkerBuilderMap= new HashMap<>() ;
                    for (CunAnnotationData annotationData : tempDataList) {
                        CunMapMarkerBuilder cunMapMarkerBuilder = null;
                        cunMapMarkerBuilder = MarkerParseHelper.parseMarkerData(annotationData);
                        if (cunMapMarkerBuilder != null ) {
                            MarkerOptions markerOptions =  cunMapMarkerBuilder.createMarkerOptions() ;
                           if ( markerOptions!=null ) {
                               markerOptionsList.add( markerOptions );
                               cunMapMarkerBuilderMap.put(markerOptions,cunMapMarkerBuilder) ;
                           }
                        }
                    }
                    // aMap is checked again on the main thread because onDestroy may have cleared
                    // it while the options were being built.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if ( aMap!=null ) {
                                ArrayList<Marker> markers= aMap.addMarkers(markerOptionsList, false);
                                addMarkerIcon(context,markers,cunMapMarkerBuilderMap);
                            }
                        }
                    });
                }
            });
            // This camera move runs on the calling thread right away, before the markers exist.
            // storeAnnotation is consumed here, so it affects only this one load.
            CunMapSettingManager.getInstance().setMapLatLngBounds(latLngBounds, true, storeAnnotation);
            storeAnnotation = false;
        }
    }

    /**
     * 依次为marker绑定图标，上一个完成后再处理下一个
     * @param cunMapMarkerBuilderMap
     */
    private void addMarkerIcon(final Context context,final List<Marker> markers,final Map<MarkerOptions,CunMapMarkerBuilder>  cunMapMarkerBuilderMap){
        // Binds icons one at a time: it removes the head of the list, binds that marker, and
        // recurses from onComplete. For markers A, B and C, B starts only after A completes, and
        // the call returns once the list is empty. If a callback never fires, the markers after it
        // get no icon.
        if ( markers==null || markers.isEmpty()) {
            return ;
        }
        Logger.i("CunMap","addMarkerIcon");
        final Marker marker = markers.get(0) ;
        markers.remove(marker);
        // A marker with no options or no matching builder is skipped, and recursion continues
        // synchronously.
        if ( marker!=null && marker.getOptions()!=null &&  cunMapMarkerBuilderMap.get(marker.getOptions())!=null ) {
            cunMapMarkerBuilderMap.get(marker.getOptions()).bindMarkerIcon(marker, context,new CunMapMarkerBuilder.BindMarkerIconCallback() {
                @Override
                public void onComplete() {
                    // The builder entry is dropped once its icon is bound, so the map only holds
                    // builders still pending.
                    cunMapMarkerBuilderMap.remove(marker.getOptions()) ;
                    addMarkerIcon(context,markers,cunMapMarkerBuilderMap);
                }
            });
        }
        else {
            addMarkerIcon(context,markers,cunMapMarkerBuilderMap);
        }

    }


    /**
     * Conversion runs on the calling thread. Both the camera move and the cluster build then run
     * on a pool thread, unlike annotation mode, where the camera moves on the caller.
     */
    public void loadClusterData(final List<JSONObject> jsonObjects){
        if (( aMap == null ) || ( jsonObjects == null )) {
            return ;
        }
        lastMapDataMode = DATA_MODE_CLUSTER ;
        convertClusterData(jsonObjects);
        if ( !cunClusterItemList.isEmpty() && (latLngBounds != null)) {
            ThreadPool.getInstance().getPool().execute(new Runnable() {
                @Override
                public void run() {
                    CunMapSettingManager.getInstance().setMapLatLngBounds(latLngBounds, true);
                    ClusterDataHelper.getInstance().loadClusterMapData(aMap, cunClusterItemList);
                }
            });
        }
    }

    /**
     * 写入并加载热力图数据
     * @param param 热力图参数（半径、明暗度、颜色）
     * @param setMapVisibleRegion 是否按数据范围设置地图可见区域
     */
    public void loadHeatMapData(WeexMapParams.Param param,List<JSONObject> jsonObjects,boolean setMapVisibleRegion){
        // Same guard as the other loads; with a null param the builder keeps its defaults and no
        // gradient is set.
        if (( aMap == null ) || ( jsonObjects == null )) {
            return;
        }
        lastMapDataMode = DATA_MODE_HEAT_MAP  ;
        convertHeatMapData(jsonObjects);
        // The overlay is built only when at least one weighted point survived conversion.
        if ( !heatMapLatLngList.isEmpty() && (latLngBounds != null)) {
            HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
            builder.weightedData(heatMapLatLngList);
            if ( param!=null ) {
                // One try block covers every setting. A bad value logs a warning and skips the
                // settings after it, while earlier ones stay applied. For example, radius "30" is
                // applied, then opacity "abc" throws, so no gradient is set.
                try {
                    String radius = param.radius ;
                    String opacity = param.opacity ;
                    List<String> colors = param.colors;
                    if (StringUtil.isNotBlank(radius))  builder.radius(Integer.parseInt(radius));
                    if (StringUtil.isNotBlank(opacity)) builder.transparency(Double.parseDouble(opacity));
                    // Exactly three colors are used as given; any other count, including null,
                    // falls back to blue, green and red.
                    if ( colors!=null && colors.size() == 3 ) {
                        int[] color  = new int[3] ;
                        for (int i=0;i<colors.size();i++) {
                            color[i] = Color.parseColor(colors.get(i)) ;
                        }
                        // Start fractions are paired with colors by index, so colors[0] begins at
                        // 0.2 of the intensity range, colors[1] at 0.5 and colors[2] at 0.9.
                        float[] startPoints = {
                                0.2f, 0.5f, 0.9f
                        };
                        Gradient gradient = new Gradient(color, startPoints);
                        builder.gradient(gradient);
                    }
                    else {
                        int[] color  = new int[3] ;
                        color[0] = Color.BLUE;
                        color[1] = Color.GREEN;
                        color[2] = Color.RED;
                        float[] startPoints = {
                                0.2f, 0.5f, 0.9f
                        };
                        Gradient gradient = new Gradient(color, startPoints);
                        builder.gradient(gradient);
                    }

                } catch (Exception e) {
                    Logger.w("CunMap",e.getMessage());
                }
            }
            HeatmapTileProvider heatmapTileProvider = builder.build();
            TileOverlayOptions tileOverlayOptions=  new TileOverlayOptions();
            tileOverlayOptions.tileProvider(heatmapTileProvider);
            // Each call adds a new tile overlay; this method does not remove earlier ones.
            aMap.addTileOverlay(tileOverlayOptions);
            //设置地图的可见区域
            if ( setMapVisibleRegion ) {
                // The camera moves only when the caller asks for it, unlike the other two modes,
                // which always move it.
                CunMapSettingManager.getInstance().setMapLatLngBounds(latLngBounds, true);
            }
        }
    }


    /**
     * Points that are null or at exactly 0,0, and entries whose constructor throws, are dropped
     * silently. Only the kept points extend the bounds.
     */
    private void convertAnnotationData(List<JSONObject> jsonObjects) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        cunAnnotationDataList.clear();
        for (JSONObject json:jsonObjects) {
            try {
                CunAnnotationData cunAnnotationData = new CunAnnotationData(json);
                LatLng latLng =   cunAnnotationData.getLatLng();
                if ( latLng==null || (latLng.latitude == 0 && latLng.longitude ==0 )) {
                    continue;
                }
                cunAnnotationDataList.add(cunAnnotationData);
                // The test uses the size of the raw input list, so a single "homeTool" entry sets
                // the flag. This method never resets the flag; loadAnnotationsData does.
                if ( jsonObjects.size() == 1 && cunAnnotationData.params!=null && "homeTool".equals(cunAnnotationData.params.getString("annoType")) ){
                    storeAnnotation = true ;
                }
                //扩展数据可视区域
                builder.include(latLng);
            }
            catch (Exception e) {

            }
        }
        //设置数据可视区域
        this.latLngBounds = builder.build() ;
    }

    // 取出热力图数据，并生成地图渲染的数据结构
    private void convertHeatMapData(List<JSONObject> jsonObjects) {
        // Also drops entries with no weighted point, so the bounds cover exactly the points in
        // heatMapLatLngList.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        heatMapLatLngList.clear();
        for (JSONObject json:jsonObjects) {
            try {
                CunHeatMapData cunHeatMapData = new CunHeatMapData(json);
                LatLng latLng =   cunHeatMapData.getLatLng();
                if ( latLng==null || (latLng.latitude == 0 && latLng.longitude ==0 )) {
                    continue;
                }
                WeightedLatLng weightedLatLng = cunHeatMapData.getWeightedLatLng();
                if ( weightedLatLng ==null ) {
                    continue;
                }
                //扩展数据可视区域
                builder.include(latLng);
                heatMapLatLngList.add(weightedLatLng);
            }
            catch (Exception e) {

            }

        }
        //设置数据可视区域
        this.latLngBounds = builder.build() ;
    }

    /**
     * Same filtering as the other converters; kept items go into the shared copy-on-write list.
     */
    private void convertClusterData(List<JSONObject> jsonObjects) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        cunClusterItemList.clear();
        for (JSONObject json:jsonObjects) {
            try {
                CunClusterItem cunClusterItem =   new CunClusterItem(json);
                LatLng latLng =   cunClusterItem.getPosition() ;
                if ( latLng==null || (latLng.latitude == 0 && latLng.longitude ==0 )) {
                    continue;
                }
                builder.include(latLng);
                cunClusterItemList.add(cunClusterItem);
            }
            catch (Exception e) {

            }
        }
        //设置数据可视区域
        this.latLngBounds = builder.build() ;
    }

    /**
     * Returning null here makes the map ask getInfoContents for content inside its default window
     * frame.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }


    @Override
    public View getInfoContents(Marker marker) {
        // context is null after onDestroy, and then no content is shown.
        if ( context == null ) {
            return null ;
        }
        // The info type comes from the cached marker info; a missing or non-string annoType shows
        // nothing.
        HashMap<String,Object> markerInfo = CunMapCacheManager.getInstance().getMarkerInfo(marker) ;
        if ( markerInfo==null || markerInfo.get("annoType")==null || !(markerInfo.get("annoType") instanceof String) ) {
            return null ;
        }
        String annoType =  (String) markerInfo.get("annoType") ;
        // One view per type is reused for every marker of that type. It is detached from its
        // previous parent first, because an Android View cannot be added under a second parent.
        if ( "myStore".equals(annoType) ) {
            if (cunStoreMarkerView == null) {
                cunStoreMarkerView = new CunStoreMarkerView(context);
                return cunStoreMarkerView;
            } else {
                ViewParent viewParent = cunStoreMarkerView.getParent();
                if (viewParent != null) {
                    ViewGroup vp = (ViewGroup) viewParent;
                    vp.removeView(cunStoreMarkerView);
                }
                return cunStoreMarkerView;
            }
        }
        else if ( "homeTool".equals(annoType) ) {
            if (cunCircleMenuMarkerView == null) {
                cunCircleMenuMarkerView = new CunCircleMenuMarkerView(context);
                return cunCircleMenuMarkerView;
            } else {
                ViewParent viewParent = cunCircleMenuMarkerView.getParent();
                if (viewParent != null) {
                    ViewGroup vp = (ViewGroup) viewParent;
                    vp.removeView(cunCircleMenuMarkerView);
                }
                return cunCircleMenuMarkerView;
            }
        }
        // Other annoType values show no info content.
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Logger.i("CunMap", "changeCameraClusterData: "+cameraPosition.toString()) ;
        HomeTraceUtil.widgetUsed("RegionDidChange",null);
        notifyCameraChangeToWeex(cameraPosition);
        if ( lastMapDataMode == DATA_MODE_HEAT_MAP ) {
            //热力图模式下不做处理
        }
        else  if ( lastMapDataMode == DATA_MODE_CLUSTER ) {
            //当点聚合模式下，改变的相机位置
            ClusterDataHelper.getInstance().changeCameraClustorData(cameraPosition);
        }
    }

    /**
     * 当视野范围发生改变时通知到weex
     * 格式
     *   zoomLevel                    String 当前缩放级别
     *   mapVisibleRegion {
     *               lat                        String 当前可视区域中心点纬度
     *               lng                        String 当前可视区域中心点经度
     *               lngDelta           String 当前可视区域范围经度差值
     *               latDelta            String 当前可视区域范围纬度差值
     *              }
     */
    public void notifyCameraChangeToWeex(CameraPosition cameraPosition){
        // Both a Weex instance and a map are required; without them no event is sent.
        if ( wxsdkInstance==null || aMap==null ) {
            return ;
        }
        // Values are sent as strings, for example zoom 12.5 becomes "12.5".
        Map<String, Object> map = new HashMap<>();
        map.put("zoomLevel",""+ cameraPosition.zoom
        );
        try {
            // lngDelta is |farLeft.lng − farRight.lng| and latDelta is |farLeft.lat −
            // nearLeft.lat|. With farLeft (30.2, 120.1), farRight (30.2, 120.3) and nearLeft
            // (30.0, 120.1), both come to about 0.2, written at full double precision.
            VisibleRegion visibleRegion =   aMap.getProjection().getVisibleRegion() ;
            CunVisibleRegion cunVisibleRegion = new CunVisibleRegion();
            cunVisibleRegion.lat = ""+cameraPosition.target.latitude ;
            cunVisibleRegion.lng = ""+cameraPosition.target.longitude ;
            cunVisibleRegion.lngDelta = ""+ Math.abs(visibleRegion.farLeft.longitude - visibleRegion.farRight.longitude) ;
            cunVisibleRegion.latDelta = ""+Math.abs(visibleRegion.farLeft.latitude-visibleRegion.nearLeft.latitude) ;
            map.put("mapVisibleRegion",cunVisibleRegion) ;
            Logger.w("CunMap", "mapVisibleRegion:"+ cunVisibleRegion.toString()) ;

        }
        catch (Exception e) {
            // If the projection fails, the event still fires below, carrying only zoomLevel.
            e.printStackTrace();
        }
        wxsdkInstance.fireGlobalEventCallback("CUNGISRegionDidChangeResult", map);
    }

    public void notifyCunGiViewDidAppear(){
        if ( wxsdkInstance==null || aMap==null ) {
            return ;
        }
        Map<String, Object> map = new HashMap<>();
        // The appear event carries an empty payload.
        wxsdkInstance.fireGlobalEventCallback("CUNGISViewDidAppear", map);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Logger.w("CunMap","onMarkerClick");
        HomeTraceUtil.widgetUsed("AnnotationClick",null);
        if ( currentIsClusterMode() )  {
            if ( ( marker.getObject()!=null ) && (marker.getObject() instanceof Cluster)) {
                 Cluster cluster = (Cluster) marker.getObject() ;
                 if ( cluster.getClusterItems()!=null && cluster.getClusterItems().size()!=1) {
                     ClusterDataHelper.getInstance().onClick(marker,cluster.getClusterItems());
                 }
                 else {
                     notifyMarkerClickToWeex(marker);
                 }
            }
            else {
                notifyMarkerClickToWeex(marker);
            }
        }
        else {
            notifyMarkerClickToWeex(marker);
        }
        return true;
    }

    /**
     * 将缓存中该marker的信息通知到weex
     */
    private void notifyMarkerClickToWeex(Marker marker){
        if ( wxsdkInstance==null || aMap==null ) {
            return ;
        }
        // The Weex payload is the cached info for this marker; an uncached marker only logs a
        // warning.
        HashMap<String,Object> markerInfo  =  CunMapCacheManager.getInstance().getMarkerInfo(marker) ;
        if ( markerInfo!=null) {
            wxsdkInstance.fireGlobalEventCallback("CUNGISAnnotationClick", markerInfo);
        }
        else {
            Logger.w("CunMap","markerInfo==null") ;
        }
    }


    /**
     * 手动通知点标点击事件到weex
     * @param annoType
     */
    public void notifyClickToWeex(String annoType){
        // Builds a payload with mapType "annotation" and the given annoType, and fires the same
        // event name used for real marker clicks.
        if ( wxsdkInstance==null || aMap==null ) {
            return ;
        }
        HashMap<String,Object> markerInfo = new HashMap<>() ;
        markerInfo.put("mapType","annotation") ;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("annoType",annoType);
        markerInfo.put("annotation",jsonObject);
        wxsdkInstance.fireGlobalEventCallback("CUNGISAnnotationClick", markerInfo);
    }
    /**
     * 获取自定义图标
     * @param defineStr
     * @return
     */
    public int getDefineIcon(String defineStr) {
        // Returns -1 for blank or unknown keys. The lookup is case-sensitive: "money" gives
        // map_money_marker, while "Money" gives -1.
        if ( StringUtil.isBlank(defineStr) ) {
            return -1 ;
        }
        if ( defineIcon.containsKey(defineStr) ) {
            return defineIcon.get(defineStr) ;
        }
        else {
            return -1 ;
        }
    }

    private void initDefineIcon(){
        defineIcon = new HashMap<>() ;
        defineIcon.put( "qianzaichangke",  R.drawable.map_qianzaichangke);
        defineIcon.put( "money",  R.drawable.map_money_marker);
        defineIcon.put( "laochangke",  R.drawable.map_laochangke);
        defineIcon.put( "mystore",  R.drawable.home_transparent_icon);
        defineIcon.put( "defaultStore",  R.drawable.map_mystore);
    }


    public void clearMap(){
        // Removes everything from the map and resets the mode to -1, so later camera stops do no
        // cluster work. The data lists and latLngBounds are kept.
        if ( aMap==null ) {
            return ;
        }
        aMap.clear();
        lastMapDataMode = -1 ;
        CunMapCacheManager.getInstance().setStoreMarker(null);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The tap is logged and traced before the guard, so it is recorded even when no Weex
        // instance is bound.
        Logger.i("CunMap","onMapClick");
        HomeTraceUtil.widgetUsed("MapViewDidTapBlank",null);
        if ( wxsdkInstance==null || aMap==null ) {
            return ;
        }
        Map<String, Object> map = new HashMap<>();
        wxsdkInstance.fireGlobalEventCallback("CUNMapViewDidTapBlankAction", map);
    }
}
