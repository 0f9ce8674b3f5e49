/*
 * Lets a web page ask the native app for a photo that a native screen takes and crops, then
 * uploads, and gets back its URL or an error. takePhoto copies the page's options into fields,
 * stores the callback context and calls jumpToCamera. jumpToCamera asks for camera and storage
 * permission, then routes to the native screen with those options as URL parameters. The result
 * comes back through onActivityResult, which uploads the file, and the upload callbacks drive the
 * progress dialog and answer the stored callback context. The option fields keep their values
 * between calls, so a key that a later call leaves out keeps the earlier value.
 */
package com.alibaba.cun.assistant.module.home.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.upload.AusCallback;
import com.taobao.cun.bundle.foundation.network.upload.AusFileInfo;
import com.taobao.cun.bundle.foundation.network.upload.AusResultModel;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.ui.NetworkProgressDialog;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.runtimepermission.PermissionUtil;

public class CunTakeCropPhotoPlugin extends CunAbstractPlugin {

    /**
     * Ratio values are kept as strings and passed on unparsed; both default to 1, so the crop is
     * 1:1 unless the page sets them.
     */
    private String widthRate = "1";

    private String heightRate = "1";

    /**
     * Derived from photoShape on every takePhoto call, not read from the page directly.
     */
    private boolean isSquare = false;

    private String photoShape = "";

    /**
     * Forwarded as a string parameter without any parsing or range check here.
     */
    private String photoMaxSize = "2";

    private String photoMaxPx = "1024";

    private static final String PICTURE_BIZ_CODE = "public_tfs";
    /**
     * Sent as the route's request code and matched again in onActivityResult to pick out this
     * plugin's result.
     */
    private static final int TAKE_CROP_PHOTO = 1;

    /**
     * Callback of the pending request; a newer takePhoto call replaces it, so only the latest page
     * request receives a result.
     */
    WVCallBackContext callBackContext = null;

    private Handler handler;

    private NetworkProgressDialog  networkProgressDialog;


    /**
     * Only keys present in params overwrite the fields; getString turns a non-string value into
     * its string form.
     */
    @JavascriptInterface(module = "CUNTakeCropPhotoHandler")
    public void takePhoto(JSONObject params, WVCallBackContext callBackContext) {

        if (params.containsKey("widthRate")) {
            widthRate = params.getString("widthRate");
        }

        if (params.containsKey("heightRate")) {
            heightRate = params.getString("heightRate");
        }
        if (params.containsKey("photoShape")) {
            photoShape = params.getString("photoShape");
        }
        if (params.containsKey("photoMaxSize")) {
            photoMaxSize = params.getString("photoMaxSize");
        }
        if (params.containsKey("photoMaxPx")) {
            photoMaxPx = params.getString("photoMaxPx");
        }
        // For example, photoShape "square" gives isSquare true and the parameter "true"; any other
        // value, including the default empty string, gives false.
        if ("square".equals(photoShape)) {
            isSquare = true;
        } else {
            isSquare = false;
        }
        this.callBackContext = callBackContext;
        // A new dialog per request, built before routing so the upload callbacks have one to show
        // progress in.
        networkProgressDialog = new NetworkProgressDialog(mContext);
        // Routing and the permission prompt need an Activity; any other context fails the request
        // at once with a generic error.
        if (mContext instanceof Activity) {
            jumpToCamera((Activity) mContext);
        } else { packJsFailureResult(callBackContext, "未知错误"); }

    }

