/*
 * Starts quick registration for a store account: it checks the user's role, shows a locating
 * dialog and requests a location fix. Location runs asynchronously, so the QrRegModel is assembled
 * inside the success callback from the store id, a QR code size of 200 and the coordinates. A
 * failed or zero fix ends in a toast instead.
 */
package com.alibaba.cun.assistant.module.home.action;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.ali.user.mobile.app.report.info.Location;
import com.ali.user.mobile.url.model.QrRegModel;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.amap.api.location.AMapLocation;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.lbs.location.LocationPluginHelper;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.ui.UIHelper;

public class QuickRegisterAction {

    public void quickRegister(RouterMessage message, InvokeCallback callback){
        AccountProfile profile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        if (profile != null && profile.storeDto == null) {// 有数据才能判断角色，无数据保持原状，否则提示不是店小二角色
            Toast.makeText(message.androidContext, "不是店小二角色", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog cannot be cancelled by the user. Both location callbacks dismiss it.
        final ProgressDialog dialog = UIHelper.showProDialogWithoutCancelable(message.androidContext, "", "定位中...");
        dialog.show();

        // The location request uses the platform context, while the dialog above is tied to
        // message.androidContext.
        LocationPluginHelper.getInstance().startLocation(BundlePlatform.getContext(), new LocationPluginHelper.OnLocationChangeListener() {
            @Override
            public void onLocationSuccess(AMapLocation amapLocation) {
                dialog.dismiss();
                // A fix of exactly 0,0 is treated as a failed location rather than a real
                // position.
                if (amapLocation.getLatitude() == 0 && amapLocation.getLongitude() == 0) {
                    Toast.makeText(BundlePlatform.getContext(), "网络连接或定位失败，请打开GPS或者检查网络后重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                QrRegModel qrModel = new QrRegModel();
                // A non-null profile here always has storeDto set, because the early return caught
                // any profile without one; shareStoreId must parse as a decimal long or parseLong
                // throws NumberFormatException.
                if (profile != null) {
                    qrModel.shopId = Long.parseLong(profile.storeDto.shareStoreId); //店铺id
                }
                qrModel.qrCodeSize = 200; // 二维码大小
                Location location = new Location();
                // 经纬度
                location.latitude = amapLocation.getLatitude();
                location.longitude = amapLocation.getLongitude();
                qrModel.location = location;
            }
            @Override
            public void onLocationFailure(String result) {
                // The failure text from the location helper is shown unchanged.
                dialog.dismiss();
                Toast.makeText(CunAppContext.getApplication(), result, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
