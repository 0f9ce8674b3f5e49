/*
 * Loads data board keys through the dataview service and passes each load event to registered
 * listeners and to the view. While the board is visible and the last full load held a real-time
 * key, it reloads only the real-time keys on the main thread at a configurable interval. A full
 * load decides whether real-time keys exist. Each real-time success queues the next delayed
 * reload, and any visibility change cancels or restarts the cycle.
 */
package com.taobao.cun.bundle.dataview.presenter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.dataview.DataviewService;
import com.taobao.cun.bundle.dataview.callback.DataviewServiceResultCallback;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.viewinterface.IDataBoardView;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>Description: 数据看板的Presenter，主要负责获取/更新数据看板的逻辑，以及符合当前页面的逻辑处理</li>
 * </ul>
 */
public final class DataBoardPresenter {

    private static final String TAG = "DataBoardPresenter";

    @NonNull
    private final IDataBoardView view;

    // 界面刷新的间隔时间
    private int updateInterval = 5000;

    /**
     * Bound to the main looper, so the periodic reload task and its cancellation run on the UI
     * thread whichever thread built the presenter.
     */
    private final Handler handler;

    // 数据看板是否可见
    private boolean isDataBoardVisible = true;

    // 是否有实时数据
    private boolean hasRealData = false;

    /**
     * Listeners are notified in insertion order on every load start, success and failure.
     */
    private final List<OnDataBoardLoadListener> listeners = new ArrayList<>();

    /**
     * 构造器
     *
     * @param view 页面间的绑定器
     */
    public DataBoardPresenter(@NonNull IDataBoardView view) {
        this.view = view;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置数据看板是否可见
     *
     * @param dataBoardVisible 数据看板是否可见
     */
    public void setDataBoardVisible(boolean dataBoardVisible) {
        Logger.d(TAG, "the data board is " + (dataBoardVisible ? "visible" : "invisible"));
        this.isDataBoardVisible = dataBoardVisible;
        // Hiding the board cancels the pending reload; showing it restarts the countdown from the
        // full interval if real-time keys were seen.
        checkAndUpdateRealDataKeys();
    }

    /**
     * 设置实时数据的刷新间隔，最小为5秒
     *
     * @param updateInterval 实时数据的刷新间隔
     */
    public void setRealDataUpdateInterval(int updateInterval) {
        // Values below 5000 ms are raised, so 2000 becomes 5000; the new interval applies when the
        // next reload is scheduled.
        this.updateInterval = Math.max(updateInterval, 5000);
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // A full load, whose success decides whether the periodic real-time refresh starts.
        load(false);
    }

    /**
     * A single shared instance lets removeCallbacks find and drop any pending post before a new
     * one is queued.
     */
    private final Runnable updateRealDataKeysTask = new Runnable() {
        @Override
        public void run() {
            load(true);
        }
    };

    public void addOnDataBoardLoadListener(@NonNull OnDataBoardLoadListener listener) {
        // The lookup uses equals, so adding the same listener twice keeps one entry.
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnDataBoardLoadListener(@NonNull OnDataBoardLoadListener listener) {
        if(listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void clearOnDataBoardLoadListener() {
        listeners.clear();
    }

    /**
     * 所有数据指标项回调接口
     */
    private final DataviewServiceResultCallback<List<DataKeyModel>> getAllDataKeysCallback = new DataviewServiceResultCallback<List<DataKeyModel>>() {

        @Override
        public void onDataServiceSuccess(@NonNull List<DataKeyModel> result) {
            // Listeners hear of the result before the view does.
            for(OnDataBoardLoadListener l : listeners) {
                l.onLoadDataKeysComplete(false, result);
            }
            view.onLoadDataKeys(result);
            // Only a full load updates this flag; real-time refreshes never change it, so polling
            // continues until a later full load finds no real-time key or the board is hidden.
            hasRealData = checkHasRealData(result);
            // Queues the first real-time reload, or cancels a pending one when no key is
            // real-time.
            checkAndUpdateRealDataKeys();
        }

        @Override
        public void onDataServiceFailure(String errorCode, String errorMsg) {
            // A failed full load shows nothing itself and leaves the flag and any pending reload
            // as they were.
            for(OnDataBoardLoadListener l : listeners) {
                l.onLoadDataKeysFail(false, errorCode, errorMsg);
            }
        }
    };

    /**
     * 实时数据指标项回调接口
     */
    private final DataviewServiceResultCallback<List<DataKeyModel>> updateRealDataKeysCallback = new DataviewServiceResultCallback<List<DataKeyModel>>() {

        @Override
        public void onDataServiceSuccess(@NonNull List<DataKeyModel> result) {
            for(OnDataBoardLoadListener l : listeners) {
                l.onLoadDataKeysComplete(true, result);
            }
            view.onUpdateDataKeys(result);
            // Each successful refresh queues the next one, which forms the polling loop.
            checkAndUpdateRealDataKeys();
        }

        @Override
        public void onDataServiceFailure(String errorCode, String errorMsg) {
            // After a toast, nothing is rescheduled, so polling stops until a full load or a
            // visibility change starts it again.
            Toast.makeText(CunAppContext.getApplication(), errorMsg, Toast.LENGTH_SHORT).show();
            for(OnDataBoardLoadListener l : listeners) {
                l.onLoadDataKeysFail(true, errorCode, errorMsg);
            }
        }
    };

    private void load(boolean real) {
        for(OnDataBoardLoadListener l : listeners) {
            l.onStartLoadDataKeys(real);
        }
        // The real flag chooses both the request kind and the callback, keeping full and real-time
        // results on separate paths.
        BundlePlatform.getService(DataviewService.class)
            .getDataBoardDataKeys(real,
                real ? updateRealDataKeysCallback : getAllDataKeysCallback);
    }

    private void checkAndUpdateRealDataKeys() {
        // Removing first keeps at most one reload pending, however often this runs.
        handler.removeCallbacks(updateRealDataKeysTask);
        if(hasRealData && isDataBoardVisible) {
            handler.postDelayed(updateRealDataKeysTask, updateInterval);
        }
    }

    private static boolean checkHasRealData(List<DataKeyModel> dataKeys) {
        // A null or empty list counts as having no real-time key.
        if(dataKeys != null
            && dataKeys.size() > 0) {
            for(DataKeyModel dataKey : dataKeys) {
                if(dataKey.isRealTime()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every callback carries realTime, which tells a full load from a periodic refresh.
     */
    public interface OnDataBoardLoadListener {

        void onStartLoadDataKeys(boolean realTime);

        void onLoadDataKeysComplete(boolean realTime, @NonNull List<DataKeyModel> dataKeys);

        void onLoadDataKeysFail(boolean realTime, String errorCode, String errorMessage);
    }

}
