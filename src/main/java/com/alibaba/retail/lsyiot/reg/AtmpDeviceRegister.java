/*
 * Registers this device with the backend and retries through AlarmManager until a call succeeds.
 * registerAsync stores its arguments in the singleton and submits a job that calls the register
 * API with the device serial number. A successful response sets isRegister; a failed response or
 * an exception schedules a broadcast 30 seconds later. ReRegisterAlarmReceiver handles that
 * broadcast by calling registerAsync again with the stored fields, then either cancels the alarm
 * or posts another.
 */
package com.alibaba.retail.lsyiot.reg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.alibaba.android.common.ServiceProxyFactory;
import com.tmall.ighw.apicenter.APICenter;
import com.tmall.ighw.apicenter.APIResponse;
import com.tmall.ighw.devicesn.DeviceSnOffer;
import com.tmall.ighw.wireless.common.executor.TExecutor;
import com.tmall.ighw.wireless.common.executor.job.TJob;

import org.json.JSONObject;

public class AtmpDeviceRegister {
    private static final String TAG = "AtmpDeviceRegister";

    /**
     * Created when the class loads. The receiver depends on this same instance still holding the
     * fields from the last registerAsync call.
     */
    private static AtmpDeviceRegister INSTANCE = new AtmpDeviceRegister();

    /**
     * Last arguments passed to registerAsync, reused by the receiver. They live only in this
     * object, so in a fresh process they start as null and zero.
     */
    private String mBizCode;
    private long mSellerId;
    private long mStoreId;
    private long mMallid;
    private String mLabel;

    /**
     * Volatile because the job writes it outside the lock while registerAsync reads it. Once it is
     * true, every call returns true at once and sends no request.
     */
    private volatile boolean isRegister = false;

    private AtmpDeviceRegister() {

    }

    public static AtmpDeviceRegister getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two callers cannot both pass the isRegister check and interleave their
     * writes to the stored fields.
     */
    public synchronized boolean registerAsync(final String bizCode, final long sellerId, final long storeId,
                                              final long mallid,
                                              final String label) {

        if (isRegister) {
            return true;
        }

        mBizCode = bizCode;
        mSellerId = sellerId;
        mStoreId = storeId;
        mMallid = mallid;
        mLabel = label;

        // If the job throws, the exception is printed and a retry alarm is set.
        TExecutor.execute(new TJob("AtmpDeviceRegister") {
            @Override
            public void run() {
                try {
                    // The job uses the captured parameters, not the fields. The device name gets
                    // "_POS-Android" appended, so label "A1" is sent as "A1_POS-Android". The
                    // device type is the fixed "23".
                    APIResponse<JSONObject> jsonObjectAPIResponse = APICenter.getInstance()
                        .create(UicLoginRequestService.class)
                        .deviceRegister(bizCode,
                            sellerId,
                            storeId,
                            mallid,
                            label + "_" + "POS-Android",

                            "23",
                            DeviceSnOffer.getInstance().getDeviceSn()

                        )
                        .execute();

                    // isRegister is set before the event is logged, so the event's flag argument
                    // reads "true" here and "false" in the else branch.
                    if (jsonObjectAPIResponse.isSuccess()) {
                        isRegister = true;
                        Log.d("AtmpDeviceRegister", "Register success ");

                        com.tmall.ighw.logger.Logger.utEvent(TAG, "reg", 6333, jsonObjectAPIResponse.toString() , isRegister + "", "Register success ", null);

                    } else {
                        Log.d("AtmpDeviceRegister", "Register error ");

                        // The job has no context of its own, so it takes the application context
                        // registered with the service proxy.
                        Context application = ServiceProxyFactory
                            .getProxy().getApplicationContext();

                        // Another alarm is set for an unsuccessful response; the catch block
                        // sets one for an exception.
                        postReRegisterAlarm(application);

                        com.tmall.ighw.logger.Logger.utEvent(TAG, "reg", 6333, jsonObjectAPIResponse.toString(), isRegister + "", "egister error ", null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    postReRegisterAlarm(ServiceProxyFactory
                        .getProxy().getApplicationContext());
                }
            }
        });

        // Returns the flag as it stands at this point; the job just submitted affects it only if
        // that job has already finished.
        return isRegister;
    }

    /**
     * Uses the same component, action and request code 0 every time. The PendingIntent therefore
     * matches any existing one, and AlarmManager replaces the earlier alarm instead of adding a
     * second.
     */
    private static void postReRegisterAlarm(Context context) {

        Log.d("AtmpDeviceRegister", "postReRegisterAlarm delay ms: " + RETRY_DURATION);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReRegisterAlarmReceiver.class);
        intent.setAction(ReRegisterAlarmReceiver.ACTION);

        PendingIntent pendings = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // API 23 and later can fire the alarm during Doze; API 19 to 22 use setExact because set
        // may be deferred there; older versions use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DURATION, pendings);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DURATION, pendings);
        } else {
            alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DURATION, pendings);
        }
    }

    /**
     * 30 * 1000 = 30000 ms between a failure and the next attempt.
     */
    private static final long RETRY_DURATION = 30 * 1000L;

    /**
     * Handles the retry broadcast. The PendingIntent it builds for cancel matches the scheduled
     * one because the class, action and request code are the same.
     */
    public static class ReRegisterAlarmReceiver extends BroadcastReceiver {

        private static final String ACTION = "com.atmp.device.register";

        @Override
        public void onReceive(Context context, Intent intent) {

            AtmpDeviceRegister register = AtmpDeviceRegister.getInstance();
            boolean registerAsync = register.registerAsync(register.mBizCode, register.mSellerId, register.mStoreId, register.mMallid, register.mLabel);
            Log.d("AtmpDeviceRegister", "ReRegisterAlarmReceiver : " + registerAsync);
            if (registerAsync) {

                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intentAlarm = new Intent(context, ReRegisterAlarmReceiver.class);
                intentAlarm.setAction(ACTION);

                PendingIntent pendings = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarm.cancel(pendings);

            } else {
                Context application = ServiceProxyFactory
                    .getProxy().getApplicationContext();

                postReRegisterAlarm(application);
            }
        }
    }

}
