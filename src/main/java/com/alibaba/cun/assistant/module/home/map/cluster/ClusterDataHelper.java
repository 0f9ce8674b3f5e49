/*
 * Keeps one shared helper that owns the current ClusterOverlay and serves as its renderer and
 * click listener. Callers load items together with a map, then forward each camera change so the
 * overlay reclusters; onDestroy stops the overlay's worker threads. As renderer it hands out
 * count-bubble backgrounds cached per size band, and it builds a single point's icon on the main
 * thread from that point's annotation data. A cluster click passes the bounds of the clicked
 * cluster's items to the map settings manager.
 */
package com.alibaba.cun.assistant.module.home.map.cluster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.map.cluster.base.ClusterItem;
import com.alibaba.cun.assistant.module.home.map.cluster.base.ClusterOverlay;
import com.alibaba.cun.assistant.module.home.map.cluster.base.ClusterRender;
import com.alibaba.cun.assistant.module.home.map.cluster.listener.ClusterClickListener;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapSettingManager;
import com.alibaba.cun.assistant.module.home.map.marker.CunMapMarkerBuilder;
import com.alibaba.cun.assistant.module.home.map.marker.MarkerParseHelper;
import com.alibaba.cun.assistant.module.home.map.model.bean.CunAnnotationData;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.UIHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 点聚合管理
 */
public class ClusterDataHelper implements ClusterRender, ClusterClickListener {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ClusterDataHelper instance;

    /**
     * Cluster radius in dp; converted to pixels with dip2px before the overlay gets it.
     */
    private int clusterRadius = 100;
    /**
     * Background drawables keyed by size band, so each is created once: 1 for a single item, 2 for
     * under 5, 3 for under 10, 4 for 10 or more.
     */
    private Map<Integer, Drawable> mBackDrawAbles = new HashMap<>();
    /**
     * Bound to the main looper; getRealMarkerBitmap posts here so marker icons are built on the
     * main thread rather than on the overlay's marker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first load; the null checks in onDestroy and changeCameraClustorData make
     * both calls no-ops before that.
     */
    private ClusterOverlay mClusterOverlay;


    private ClusterDataHelper() {

    }

    public static ClusterDataHelper getInstance() {
        if (instance == null) {
            instance = new ClusterDataHelper();
        }
        return instance;
    }


    /**
     * Cancels pending clustering, quits the overlay's threads and evicts its cached bubbles; the
     * field still points at the stopped overlay afterwards.
     */
    public void onDestroy() {
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();

        }
    }

    /**
     * Each call destroys any earlier overlay and builds a new one with its own two worker threads.
     * The overlay copies the items and starts clustering at once.
     */
    public void loadClusterMapData(AMap aMap, CopyOnWriteArrayList<ClusterItem> items) {
        // The previous overlay is torn down first so its threads and queued messages stop adding
        // markers for the old item list.
        onDestroy();
        //构造点聚合管理模块
        mClusterOverlay = new ClusterOverlay(aMap, items,
                UIHelper.dip2px(CunAppContext.getApplication(), clusterRadius),
                CunAppContext.getApplication());
        //设置渲染管理类
        mClusterOverlay.setClusterRenderer(this);
    }


    /**
     * Does nothing before data is loaded; otherwise the overlay rereads the map scale and queues a
     * new clustering pass.
     */
    public void changeCameraClustorData(CameraPosition cameraPosition) {
        if (mClusterOverlay == null) {
            return;
        }
        mClusterOverlay.changeCameraClusterData(cameraPosition);
    }

    /**
     * Picks a background by count band and lazily creates it once. For example, 7 is not 1 and not
     * under 5 but is under 10, so it uses band 3.
     */
    @Override
    public Drawable getNumberDrawAble(int clusterNum) {
        // 46 dp converted to pixels is the circle's radius, so each generated disc bitmap is 92 dp
        // across.
        int cliceSize = UIHelper.dip2px(CunAppContext.getApplication(), 46f);
        Drawable drawable;
        if (clusterNum == 1) {
            drawable = mBackDrawAbles.get(1);
            if (drawable == null) {
                drawable = CunAppContext.getApplication().getResources().getDrawable(R.drawable.map_qianzaichangke);
                mBackDrawAbles.put(1, drawable);
            }
        } else if (clusterNum < 5) {
            drawable = mBackDrawAbles.get(2);
            if (drawable == null) {
                // The alpha rises from 159 to 199 to 235 across bands 2 to 4, so larger clusters
                // get a more opaque disc.
                drawable = new BitmapDrawable(null, drawCircle(cliceSize, Color.argb(159, 210, 154, 6)));
                mBackDrawAbles.put(2, drawable);
            }
        } else if (clusterNum < 10) {
            drawable = mBackDrawAbles.get(3);
            if (drawable == null) {
                drawable = new BitmapDrawable(null, drawCircle(cliceSize, Color.argb(199, 217, 114, 0)));
                mBackDrawAbles.put(3, drawable);
            }
        } else {
            drawable = mBackDrawAbles.get(4);
            if (drawable == null) {
                drawable = new BitmapDrawable(null, drawCircle(cliceSize, Color.argb(235, 215, 66, 2)));
                mBackDrawAbles.put(4, drawable);
            }
        }
        return drawable;
    }

    /**
     * Returns at once without a reply when callback is null; otherwise the reply always arrives
     * later from the posted task.
     */
    @Override
    public void getRealMarkerBitmap(final CunAnnotationData cunAnnotationData, final BitmapDescriptorCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null builder means no marker could be made from the data; the callback still
                // gets null so the waiting caller is answered.
                CunMapMarkerBuilder cunMapMarkerBuilder = MarkerParseHelper.parseMarkerData(cunAnnotationData);
                if (cunMapMarkerBuilder != null) {
                    // Uses the overlay's context, so this runs only after loadClusterMapData has
                    // set mClusterOverlay.
                    cunMapMarkerBuilder.getDefineIconBitmapDescriptor(mClusterOverlay.getContext(),
                            new CunMapMarkerBuilder.BuildAnnotationBitmapCallback() {
                                @Override
                                public void onComplete(BitmapDescriptor defineIconBitmap) {
                                    callback.onCallback(defineIconBitmap);
                                }
                            });
                } else {
                    callback.onCallback(null);
                }
            }
        });
    }


    /**
     * radius is in pixels; the bitmap is square with side 2 × radius, and a full 360° arc with
     * useCenter true fills a solid disc.
     */
    private Bitmap drawCircle(int radius, int color) {

        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        RectF rectF = new RectF(0, 0, radius * 2, radius * 2);
        paint.setColor(color);
        canvas.drawArc(rectF, 0, 360, true, paint);
        return bitmap;
    }

    /**
     * Builds the smallest bounds that contain every item of the clicked cluster; with a single
     * item the bounds collapse to that point.
     */
    @Override
    public void onClick(Marker marker, List<ClusterItem> clusterItems) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ClusterItem clusterItem : clusterItems) {
            builder.include(clusterItem.getPosition());
        }
        LatLngBounds latLngBounds = builder.build();
        CunMapSettingManager.getInstance().setMapLatLngBounds(latLngBounds, true);
    }


    /**
     * Receives the finished icon, or null when no marker could be built from the annotation data.
     */
    public interface BitmapDescriptorCallback {

        void onCallback(BitmapDescriptor bitmapDescriptor);
    }
}
