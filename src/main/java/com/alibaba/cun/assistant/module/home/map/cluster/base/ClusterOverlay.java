/*
 * Groups items into clusters for the visible map area and keeps the map's markers in step with
 * them. Clustering runs on the "calculateCluster" thread and marker work on the
 * "bindDefineMarkerIcon" thread: assignClusters queues a full pass whose result goes as a list to
 * the marker thread, which fades out all old markers and adds one per cluster. addClusterItem
 * takes an incremental path that joins or creates one cluster and then adds or refreshes that
 * cluster's marker. The shared mIsCanceled flag lets a running pass stop when a new one is
 * requested or the overlay is destroyed.
 */
package com.alibaba.cun.assistant.module.home.map.cluster.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.map.cluster.ClusterDataHelper;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapCacheManager;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClusterOverlay {

    private static final String TAG = "ClusterOverlay";

    private AMap mAMap;//地图
    /**
     * Rebuilt from scratch by each full pass and grown one cluster at a time by
     * calculateSingleCluster, both on the clustering thread.
     */
    private List<Cluster> mClusters;//聚合管理类集合
    private int mClusterSize;//聚合范围大小（指点像素单位距离内的点会聚合到一个点显示）
    private ClusterRender mClusterRender;//设置聚合customItem样式
    private List<ClusterItem> mClusterItems;//聚合元素集合
    /**
     * Markers currently on the map; addClusterToMap moves them all into a fade-out batch before
     * adding the new ones.
     */
    private List<Marker> mAddMarkers = new CopyOnWriteArrayList<>();
    /**
     * In metres: metres per pixel × mClusterSize. For example, 2 m/px with a 300 px size gives 600
     * m; recomputed on every camera change.
     */
    private double mClusterDistance;//聚合距离
    /**
     * Bubble icons keyed by cluster count, at most 80 entries; any evicted or replaced entry has
     * its bitmap recycled, and onDestroy's evictAll recycles the rest.
     */
    private LruCache<Integer, BitmapDescriptor> mLruCache = new LruCache<Integer, BitmapDescriptor>(80) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
            if (oldValue.getBitmap() != null) {
                oldValue.getBitmap().recycle();
            }
        }
    };
    /**
     * Unit text appended after the count in bubbles, taken from the first item's "annoClustUnit";
     * with a unit set, a count of 12 shows as 12 followed by that unit.
     */
    private String currentClusterText;
    private HandlerThread mMarkerHandlerThread = new HandlerThread("bindDefineMarkerIcon");//maker添加移除执行的线程
    private HandlerThread mSignClusterThread = new HandlerThread("calculateCluster");//点聚合元素添加进程
    private Handler mMarkerhandler;
    private Handler mSignClusterHandler;
    /**
     * Map scale in metres per screen pixel at the current zoom.
     */
    private float mPXInMeters;
    /**
     * Written from both the caller's thread and the clustering thread; true makes a full pass in
     * progress return at its next check.
     */
    private boolean mIsCanceled = false;
    private Context mContext;
    /**
     * One fade-in animation shared by every marker added to the map.
     */
    private AlphaAnimation mADDAnimation = new AlphaAnimation(0, 1);

    /**
     * 构造函数
     *
     * @param amap        地图对象
     * @param clusterSize 聚合范围的大小（指点像素单位距离内的点会聚合到一个点显示）
     */
    public ClusterOverlay(AMap amap, CopyOnWriteArrayList<ClusterItem> clusterItemList, int clusterSize, Context context) {
        // The caller's list is copied, so later changes to it do not reach this overlay.
        if (clusterItemList != null) {
            mClusterItems = new CopyOnWriteArrayList<>(clusterItemList);
        } else {
            mClusterItems = new CopyOnWriteArrayList<>();
        }
        // Only the first item is checked and its unit applies to every bubble; a failed cast is
        // caught and printed, leaving no unit.
        if (!mClusterItems.isEmpty() && mClusterItems.get(0).getAnnotationInfo() != null) {
            try {
                if (StringUtil.isNotBlank((String) mClusterItems.get(0).getAnnotationInfo().get("annoClustUnit"))) {
                    currentClusterText = (String) mClusterItems.get(0).getAnnotationInfo().get("annoClustUnit");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mContext = context;
        mClusters = new CopyOnWriteArrayList<>();
        this.mAMap = amap;
        this.mClusterSize = clusterSize;
        // The scale is read before the threads start because the first pass, queued below,
        // compares distances with mClusterDistance.
        this.mPXInMeters = mAMap.getScalePerPixel();
        this.mClusterDistance = mPXInMeters *mClusterSize;
        // The handlers must exist before assignClusters sends its first message.
        initThreadHandler();
        assignClusters();
        Logger.w(TAG,"create ClusterOverlay done");
    }

    /**
     * 构造函数
     *
     */
    public ClusterOverlay(AMap amap,int clusterSize, Context context) {
        // Starts with no items; points then arrive through addClusterItem.
        this(amap,null,clusterSize,context);
    }




    /**
     * Queued on the clustering thread so the item is appended and placed in order with full
     * passes, never concurrently with one.
     */
    public void addClusterItem(ClusterItem clusterItem){
        Message addMessage = Message.obtain();
        addMessage.what = SignClusterHandler.CALCULATE_SINGLE_CLUSTER;
        addMessage.obj = clusterItem;
        mSignClusterHandler.sendMessage(addMessage);
    }


    /**
     * 设置聚合元素的渲染样式，不设置则默认为气泡加数字形式进行渲染
     *
     * @param clusterRender
     */
    public void setClusterRenderer(ClusterRender clusterRender) {
        mClusterRender = clusterRender;
    }

    /**
     * The flag is set first so a pass in progress returns at its next check; quitting the loopers
     * means no later message is handled.
     */
    public void onDestroy() {
        mIsCanceled = true;
        mSignClusterHandler.removeCallbacksAndMessages(null);
        mMarkerhandler.removeCallbacksAndMessages(null);
        mSignClusterThread.quit();
        mMarkerHandlerThread.quit();
        mLruCache.evictAll();

    }
    /**
     * The threads are started before getLooper is called, and getLooper waits until each thread's
     * looper is ready.
     */
    private void initThreadHandler() {
        mMarkerHandlerThread.start();
        mSignClusterThread.start();
        mMarkerhandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
        mSignClusterHandler = new SignClusterHandler(mSignClusterThread.getLooper());

    }

    /**
     * 对marker进行点聚合判断
     *
     * @param cameraPosition
     */
    public void changeCameraClusterData(CameraPosition cameraPosition) {
        Logger.w(TAG,"changeCameraClusterData");
        // Zooming changes metres per pixel, so the distance threshold is recomputed before a new
        // pass is queued.
        this.mPXInMeters = mAMap.getScalePerPixel();
        this.mClusterDistance = mPXInMeters * mClusterSize;
        assignClusters();
    }


    /**
     * Runs on the marker thread. The old markers are snapshotted and removed from mAddMarkers
     * first, so markers added by the callbacks below land in a fresh set.
     */
    private void addClusterToMap(List<Cluster> clusters) {
        Logger.w(TAG,"addClusterToMap");
        try {
            List<Marker> removeMarkers = new CopyOnWriteArrayList<>();
            removeMarkers.addAll(mAddMarkers);
            mAddMarkers.removeAll(removeMarkers);
                Logger.w(TAG,"removeMarkers size:"+removeMarkers.size());
                // All old markers share one fade-out animation and one listener; the listener gets
                // its own copy of the batch and removes those markers when the fade ends.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                MyAnimationListener myAnimationListener = new MyAnimationListener(new ArrayList<>(removeMarkers));
                for (Marker marker : removeMarkers) {
                    marker.setAnimation(alphaAnimation);
                    marker.setAnimationListener(myAnimationListener);
                    marker.startAnimation();


                }
            for (Cluster cluster : clusters) {
                addSingleClusterToMap(cluster);

            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.w(TAG,e.getMessage());

        }

    }

    /**
     * The marker is created inside the callback because an icon for a single item can arrive later
     * from the main thread. Storing the marker on the cluster lets updateCluster change its icon
     * afterwards; single-item markers also register their annotation info with the cache manager.
     */
    private void addSingleClusterToMap(final Cluster cluster){
        Logger.w(TAG,"addClusterToMap");
            LatLng latlng = cluster.getCenterLatLng();
            final MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.anchor(0.5f, 0.5f).position(latlng);
            getBitmapDes(cluster, cluster.getClusterCount(), new ClusterDataHelper.BitmapDescriptorCallback() {
                @Override
                public void onCallback(BitmapDescriptor bitmapDescriptor) {
                    markerOptions.icon(bitmapDescriptor);
                    Marker marker = mAMap.addMarker(markerOptions);
                    if (marker != null) {
                        marker.setAnimation(mADDAnimation);
                        marker.setObject(cluster);//设置marker所包含信息
                        if (cluster.getClusterCount() == 1) {
                            CunMapCacheManager.getInstance().addMarkerInfo(marker,
                                    cluster.getClusterItems().get(0).getAnnotationInfo());
                        }
                        marker.startAnimation();//开始marker的添加动画
                        cluster.setMarker(marker);
                        mAddMarkers.add(marker);
                    }
                }
            });
    }
    /**
     * 根据当前镜头，计算聚合点
     */
    private void calculateClusters() {
        // Runs on the clustering thread; the finished result is handed to the marker thread.
        Logger.w(TAG,"calculateClusters");
        try {
            // Clears the flag that assignClusters set, so this pass can run; if it is set again
            // mid-loop, the pass returns and the next queued message starts over.
            mIsCanceled = false;
            mClusters.clear();
            // Only items inside the visible bounds are clustered; items off screen get no marker
            // in this pass.
            LatLngBounds curScreenBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;//当前区域可见区域范围LatLngBounds
            for (final ClusterItem clusterItem : mClusterItems) {
                if (mIsCanceled) {
                    Logger.w(TAG,"calculateClusters canceled");
                    return;
                }
                final LatLng latlng = clusterItem.getPosition();
                if (curScreenBounds.contains(latlng)) {
                    // Greedy grouping in list order: an item joins the first existing cluster
                    // within range, else starts a new cluster at its own position. With a 600 m
                    // range, an item 400 m from the first cluster joins it; one 700 m from every
                    // cluster starts its own.
                    Cluster cluster = getCluster(latlng, mClusters);
                    if (cluster != null) {
                        cluster.addClusterItem(clusterItem);
                    } else {
                        cluster = new Cluster(latlng);
                        mClusters.add(cluster);
                        cluster.addClusterItem(clusterItem);
                    }

                }
            }
            // A separate copy is sent so that the next pass clearing mClusters does not change the
            // list the marker thread is drawing.
            List<Cluster> tempClusters = new ArrayList<>();
            tempClusters.addAll(mClusters);
            final Message message = Message.obtain();
            message.what = MarkerHandler.ADD_CLUSTER_LIST;
            message.obj = tempClusters;
            if (mIsCanceled) {
                Logger.w(TAG,"calculateClusters canceled");
                return;
            }
            // Any older list still waiting is dropped, so only the newest result is drawn.
            mMarkerhandler.removeMessages(MarkerHandler.ADD_CLUSTER_LIST);
            mMarkerhandler.sendMessage(message);
        }catch (Exception e){
            e.printStackTrace();
            Logger.w(TAG,e.getMessage());

        }
    }


    /**
     * Splits every cluster of fewer than 3 items into one cluster per item. For example, a cluster
     * of 2 becomes two single clusters, while a cluster of 3 is kept whole.
     */
    private List<Cluster> parseClusters(List<Cluster> clusters) {
        List<Cluster> tempClusters = new ArrayList<>();
        if(clusters==null||clusters.isEmpty()){
            return tempClusters;
        }
        for (Cluster cluster:clusters){
            if(cluster.getClusterCount()<3){
                for (int i=0;i<cluster.getClusterCount();i++){
                    Cluster lastCluster = new Cluster(cluster.getClusterItems().get(i).getPosition());
                    lastCluster.addClusterItem(cluster.getClusterItems().get(i));
                    tempClusters.add(lastCluster);

                }
            }else {
                tempClusters.add(cluster);
            }
        }
        return tempClusters;
    }

    private void assignClusters() {
        // Setting the flag stops a pass already running; removing queued requests before sending
        // one collapses a burst of camera changes into a single pending pass.
        Logger.w(TAG,"assignClusters");
        mIsCanceled = true;
        mSignClusterHandler.removeMessages(SignClusterHandler.CALCULATE_CLUSTER);
        mSignClusterHandler.sendEmptyMessage(SignClusterHandler.CALCULATE_CLUSTER);
    }

    private void calculateSingleCluster(ClusterItem clusterItem) {
        // Runs on the clustering thread after the item has been appended to mClusterItems, so an
        // item outside the view is kept for later passes but gets no marker now.
        LatLngBounds curScreenBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;//当前区域可见区域范围LatLngBounds
        final LatLng latlng = clusterItem.getPosition();
        if (!curScreenBounds.contains(latlng)) {
            return;
        }
        Cluster cluster = getCluster(latlng, mClusters);
        if (cluster != null) {
            cluster.addClusterItem(clusterItem);
            // The cluster's count changed, so its marker icon is refreshed; any pending update
            // message is replaced by this one, sent 5 ms later.
            Message message = Message.obtain();
            message.what = MarkerHandler.UPDATE_SINGLE_CLUSTER;
            message.obj = cluster;
            mMarkerhandler.removeMessages(MarkerHandler.UPDATE_SINGLE_CLUSTER);
            mMarkerhandler.sendMessageDelayed(message, 5);
        } else {

            Cluster cluster1 = new Cluster(latlng);
            mClusters.add(cluster1);
            cluster1.addClusterItem(clusterItem);
            Message message = Message.obtain();
            message.what = MarkerHandler.ADD_SINGLE_CLUSTER;
            message.obj = cluster1;
            mMarkerhandler.sendMessage(message);

        }

    }

    /**
     * 根据一个item是否为已经存在cluster中
     *
     * @param latlng
     * @param clusters
     * @return
     */
    private Cluster getCluster(LatLng latlng, List<Cluster> clusters) {
        // Returns the first cluster within range, or null when none is. At camera zoom 18 or
        // higher it always returns null, so every item forms its own cluster.
        for (Cluster cluster : clusters) {
            LatLng clusterCenterPoint = cluster.getCenterLatLng();
            double distance = AMapUtils.calculateLineDistance(latlng, clusterCenterPoint);
            if (distance < mClusterDistance&& mAMap.getCameraPosition().zoom<18) {
                return cluster;
            }

        }
        return null;
    }

    /**
     * 获取每个聚合点的绘制样式
     */
    private void getBitmapDes(Cluster cluster,final int clusterNum, final ClusterDataHelper.BitmapDescriptorCallback callback) {
        // Counts above 1 get a TextView bubble rendered to a bitmap and cached by count alone, so
        // all clusters with the same count share one icon. A count of 1 asks the renderer for the
        // first item's own icon, which may be answered later.
        if(callback==null){
            return;
        }
        if (clusterNum > 1) {
            BitmapDescriptor bitmapDescriptor = mLruCache.get(clusterNum);
            if(bitmapDescriptor==null) {
                TextView textView = new TextView(mContext);
                String tileString = String.valueOf(clusterNum);
                if (clusterNum > 1) {
                    tileString = StringUtil.isNotBlank(currentClusterText) ? String.valueOf(clusterNum) + currentClusterText : tileString;
                }

                textView.setText(tileString);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                // The renderer's drawable is used when it supplies one; otherwise the default
                // bubble resource is the background.
                if (mClusterRender != null && mClusterRender.getNumberDrawAble(clusterNum) != null) {
                    Drawable drawable = mClusterRender.getNumberDrawAble(clusterNum);
                    textView.setBackgroundDrawable(drawable);
                } else {
                    textView.setBackgroundResource(R.drawable.map_qianzaichangke);
                }
                bitmapDescriptor = BitmapDescriptorFactory.fromView(textView);
                mLruCache.put(clusterNum, bitmapDescriptor);
            }
            callback.onCallback(bitmapDescriptor);
        } else {
            mClusterRender.getRealMarkerBitmap(cluster.getClusterItems().get(0).getCunAnnotationData(),callback);
        }
    }


    /**
     * 刷新聚合点
     *
     * @param cluster
     */
    private void updateCluster(final Cluster cluster) {
        // A cluster whose marker has not been added yet, because its icon callback is still
        // pending, is skipped.
        final Marker marker = cluster.getMarker();
        if (marker == null) {
            return;
        }
        getBitmapDes(cluster, cluster.getClusterCount(), new ClusterDataHelper.BitmapDescriptorCallback() {
            @Override
            public void onCallback(BitmapDescriptor bitmapDescriptor) {
                marker.setIcon(bitmapDescriptor);
                if (cluster.getClusterCount() == 1) {
                    CunMapCacheManager.getInstance().addMarkerInfo(marker,
                            cluster.getClusterItems().get(0).getAnnotationInfo());
                }
            }
        });
    }

    /**
     * The renderer uses this context when it builds single-item icons.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * marker 渲染动画监听器
     */
    class MyAnimationListener implements Animation.AnimationListener {

        /**
         * The batch of markers this listener removes once their fade-out ends.
         */
        private List<Marker> mRemoveMarkers;

        MyAnimationListener(List<Marker> removeMarkers) {
            mRemoveMarkers = removeMarkers;
        }

        @Override
        public void onAnimationStart() {

        }

        /**
         * Each marker is removed from the map and its cached info dropped, then the list is
         * cleared; if this fires once per marker, the first call removes the whole batch and later
         * calls find an empty list.
         */
        @Override
        public void onAnimationEnd() {
            Logger.w(TAG,"onAnimationEnd: "+Thread.currentThread());

            for (Marker marker : mRemoveMarkers) {
                marker.remove();
                CunMapCacheManager.getInstance().removeMarkerInfo(marker);
            }
            mRemoveMarkers.clear();
            Logger.w(TAG,"clear mRemoveMarkers");
        }

    }

    class SignClusterHandler extends Handler {


        /**
         * Runs on the "calculateCluster" thread; full passes and single additions are handled one
         * at a time in arrival order, so they never overlap.
         */
        static final int CALCULATE_CLUSTER = 0;//渲染聚合Marker消息触发的渲染绑定
        static final int CALCULATE_SINGLE_CLUSTER = 1;//渲染单个聚合Marker消息触发的渲染绑定

        SignClusterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case CALCULATE_CLUSTER:
                    calculateClusters();
                    break;

                case CALCULATE_SINGLE_CLUSTER:
                    ClusterItem clusterItem = (ClusterItem) msg.obj;
                    // Appended to the master list first, so later full passes include this item.
                    mClusterItems.add(clusterItem);
                    Logger.i(TAG,"calculate single cluster");
                    calculateSingleCluster(clusterItem);
                    break;


                default:
                    break;
            }
        }

    }

    /**
     * Runs on the "bindDefineMarkerIcon" thread. Its what codes are the ones
     * sent by calculateClusters and calculateSingleCluster.
     */
    class MarkerHandler extends Handler {
        static final int ADD_CLUSTER_LIST = 0;//渲染聚合Marker消息触发的渲染绑定
        static final int ADD_SINGLE_CLUSTER = 1;//渲染单个聚合Marker消息触发的渲染绑定
        static final int UPDATE_SINGLE_CLUSTER = 2;

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case ADD_CLUSTER_LIST:
                    // Each message carries either a list of clusters or a single cluster in obj,
                    // cast here by its what code.
                    List<Cluster> clusters = (List<Cluster>) msg.obj;
                    addClusterToMap(clusters);
                    break;
                case ADD_SINGLE_CLUSTER:
                    Cluster singleCluster = (Cluster)msg.obj;
                    addSingleClusterToMap(singleCluster);
                    break;
                case UPDATE_SINGLE_CLUSTER:
                    Cluster cluster = (Cluster) msg.obj;
                    updateCluster(cluster);
                    break;
                default:
                    break;
            }
        }

    }
}
