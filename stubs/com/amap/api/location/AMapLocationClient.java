package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's location client. This machine has no location source: the client
 * reports the location the run's settings give, system properties assistant.lat and
 * assistant.lng (decimal degrees), as a GPS fix; without them (or with a value that is no number)
 * it reports error 13, no fix. Results come on the main thread, once for a one-shot option, else
 * every interval until stopped.
 */
public class AMapLocationClient {

    public static final String LATITUDE_PROPERTY = "assistant.lat";

    public static final String LONGITUDE_PROPERTY = "assistant.lng";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentLocation();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private static AMapLocation currentLocation() {
        try {
            double latitude = Double.parseDouble(System.getProperty(LATITUDE_PROPERTY));
            double longitude = Double.parseDouble(System.getProperty(LONGITUDE_PROPERTY));
            return new AMapLocation(latitude, longitude);
        } catch (RuntimeException e) {
            return new AMapLocation(13, "no location: set " + LATITUDE_PROPERTY + " and " + LONGITUDE_PROPERTY);
        }
    }
}
