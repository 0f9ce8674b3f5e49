/*
 * A web-page bridge method, CTCamera.takePhoto, runs a watermark-camera flow, and each step is
 * started by the callback of the step before it. It asks for camera and storage permissions and
 * launches the camera into a temp file. On the activity result it asks for location, then stamps
 * the address, the user name and the time onto the photo. It saves the stamped photo, uploads it,
 * and returns the uploaded URL to the page. The callback context, temp file and address live in
 * fields between these steps, so a second takePhoto call overwrites the state of one still in
 * progress.
 */
package com.taobao.cun.bundle.foundation.media.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.lbs.LbsService;
import com.taobao.cun.bundle.foundation.lbs.callback.LocationCallback;
import com.taobao.cun.bundle.foundation.lbs.model.LocationModel;
import com.taobao.cun.bundle.foundation.media.Constants;
import com.taobao.cun.bundle.foundation.media.enumeration.MediaType;
import com.taobao.cun.bundle.foundation.media.util.BitmapCompressUtils;
import com.taobao.cun.bundle.foundation.media.util.SaveTempBitmapUtil;
import com.taobao.cun.bundle.foundation.media.util.WaterMaskUtils;
import com.taobao.cun.bundle.foundation.media.utils.AndroidUtils;
import com.taobao.cun.bundle.foundation.media.utils.StorageUtils;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.upload.AusCallback;
import com.taobao.cun.bundle.foundation.network.upload.AusFileInfo;
import com.taobao.cun.bundle.foundation.network.upload.AusResultModel;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.ui.NetworkProgressDialog;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.TimeUtil;
import com.taobao.runtimepermission.PermissionUtil;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * Description : 拍照水印
 */
public class CunWaterMarkCameraJsBridge extends CunAbstractPlugin {

    /**
     * Default business code for uploads, used when the config center has no "imageUpLoadBizCode"
     * entry.
     */
    private static final String PICTURE_BIZ_CODE = "goldeye";

    /**
     * Every later step reports its success or failure to this context.
     */
    WVCallBackContext callBackContext;
    // 相机的缓存文件
    File mCameraTempFile;

    /**
     * Set by the location callback; a blank value is drawn as an empty string.
     */
    private String locationAddress;

    @JavascriptInterface(module = "CTCamera")
    public void takePhoto(JSONObject param, final WVCallBackContext context) {
        // Stored first because onActivityResult drops any result that arrives while this is null.
        callBackContext = context;
        // A new dialog is created on each call; showProgressMessage shows it only while mContext
        // is an Activity that is not finishing.
        networkProgressDialog = new NetworkProgressDialog(mContext);
        // The camera is started for a result, so an Activity is required; any other context ends
        // the flow with an error.
        if (mContext instanceof Activity) {
            jumpToCamera((Activity) mContext);
        } else {
            packJsFailureResult(callBackContext, "未知错误");
        }
    }

