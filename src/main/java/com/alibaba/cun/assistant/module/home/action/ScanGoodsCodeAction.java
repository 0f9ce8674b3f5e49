/*
 * Opens the scan-code page, optionally carrying storage counts, after asking for camera permission
 * on Android 6.0 and later. The route URL is built once and shared by the granted, denied and
 * pre-6.0 paths.
 */
package com.alibaba.cun.assistant.module.home.action;

import android.Manifest;
import android.os.Build;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.runtimepermission.PermissionUtil;

public class ScanGoodsCodeAction {

    public void jumpToQrCodeActivity(RouterMessage message, InvokeCallback callback) {
        // Declared final because both permission callbacks capture it.
        final UrlBuilder urlBuilder = new UrlBuilder().setScheme("cunpartner").setHost("service/scancode");
        // Null or empty data leaves only scheme and host; with at least one entry, type and
        // barCodeHintText are always added, while hasStorage and totalStorage are added only when
        // not blank.
        if (message.data != null && message.data.size() > 0) {
            String hasStorage = message.data.get("hasStorage");
            String totalStorage = message.data.get("totalStorage");
            if (StringUtil.isNotBlank(hasStorage)) {
                urlBuilder.addParam("hasStorage", hasStorage);
            }

            if (StringUtil.isNotBlank(totalStorage)) {
                urlBuilder.addParam("totalStorage", totalStorage);
            }

            urlBuilder.addParam("type", "255");
            urlBuilder.addParam("barCodeHintText", "扫商品码录入入库数量");
        }
        // Below API 23 the camera permission is granted at install time, so the route runs
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.buildPermissionTask(BundlePlatform.getContext(), new String[]{Manifest.permission.CAMERA})
                    .setRationalStr("调用相机扫描二维码需要使用您的相机权限")
                    //若权限通过
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            BundlePlatform.route(BundlePlatform.getContext(), urlBuilder.build(), null);
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            // On denial a toast asks for the permission, and the scan page is
                            // still opened afterwards.
                            Toast.makeText(BundlePlatform.getContext(), "请给予相机权限，否则无法使用扫一扫功能", Toast.LENGTH_LONG).show();
                            BundlePlatform.route(BundlePlatform.getContext(), urlBuilder.build(), null);
                        }
                    })
                    .execute();
        } else {
            BundlePlatform.route(BundlePlatform.getContext(), urlBuilder.build(), null);
        }
    }
}
