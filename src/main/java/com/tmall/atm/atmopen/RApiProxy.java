/*
 * Connects to the ATM app's bridge service over Android binding and forwards API calls to it,
 * encrypting request data and decrypting response data through Security. A call made while unbound
 * returns a -5 error and starts a reconnect timer; the timer thread calls doConnect repeatedly
 * until onServiceConnected stores the hub and cancels the timer. On connect, bindCallback
 * registers the notify stub with ATM on a worker thread and reports the connected state to the
 * listener. On disconnect the hub is cleared, a retry is scheduled three seconds out and the
 * listener is told. The timer, its task and the connecting flag are shared state, changed under
 * this object's lock in scheduleConnect and cancelTimerTask.
 */
package com.tmall.atm.atmopen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.INotify;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.IRApiHub;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RApi;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RResponse;
import com.tmall.atm.atmopen.utils.ResUtil;
import com.tmall.atm.atmopen.utils.TrackUtil;
import com.tmall.atm.atmopen.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class used to connect to ATM and forward the API calls to it.
 * <p>
 * 用于连接ATM并向其转发api调用的类。
 */
class RApiProxy {
    private static final String TAG = "RApiProxy";

    /**
     * Binder proxy to the ATM hub; null means not bound, which makes executeApi fail fast and lets
     * scheduleConnect proceed.
     */
    private IRApiHub irApiHub;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Raised by each doConnect attempt and set to 0 by cancelTimerTask; the shown code only logs
     * it.
     */
    private int reConnectCount = 1;
    /**
     * True while a retry timer is scheduled, so repeated scheduleConnect calls do not stack
     * timers; cleared only by cancelTimerTask.
     */
    private boolean connecting = false;
    // Service lifecycle callback
    // Service生命周期回调
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "onServiceConnected");
            // Store the hub before bindCallback, because the regNotify call inside it goes through
            // executeApi, which needs a non-null hub.
            irApiHub = IRApiHub.Stub.asInterface(iBinder);
            cancelTimerTask();
            bindCallback();
            TrackUtil.track(TAG, "onServiceConnected", componentName.getClassName());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "onServiceDisconnected");
            // Clear the hub first, otherwise scheduleConnect would return early. connecting was
            // reset on the earlier connect, so the retry is accepted.
            irApiHub = null;
            // Reconnect after a fixed delay
            // 固定delay重连
            scheduleConnect(3 * 1000);
            dispatchDisconnected();
            TrackUtil.track(TAG, "onServiceDisconnected", componentName.getClassName());
        }
    };
    // Callback stub class
    // 消息回调的Stub类
    private INotify.Stub notifyStub;

    private Context context;

    // Interface callback for ATM status
    // ATM状态的接口回调
    private IRApiStateChangedListener stateListener;

    RApiProxy(Context context, INotify.Stub notifyStub,
              IRApiStateChangedListener stateListener) {
        this.notifyStub = notifyStub;
        this.context = context.getApplicationContext();
        this.stateListener = stateListener;
    }

    // Execute an Api call
    // 执行Api调用
    RResponse executeApi(RApi rApi) {
        // Read the field once so a disconnect that nulls irApiHub during the call cannot cause a
        // NullPointerException.
        IRApiHub hub = irApiHub;
        if (hub == null) {
            // A call made while unbound also starts connecting, with the first attempt after 100
            // ms, and the caller gets -5 right away instead of waiting.
            scheduleConnect(100);
            return RResponses.create(-5, "Fnot ready");
        }
        try {
            // Encrypt data
            // 加密数据
            String strData = rApi.getData();
            // Encryption is best effort and rewrites the caller's rApi in place; if Security
            // returns null, the plain data is sent and the encrypt flags stay unchanged.
            if (strData != null) {
                String strEncrypted = Security.getInstance().encrypt(Security.MODE_ENCRYPT_DEFAULT, strData);
                if (strEncrypted != null) {
                    rApi.setData(strEncrypted);
                    rApi.setEncrypt(true);
                    rApi.setEncryptMode(Security.MODE_ENCRYPT_DEFAULT);
                }
            }

            // Call the api
            // 调用api
            RResponse rResponse = hub.execute(rApi);

            // resolve result
            // 解析结果
            if (rResponse == null) {
                return RResponses.create(-5, "no resp");
            }
            // The mode comes from the response itself. If decrypt fails, it returns null and the
            // response data becomes null.
            if (rResponse.isEncrypt()) {
                String strRespData = rResponse.getData();
                if (strRespData != null) {
                    String strRespDecrypted = Security.getInstance().decrypt(rResponse
                            .getEncryptMode(), strRespData);
                    rResponse.setData(strRespDecrypted);
                    rResponse.setEncrypt(false);
                }
            }
            return rResponse;
        } catch (Exception e) {
            // Any failure, including a remote exception from the binder call, becomes a -5
            // response carrying the exception message.
            return RResponses.create(-5, e.getMessage());
        }
    }

    // Establish a connection to ATM
    // 与ATM建立连接
    synchronized void scheduleConnect(long delay) {
        Log.d(TAG, "connect delay:" + delay);
        if (irApiHub != null) {
            return;
        }
        if(connecting) {
            Log.d(TAG, "connecting");
            return;
        }
        prepareTimer();
        try {
            // The period is delay plus 3000 ms: scheduleConnect(100) tries at 100 ms and then
            // every 3100 ms, and scheduleConnect(3000) tries at 3 s and then every 6 s, until a
            // connect cancels the timer.
            timer.schedule(timerTask, delay, delay + 3 * 1000);
            connecting = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Catch the IllegalStateException exception "Timer already cancelled." Description
            // 捕获IllegalStateException异常“Timer already cancelled.”描述
            //  Timer has been cancelled before, an explicit cancel is called, or "run"
            // method is called, timer.schedule cannot be used again
            //  在之前如果Timer已经被cancel过，显式地调用cancel，或者“run”方法被调用后，
            // timer.schedule不能再被使用
            cancelTimerTask();
            // Build a new timer and task, because a cancelled Timer or TimerTask cannot be
            // scheduled again.
            prepareTimer();
            timer.schedule(timerTask, delay, delay + 3 * 1000);

        }
    }

    // Init timer
    // 初始化定时器
    private void prepareTimer() {
        // Check the scheduled task
        // 定时task
        if (timerTask == null) {
            // The task runs on the Timer's own background thread, so doConnect and bindService are
            // called off the caller's thread.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "TimerTask run ,reConnectCount:" + reConnectCount);
                    doConnect();
                }
            };
        }
        // Timer
        // 定时器
        if (timer == null) {
            timer = new Timer(TAG);
        }
    }

    // Register the notify callback and dispatch the connected state
    // 注册消息回调并分发连接状态
    private void bindCallback() {
        Log.d(TAG, "bindCallback");
        // The regNotify call is a blocking binder call, so it runs on a new thread.
        // dispatchConnected below fires at once, without waiting for registration to finish.
        new Thread() {
            @Override
            public void run() {
                RApi rApi = new RApi();
                rApi.setApi(RApis.API_REG_NOTIFY);
                // The notify stub's binder travels as the ext payload so that ATM can call back
                // into this app.
                rApi.setExt(notifyStub.asBinder());
                RResponse rResponse = executeApi(rApi);
                Log.d(TAG, rResponse.toString());
                TrackUtil.track(TAG, "init", rResponse.toString());
                if (!rResponse.isSuccess()) {
                    Utils.logError(TAG, "bindCallback failed: " + rResponse.getMessage());
                    TrackUtil.track(TAG, "bindCallback failed: " + rResponse.getMessage());
                }
            }
        }.start();
        dispatchConnected();
        Log.d(TAG, "bindCallback dispatchConnected");
        TrackUtil.track(TAG, "bindCallback dispatchConnected");
    }


    // Do real connect
    // 开始真正的连接
    private void doConnect() {
        try {
            reConnectCount++;
            // A package must be set because bindService needs an explicit intent. It defaults to
            // com.tmall.atm.
            Intent intent = new Intent("com.tmall.atm.AtmAppBridgeService");
            String pak = "com.tmall.atm";
            // The host app can point at another package by defining a string resource with this
            // name; a missing or empty value keeps the default.
            String bandPak = ResUtil.getStringByName(context, "ATM_OPEN_BAND_PAK");
            if (!TextUtils.isEmpty(bandPak)) {
                pak = bandPak;
            }
            intent.setPackage(pak);
            Log.d(TAG, "doConnectNoLock pak:" + pak);
            intent.putExtra("signMode", Security.MODE_SIGN);
            int pid = android.os.Process.myPid();
            String packageName = context.getPackageName();
            // For example, pid 1234 in package com.example.app gives "1234_com.example.app", which
            // is then encrypted with the sign mode. The extra is null if encryption fails.
            String signData = pid + "_" + packageName;
            intent.putExtra("signData", Security.getInstance().encrypt(Security.MODE_SIGN, signData));
            intent.putExtra("pid", pid);
            intent.putExtra("packageName", packageName);

            // A true result only means the bind request was accepted. The hub arrives later
            // through onServiceConnected, and the timer keeps retrying until then.
            boolean bBind = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            TrackUtil.track(TAG, "context.bindService result", bBind + "");
        } catch(Exception e) {
            TrackUtil.track(TAG, "doConnectNoLock", e.getMessage());
            Log.e(TAG, "doConnectNoLock", e);

        }
    }

    // Cancel timer task
    // 取消定时task
    private synchronized void cancelTimerTask() {
        // The task and timer are set to null after cancelling, because cancelled ones cannot be
        // rescheduled; the next scheduleConnect then builds fresh ones in prepareTimer.
        try {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = null;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Clearing connecting here is what lets a later disconnect schedule a new retry.
        connecting = false;
        reConnectCount = 0;
        Log.d(TAG, "cancelTimerTask , connecting:" + connecting + "     irApiHub connected :" + (irApiHub != null));
    }

    private void dispatchConnected() {
        // Copy the listener to a local first, so the null check and the call use the same
        // reference.
        IRApiStateChangedListener listener = stateListener;
        if (listener != null) {
            listener.onApiConnected();
        }
    }

    private void dispatchDisconnected() {
        IRApiStateChangedListener listener = stateListener;
        if (listener != null) {
            listener.onApiDisconnected();
        }
    }
}