    public void jumpToCamera(final Activity mActivity) {
        PermissionUtil.buildPermissionTask(mActivity,
            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
            .setRationalStr("调用相机拍照需要使用您的相机和存储功能")
            .setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    // The file name uses the current millis, so each shot gets its own file, and
                    // the field is set before the camera starts so onActivityResult can check it.
                    File dir = StorageUtils.getAppMediaCacheDirectory(mActivity, MediaType.PHOTO,
                        "Temp");
                    mCameraTempFile = new File(dir,
                        "ali_crm_" + System.currentTimeMillis() + ".jpg");
                    // The result comes back through onActivityResult with REQUEST_CODE_TAKEPHOTO.
                    AndroidUtils.takePhoto(mActivity, Uri.fromFile(mCameraTempFile), Constants.REQUEST_CODE_TAKEPHOTO);
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    // Denial ends the flow here, and the page gets the error before the toast
                    // shows.
                    packJsFailureResult(callBackContext, "未授予相机权限");
                    Toast.makeText(mActivity, "请到设置中开启相机和存储访问权限在重试", Toast.LENGTH_LONG).show();
                }
            }).execute();
    }

    /**
     * Adds success=true to the given JSON, wraps it in a WVResult and sends it; if any step
     * throws, error() is sent with no message.
     */
    private void packJsSuccessResult(WVCallBackContext callBackContext, org.json.JSONObject obj) {
        WVResult result = new WVResult();
        try {
            obj.put("success", true);
            result.setData(obj);
            result.setSuccess();
            callBackContext.success(result);
        } catch (Exception e) {
            callBackContext.error();
        }
    }

    /**
     * The failure payload is a fastjson object whose "success" value is the string "false". If the
     * context is null, nothing is sent.
     */
    private void packJsFailureResult(WVCallBackContext callBackContext, String msg) {
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("errorMessage", msg);
        obj.put("success", "false");
        if (callBackContext != null)
            callBackContext.error(obj.toString());
    }

    /**
     * The dialog is shown before the permission check. Each failure path below dismisses it, and
     * the success path keeps it open through saving.
     */
    private void startLocation() {
        showProgressMessage("定位中...");
        PermissionUtil.buildPermissionTask(mContext, new String[] {Manifest.permission.ACCESS_FINE_LOCATION})
            .setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    BundlePlatform.getService(LbsService.class).startOnceLocation(false,
                        new LocationCallback() {
                            @Override
                            public void onLocationChanged(@NonNull LocationModel locationModel) {
                                // Processing runs directly inside the location callback once the
                                // address is stored.
                                locationAddress = locationModel.getAddress();
                                saveWaterMaskPhotoFile();
                            }

                            @Override
                            public void onLocationFail(int i, @NonNull String s) {
                                // The error codes are ignored, and the page gets one fixed
                                // message.
                                dismissMessage();
                                packJsFailureResult(callBackContext,
                                    "请将授予定位权限并将位置信息开关开启");
                            }
                        });
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    dismissMessage();
                    Toast.makeText(mContext, "请同意使用定位权限，否则无法上传拍照图片", Toast.LENGTH_SHORT).show();
                    packJsFailureResult(callBackContext, "未授予位置信息定位权限,请开启后再试");
                }
            }).execute();
    }

    /**
     * Decodes the temp photo with a size target of 512 * 1024 (524,288). It then draws two red
     * text lines at size 12 and saves the bitmap.
     */
    private void saveWaterMaskPhotoFile() {
        String userName =
            BundlePlatform.getService(CommonAccountService.class).getUserName();
        showProgressMessage("图片处理中请稍等...");
        Logger.d("saveWaterMaskPhotoFile1: ", System.currentTimeMillis() + "");
        Bitmap bitmap =
            BitmapCompressUtils.getBitmapBySize(mCameraTempFile.getPath(), 512 * 1024);
        Logger.d("saveWaterMaskPhotoFile2: ", System.currentTimeMillis() + "");
        if (bitmap != null) {

            // The two drawTextToLeftBottom calls differ only in their text and last argument, 48
            // for the address and 24 for the user name and time.
            bitmap = WaterMaskUtils.drawTextToLeftBottom(mContext, bitmap,
                StringUtil.isNotBlank(locationAddress) ? locationAddress : "", 12, Color.RED, 8, 48);
            bitmap = WaterMaskUtils.drawTextToLeftBottom(mContext, bitmap,
                userName + "拍摄于" + TimeUtil.getRealTimeByFormat(), 12, Color.RED, 8, 24);
            Logger.d("saveWaterMaskPhotoFile3: ", System.currentTimeMillis() + "");
            // The success consumer passes the saved path on to the upload and keeps the dialog
            // open. The error consumer closes the dialog and reports the failure.
            SaveTempBitmapUtil.saveTempBitmap(mContext, bitmap).subscribe(new Consumer<String>() {
                @Override
                public void accept(String filePath) throws Exception {
                    Logger.d("saveWaterMaskPhotoFile4: ", System.currentTimeMillis() + "");
                    uploadWaterMaskPhotoFile(filePath);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissMessage();
                    if (callBackContext != null) {
                        packJsFailureResult(callBackContext, "保存水印照片到本地失败");
                    }
                }
            });
        } else {
            dismissMessage();
            packJsFailureResult(callBackContext, "未知错误");
        }
    }

    private void uploadWaterMaskPhotoFile(final String filePath) {
        // The config value, if present, replaces "goldeye".
        String bizCode = BundlePlatform.getService(ConfigCenterService.class)
            .getConfig("imageUpLoadBizCode", PICTURE_BIZ_CODE);
        // The ".png" extension is passed whatever format the saved file has.
        AusFileInfo ausFileInfo = new AusFileInfo(bizCode, filePath, ".png");
        BundlePlatform.getService(ApiService.class).uploadFileByAus(ausFileInfo,
            new AusCallback() {
                @Override
                public void onWait(@NonNull AusFileInfo ausFileInfo) {
                }

                @Override
                public void onStart(@NonNull AusFileInfo ausFileInfo) {
                }

                @Override
                public void onProgress(@NonNull AusFileInfo ausFileInfo, int i) {
                    // The upload percent is appended to the message, so 40 gives "上传图片中...40%".
                    // The message is posted, so it can be called from the upload thread.
                    showProgressMessage("上传图片中..." + i + "%");
                }

                @Override
                public void onPause(@NonNull AusFileInfo ausFileInfo) {
                }

                @Override
                public void onSuccess(@NonNull AusFileInfo ausFileInfo,
                    @NonNull AusResultModel ausResultBean) {
                    Logger.d("saveWaterMaskPhotoFile5: ", System.currentTimeMillis() + "");
                    dismissMessage();
                    // The page receives {"url": <fileUrl>, "success": true}.
                    String imageFileUrl = ausResultBean.getFileUrl();
                    Logger.d("saveWaterMaskPhotoFile6 ", imageFileUrl);
                    org.json.JSONObject data = new org.json.JSONObject();
                    try {
                        data.put("url", imageFileUrl);
                        packJsSuccessResult(callBackContext, data);
                    } catch (Exception e) {
                        // If building the JSON throws, the exception message is sent as the error
                        // instead.
                        packJsFailureResult(callBackContext, e.getMessage());
                    }
                }

                @Override
                public void onResume(@NonNull AusFileInfo ausFileInfo) {
                }

                @Override
                public void onFailure(@NonNull AusFileInfo ausFileInfo, String s, String s1,
                    String s2) {
                    // The three failure strings are ignored, and the page gets one fixed network
                    // message.
                    dismissMessage();
                    packJsFailureResult(callBackContext, "上传图片失败，请检查网络后重试");
                }

                @Override
                public void onCancel(@NonNull AusFileInfo ausFileInfo) {
                    // A cancelled upload still closes the dialog and ends the JS call with an
                    // error.
                    dismissMessage();
                    packJsFailureResult(callBackContext, "已取消上传图片");
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class gets the result first. Other request codes, or a result with no pending
        // call, stop here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != Constants.REQUEST_CODE_TAKEPHOTO || callBackContext == null) {
            return;
        }
        // Any non-OK result, such as the user backing out of the camera, is reported as cancelled.
        if (resultCode != Activity.RESULT_OK) {
            packJsFailureResult(callBackContext, "已取消");
            return;
        }
        // An OK result alone is not trusted; the temp file must exist before location and stamping
        // start.
        if (mCameraTempFile != null && mCameraTempFile.exists()) {
            startLocation();
        } else {
            packJsFailureResult(callBackContext, "文件不存在");
        }
    }

    /**
     * Set by takePhoto; stays null until the first call, and both dialog helpers skip it while it
     * is null.
     */
    private NetworkProgressDialog networkProgressDialog;
    /**
     * Created lazily on the main looper and shared by both dialog helpers.
     */
    private Handler handler;

    /**
     * Posts to the main thread, so background callbacks can call it. The Activity and dialog are
     * checked when the post runs, not when it is queued.
     */
    public void showProgressMessage(final String content) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity && !((Activity)mContext).isFinishing()
                    && networkProgressDialog != null) {
                    networkProgressDialog.setMessage(content);
                    if (!networkProgressDialog.isShowing()) {
                        networkProgressDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Posted like showProgressMessage. It dismisses only when the dialog is showing and its
     * Activity is not finishing.
     */
    public void dismissMessage() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity && !((Activity)mContext).isFinishing()
                        && networkProgressDialog != null && networkProgressDialog.isShowing()) {
                    networkProgressDialog.dismiss();
                }
            }
        });
    }
}
