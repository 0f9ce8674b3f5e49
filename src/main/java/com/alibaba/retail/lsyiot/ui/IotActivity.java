/*
 * Shows a diagnostic screen for the device SDK. onCreate fills in the environment label, the
 * device identifiers and a scan-to-bind QR code. Each onResume starts two TExecutor jobs: one
 * looks up this serial number's registration and appends the result, the other waits five seconds
 * and then reports permission, AtmClient, Mtop and MQTT state. Both jobs hand their text to the UI
 * thread through runOnUiThread before touching any view.
 */
package com.alibaba.retail.lsyiot.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.retail.lsyiot.R;
import com.taobao.xcode.szxing.WriterException;
import com.taobao.xcode.szxing.qrcode.QRCodeWriter;
import com.tmall.atm.atmopen.AtmClient;
import com.tmall.ighw.devicesn.DeviceSnOffer;
import com.tmall.ighw.wireless.common.executor.TExecutor;
import com.tmall.ighw.wireless.common.executor.job.TJob;
import com.tmall.ighw.wireless.common.runtime.AppInfo;
import com.tmall.mqttlibrary.api.PushClient;

import java.util.Iterator;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

public class IotActivity extends Activity {
    private TextView tvEnv;
    private ImageView imageView;
    private TextView textView;
    private TextView tvRegInfo;
    private TextView tvCheck;

    /**
     * Builds an explicit intent with no extras; the activity reads nothing from it.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IotActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iot);
        setTitle("零售云IOT");

        Log.d("lsy", "MainActivity onCreate");

        tvEnv = findViewById(R.id.tv_env);
        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.tv);
        tvRegInfo = findViewById(R.id.tv_reg_i);
        tvCheck = findViewById(R.id.tv_check);

        initData();
    }

    private void initData() {
        // Compares environment mode codes; any mode other than online or prepare leaves tvEnv with
        // its layout text.
        EnvModeEnum currentEnv = Mtop.instance(this).getMtopConfig().envMode;
        if (EnvModeEnum.ONLINE.getEnvMode() == currentEnv.getEnvMode()) {
            tvEnv.setText("当前环境：线上");
        } else if (EnvModeEnum.PREPARE.getEnvMode() == currentEnv.getEnvMode()) {
            tvEnv.setText("当前环境：预发");
        }

        try {

            DeviceSnOffer.getInstance().init(IotActivity.this);
            String deviceSn = DeviceSnOffer.getInstance().getDeviceSn();

            String deviceModel = com.tmall.ighw.devicesn.DeviceSnOffer.getInstance().getDeviceMode();

            String serialno = com.tmall.ighw.devicesn.DeviceSnOffer.getInstance().getSerialNo();

            textView.append("打开钉钉或手机淘宝扫码注册设备");
            textView.append("\n");
            textView.append("packageName: ");
            textView.append(getPackageName());
            textView.append("\n");
            textView.append("deviceModel: ");
            textView.append(deviceModel);
            textView.append("\n");
            textView.append("deviceSn: ");
            textView.append(deviceSn);
            textView.append("\n");
            textView.append("serialno: ");
            textView.append(serialno);

            // Both values are URL-encoded before they go into the query string, and the serial
            // number is sent twice, as deviceSn and as sn. Only WriterException is caught, so any
            // other exception propagates out of onCreate.
            String content = Uri.encode(deviceSn);
            String deviceName = Uri.encode(deviceModel);

            String url = "http://web.device-portal.example/pages/atmp/scanbind?deviceSn=" + content + "&deviceModel=" + deviceName + "&sn=" + content;
            Bitmap bitmap = QRCodeWriter.encode2Bitmap(url, 200);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both jobs run again on every resume. tvCheck is overwritten, but refreshInfo appends, so
     * each return to the screen adds another block to tvRegInfo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getRegInfo();
        check();
    }

    private void check() {
        // Runs after 5000 ms. The permission and connection checks run on the worker thread, and
        // only the finished text is posted to the UI thread.
        TExecutor.executeDelayed(new TJob("check") {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                boolean granted;
                // Below API 26 the check is skipped and counted as granted. From API 26, both
                // READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE must be granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    granted = checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                            .PERMISSION_GRANTED;
                } else {
                    granted = true;
                }

                if (granted) {
                    stringBuilder.append("权限检查通过");
                    stringBuilder.append("\n");
                } else {
                    // On failure, the text names a library dependency to add.
                    stringBuilder.append("运行时权限检查不通过,需要引入");
                    stringBuilder.append("\n");
                    stringBuilder.append("implementation('com.alibaba.retail.mobile:ighw_permission_lib:1.0.1.2@aar')");
                    stringBuilder.append("\n");
                }

                if (AtmClient.getInstance().isConnected()) {
                    stringBuilder.append("iot远程服务连接成功");
                    stringBuilder.append("\n");
                } else {
                    stringBuilder.append("iot远程服务连接失败");
                    stringBuilder.append("\n");
                }

                if (Mtop.instance(IotActivity.this).checkMtopSDKInit()) {
                    stringBuilder.append("MTOP初始化成功");
                    stringBuilder.append("\n");
                } else {
                    stringBuilder.append("MTOP初始化失败");
                    stringBuilder.append("\n");
                }

                if (PushClient.getInstance().isConnected()) {
                    stringBuilder.append("MQTT服务连接成功");
                    stringBuilder.append("\n");
                } else {
                    stringBuilder.append("MQTT服务连接异常");
                    stringBuilder.append("\n");
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCheck.setText(stringBuilder.toString());
                    }
                });
            }
        }, 5 * 1000L);

    }

    private void getRegInfo() {
        TExecutor.execute(new TJob("getInfo") {
            @Override
            public void run() {

                // The request is sent by POST with the app identifier from AppInfo; syncRequest
                // runs on this TExecutor job, not the UI thread.
                MtopAlibabaAtmpDeviceGetDeviceBySnRequest request = new MtopAlibabaAtmpDeviceGetDeviceBySnRequest();
                request.deviceSn = DeviceSnOffer.getInstance().getDeviceSn();
                MtopResponse response = Mtop.instance(IotActivity.this).build(request, AppInfo.getInstance().getAppIdentifier()).reqMethod(MethodEnum.POST).
                        syncRequest();

                // A null response returns without touching the UI. A missing data object shows a
                // network message, and a missing "module" object shows a registration-info error.
                if (null == response) {
                    return;
                }

                JSONObject dataObject = response.getDataJsonObject();

                if (null == dataObject) {
                    refreshInfo("网络异常，请检查网络");
                    return;
                }

                JSONObject moduleObject = dataObject.optJSONObject("module");

                if (null == moduleObject) {

                    refreshInfo("注册信息获取异常");
                    return;
                }

                // Each key of "module" becomes one "key : value" line, so
                // {"deviceSn":"X1","status":"1"} gives "deviceSn : X1" and "status : 1". Line
                // order follows the JSON iterator.
                Iterator<String> keys = moduleObject.keys();
                StringBuilder t = new StringBuilder();
                while (keys.hasNext()) {
                    String key = keys.next();
                    t.append(key);
                    t.append(" : ");
                    t.append(moduleObject.optString(key));
                    t.append("\n");

                }

                refreshInfo(t.toString());
            }
        });
    }

    private void refreshInfo(final String info) {
        // Each call appends a heading line and then the text; tvRegInfo is never cleared.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvRegInfo.append("注册信息：");
                tvRegInfo.append("\n");
                tvRegInfo.append(info);
            }
        });

    }
}
