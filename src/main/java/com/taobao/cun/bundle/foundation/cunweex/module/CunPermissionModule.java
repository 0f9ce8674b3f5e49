/*
 * Lets Weex JS request Android runtime permissions through the "cunPermission" module.
 * requestPermissions splits the comma-separated list. On API 23 and above it runs a PermissionUtil
 * task that shows the rationale, then either calls callback1 on grant, or shows denyMsg as a toast
 * and calls callback2 on denial.
 */
package com.taobao.cun.bundle.foundation.cunweex.module;

import android.os.Build;
import android.widget.Toast;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

@WeexModule(name = "cunPermission")
public class CunPermissionModule extends WXModule {
    /**
     * 申请权限接口，在使用某些native能力的时候需要先调用该方法
     * @param permission 以逗号分隔的权限列表
     * @param rationale 能力含义（例子：'我们需要获取存储卡读写权限，用以缓存图片内容'）
     * @param denyMsg 拒绝权限后的提示文本
     * @param callback1 授权成功回调
     * @param callback2 授权被拒回调
     */
    @JSMethod
    public void requestPermissions(String permission, String rationale, final String denyMsg, final  JSCallback callback1, final JSCallback callback2) {
        mWXSDKInstance.getContext();
        // A null list or rationale returns without invoking either callback.
        if (permission == null || rationale == null) return;
        // Entries are not trimmed: "a,b" gives ["a","b"], but "a, b" gives ["a"," b"].
        String[] permissions = permission.split(",");
        int sdk = Build.VERSION.SDK_INT;
        // Runtime permission requests began at API 23. On older versions permissions are granted
        // at install time, so callback1 is invoked at once.
        if (sdk >= 23) {
            // The task is built with the application context from BundlePlatform rather than the
            // page context, and its denial toast uses that context too.
            PermissionUtil.buildPermissionTask(BundlePlatform.getContext(), permissions)
                    .setRationalStr(rationale)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            if (callback1 != null) {
                                callback1.invoke(null);
                            }
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    if (StringUtil.isNotEmpty(denyMsg)) {
                        Toast.makeText(BundlePlatform.getContext(), denyMsg, Toast.LENGTH_LONG).show();
                    }
                    if (callback2 != null) {
                        callback2.invoke(null);
                    }
                }
            }).execute();
        } else {
            if (callback1 != null) {
                callback1.invoke(null);
            }
        }
    }
}