    public void jumpToCamera(Activity activity) {

        // Both permissions are requested together; the granted task opens the crop screen and the
        // denied task fails the request.
        PermissionUtil
            .buildPermissionTask(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA })
            .setRationalStr("调用相机拍照需要使用您的相机和存储功能").setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {

                    UrlBuilder urlBuilder = new UrlBuilder();
                    // needResult asks for the screen to be opened for a result, so its answer
                    // arrives in onActivityResult with code 1.
                    urlBuilder.setScheme("cunpartner").setHost("cun/takeCropPhoto").needResult((short)TAKE_CROP_PHOTO);
                    urlBuilder.addParam("widthRate",widthRate);
                    urlBuilder.addParam("heightRate",heightRate);

                    urlBuilder.addParam("photoMaxSize",photoMaxSize);
                    urlBuilder.addParam("photoMaxPx",photoMaxPx);
                    urlBuilder.addParam("isSquare",isSquare ? "true" : "false");

                    BundlePlatform.route(mContext, urlBuilder.build(),null);
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    // Refers to the callBackContext field, since this method has no parameter of
                    // that name.
                    packJsFailureResult(callBackContext, "未授予相机权限");
                    Toast.makeText(activity, "请到设置中开启相机和存储访问权限在重试", Toast.LENGTH_LONG).show();
                }
            }).execute();
    }

    /**
     * Adds a boolean success flag to the data; if anything throws, the page gets error() with no
     * payload.
     */
    private void packJsSuccessResult(WVCallBackContext callBackContext, org.json.JSONObject result) {
        WVResult r = new WVResult();
        try{
            result.put("success", true);
            r.setData(result);
            r.setSuccess();
            callBackContext.success(r);
        }catch(Exception e){
            callBackContext.error();
        }
    }

    /**
     * Here success is put as the string "false", not a boolean; with a null callback nothing is
     * sent.
     */
    private void packJsFailureResult(WVCallBackContext callBackContext, String errMessage) {
        JSONObject result = new JSONObject();
        result.put("errorMessage", errMessage);
        result.put("success", "false");
        if (callBackContext!=null ) {
            callBackContext.error(result.toString());
        }

    }

    private void uploadWaterMaskPhotoFile(String filePath) {
        // The file is uploaded under the fixed business code with a ".png" extension.
        AusFileInfo fileInfo = new AusFileInfo(PICTURE_BIZ_CODE, filePath, ".png");

        ApiService service = BundlePlatform.getService(ApiService.class);
        service.uploadFileByAus(fileInfo, new AusCallback() {
            @Override public void onStart(@NonNull AusFileInfo fileInfo) {

            }

            @Override public void onWait(@NonNull AusFileInfo fileInfo) {

            }

            // i is the progress value shown as a percentage, for example "...42%".
            @Override public void onProgress(@NonNull AusFileInfo fileInfo, int i) {
                showProgressMessage("上传图片中..." + i + "%");
            }

            // Closes the dialog before answering so it does not stay open after the page has its
            // result.
            @Override public void onSuccess(@NonNull AusFileInfo fileInfo, @NonNull AusResultModel ausResultModel) {

                dismissMessage();
                String url = ausResultModel.getFileUrl();
                Logger.d("CunTakeCropPhotoPlugin ", url);
                org.json.JSONObject jsResult = new org.json.JSONObject();

                try {
                    jsResult.put("url", url);
                    packJsSuccessResult(callBackContext, jsResult);
                } catch (Exception e) {
                    packJsFailureResult(callBackContext, e.getMessage());
                }

            }

            // The three failure detail strings are ignored; the page always gets the same network
            // message.
            @Override public void onFailure(@NonNull AusFileInfo fileInfo, String s, String s1, String s2) {
                dismissMessage();
                packJsFailureResult(callBackContext, "上传图片失败，请检查网络后重试");
            }

            @Override public void onPause(@NonNull AusFileInfo fileInfo) {

            }

            @Override public void onResume(@NonNull AusFileInfo fileInfo) {

            }

            // A cancelled upload also closes the dialog and fails the request.
            @Override public void onCancel(@NonNull AusFileInfo fileInfo) {
                dismissMessage();
                packJsFailureResult(callBackContext, "已取消上传图片");
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes belong to other handlers; a null callback means no
        // request is pending.
        if (requestCode != TAKE_CROP_PHOTO) {
            return;
        }
        if (callBackContext == null) {
            return;
        }
        // Any result other than RESULT_OK, including a back press, is reported as cancelled.
        if (resultCode != Activity.RESULT_OK) {
            packJsFailureResult(callBackContext, "已取消");
        } else {

            // imagePath wins over errorInfo; if neither is non-blank, a generic error is sent.
            if (StringUtil.isNotBlank(data.getStringExtra("imagePath"))) {

                uploadWaterMaskPhotoFile(data.getStringExtra("imagePath"));
            } else if (StringUtil.isNotBlank(data.getStringExtra("errorInfo"))) {
                packJsFailureResult(callBackContext, data.getStringExtra("errorInfo"));
            }else {packJsFailureResult(callBackContext, "未知错误");}

        }
    }

    /**
     * Upload callbacks may arrive off the main thread, so the dialog is only touched in a runnable
     * posted to the main looper; the handler is created on first use.
     */
    public void showProgressMessage(final String message) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the update when the context is not an Activity or is finishing, since
                // showing a dialog then could fail.
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()
                    && networkProgressDialog != null) {

                    networkProgressDialog.setMessage(message);
                    if (!networkProgressDialog.isShowing()) {
                        networkProgressDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Posted to the same main-thread handler as showProgressMessage, so a dismiss runs after any
     * progress update posted before it.
     */
    public void dismissMessage() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()
                    && networkProgressDialog != null) {
                    if (networkProgressDialog.isShowing()) {
                        networkProgressDialog.dismiss();
                    }
                }
            }
        });
    }
}
