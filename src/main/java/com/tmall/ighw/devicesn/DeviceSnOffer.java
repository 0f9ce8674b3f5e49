/*
 * Builds a device identifier and a device mode string and keeps them on one shared instance. init
 * stores the Context, then sets the mode from an app string resource or from system properties,
 * then derives the serial number and the identifier. The identifier is the MD5 of manufacturer,
 * model and serial. getDeviceSn retries the derivation while the identifier is still empty, but
 * only once init has stored a Context.
 */
package com.tmall.ighw.devicesn;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ut.device.UTDevice;

public class DeviceSnOffer {

    /**
     * 厂家
     */
    private static final String MANUFACTURER_PROP = "ro.product.manufacturer";
    /**
     * 机型
     */
    private static final String MODEL_PROP = "ro.product.model";
    /**
     * ATMP ROM 机型
     */
    private static final String ATMP_MODEL_PROP = "ro.atmp_rom.model";
    /**
     * 序列号
     */
    private static final String SERIAL_PROP = "ro.serialno";
    private static final String TAG = "DeviceSnOffer";
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static DeviceSnOffer instance;
    private String deviceSn = "";
    private String serialNo;
    private String deviceMode;
    private Context context;
    /**
     * Set after the first init with a non-null context, whether or not the identifier was derived.
     * Later init calls then return true at once and do not retry.
     */
    private boolean initialized = false;

    public static DeviceSnOffer getInstance() {
        if (instance == null) {
            instance = new DeviceSnOffer();
        }
        return instance;
    }

    /**
     * Returns false for a null context. Otherwise, on the first call, it returns whether the
     * identifier was derived. The context must be stored before initDeviceMode runs, because
     * getResourceString reads it.
     */
    public boolean init(Context context) {
        if (context == null) {
            return false;
        }
        if (initialized) {
            return true;
        }
        this.context = context;
        initDeviceMode();
        boolean b = initDeviceSn();
        initialized = true;
        return b;
    }

    public String getDeviceSn() {
        // The context check keeps the retry from running before init, since the serial fallback
        // reads the Context.
        if (TextUtils.isEmpty(deviceSn) && this.context != null) {
            initDeviceSn();
        }
        return deviceSn;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    /**
     * Returns false when model, manufacturer or serial is empty, and deviceSn then keeps its
     * previous value, which is empty on a first run. serialNo is stored in both cases.
     */
    private boolean initDeviceSn() {
        boolean getSerialNoSuccess = true;
        Log.d(TAG, "==========DeviceSnOffer init deviceSn==========");
        String model = Utils.getSystemProperty(ATMP_MODEL_PROP, "");
        if (TextUtils.isEmpty(model)) {
            model = Utils.getSystemProperty(MODEL_PROP, "");
        }
        TrackUtil.track(TAG, "model:" + model);

        String manufacturer = Utils.getSystemProperty(MANUFACTURER_PROP, "");
        TrackUtil.track(TAG, "manufacturer:" + manufacturer);

        String serialno = Utils.getSystemProperty(SERIAL_PROP, "");
        // Serial fallback order: ro.serialno first. On API 26 and up, Build.getSerial is tried
        // only when both permissions are granted, with exceptions ignored, and UTDevice.getUtdid
        // is used if that is still empty. Below API 26, the CPU Hardware and Serial fields are
        // joined, which is empty if /proc/cpuinfo cannot be read.
        if (TextUtils.isEmpty(serialno)) {
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        serialno = Build.getSerial();
                        Log.d(TAG, "Build.getSerial() :" + serialno);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(serialno)) {
                    serialno = UTDevice.getUtdid(context);
                    Log.d(TAG, "system serialno is null ,android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O),  serialno = UTDevice.getUtdid(mContext) = " + serialno);
                }
            } else {
                serialno = CpuUtil.getCpuHardware() + CpuUtil.getCpuSerial();
                Log.d(TAG, "system serialno is null,serialno = CpuUtil.getCpuHardware() + CpuUtil.getCpuSerial() = " + serialno);
            }
        }
        serialNo = serialno;

        Log.d(TAG, "manufacturer:" + manufacturer);
        Log.d(TAG, "model:" + model);
        Log.d(TAG, "serialno:" + serialno);
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(manufacturer) || TextUtils.isEmpty(serialno)) {
            TrackUtil.track(TAG, "makeDeviceSn", "model:" + model + "   manufacturer：" + manufacturer + "   serialno：" + serialno);
            getSerialNoSuccess = false;
        } else {
            // For example, manufacturer "abc", model "m1" and serial "123" hash "abcm1123" into 32
            // lowercase hex characters. Changing the order or any part changes the identifier.
            deviceSn = Utils.md5(manufacturer + model + serialno);
            TrackUtil.track(TAG, "makeDeviceSn", "deviceSn:" + deviceSn);
        }
        Log.d(TAG, "deviceSn:" + deviceSn);

        Log.d(TAG, "==========DeviceSnOffer init deviceSn==========");
        return getSerialNoSuccess;
    }

    private void initDeviceMode() {
        // getResourceString returns null when the resource is missing. Appending "" turns that
        // into the text "null", so the switch does not throw on a null string and falls to
        // default.
        switch (getResourceString("config_device_mode") + "") {
            case "macalline":
                deviceMode = "ATMP_MOBILE_POS_REDSTAR_ANDROID";
                break;
            case "phoneorder":
            case "phone":
                deviceMode = "ATMP_MOBILE_POS_ANDROID";
                break;
            default:
                // The default case uses the same ATMP-then-model property order as the
                // identifier's model.
                deviceMode = Utils.getSystemProperty(ATMP_MODEL_PROP, "");
                if (TextUtils.isEmpty(deviceMode)) {
                    deviceMode = Utils.getSystemProperty(MODEL_PROP, "");
                }
                break;
        }
    }

    private String getResourceString(String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the package has no string resource of that name.
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : resources.getString(id);
    }

    public String getSerialNo() {
        return serialNo;
    }


}
