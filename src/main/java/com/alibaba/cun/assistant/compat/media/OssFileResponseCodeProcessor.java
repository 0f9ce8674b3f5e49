/*
 * Recovers OSS images whose URL was refused with HTTP 403 by asking a server API for a fresh URL
 * for the same file id. process handles the notification path: it claims only 403 OSS cases,
 * returns true at once, and later reports the new URL or a failure to the notification. syncRetry
 * handles loader exceptions: it marks the old URL as being retried, fetches a new URL, and then
 * either reloads the photo into the view still bound to the old URL or cancels the retry. Both
 * share getNewOssUrl, which sends the request and validates the JSON reply before calling one of
 * the two callback methods.
 */
package com.alibaba.cun.assistant.compat.media;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.bean.CommonNetworkResponse;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.helper.LoadPhotoHelper;
import com.taobao.cun.bundle.foundation.media.internal.ResponseCodeProcessorNotification;
import com.taobao.cun.bundle.foundation.media.phenix.excompat.ILoaderEngine;
import com.taobao.cun.bundle.foundation.media.phenix.excompat.imageaware.IViewAware;
import com.taobao.cun.bundle.foundation.media.processor.AbsResponseCodeProcessor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.Logger;
import com.taobao.phenix.loader.network.HttpCodeResponseException;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理oss返回403错误码
 *
 */
@Keep
public final class OssFileResponseCodeProcessor extends AbsResponseCodeProcessor {
    private static final String TAG = OssFileResponseCodeProcessor.class.getSimpleName();

    @Override
    public boolean process(int code, @Nullable FileIdType fileIdType, @NonNull String fileId,
        @NonNull final ResponseCodeProcessorNotification notification) {
        // Any other code or file type returns false and requests nothing. True means the result
        // arrives later through success or fail.
        if (code == 403 && fileIdType != null && fileIdType == FileIdType.OSS) {
            getNewOssUrl(fileId, new GetOssUrlCallback() {
                @Override public void onGetUrlSuccess(@NonNull String url) {
                    success(notification, url);
                }

                @Override public void onGetUrlFail() {
                    fail(notification);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public String syncRetry(@NonNull final String oldUrl, @NonNull FileIdType fileIdType, @NonNull final String fileId, Throwable exception) {
        // Only a 403 HttpCodeResponseException for an OSS file with a non-empty id triggers a
        // retry. Every path returns null, because the new URL is applied later by reloading the
        // view rather than being returned.
        if (exception instanceof HttpCodeResponseException) {
            final HttpCodeResponseException httpCodeException = (HttpCodeResponseException) exception;
            if (httpCodeException.getHttpCode() == 403 && fileIdType == FileIdType.OSS && !TextUtils.isEmpty(fileId)) {
                // Registers the retry for oldUrl before the request is sent; the failure path and
                // the no-view path below cancel it again.
                LoadPhotoHelper.getInstance().getLoaderEngine().retryLoadTask(oldUrl);
                Logger.d(TAG, "get oss photo out of time");
                getNewOssUrl(fileId, new GetOssUrlCallback() {
                    @Override public void onGetUrlSuccess(@NonNull String url) {
                        ILoaderEngine loaderEngine = LoadPhotoHelper.getInstance().getLoaderEngine();
                        IViewAware iViewAware = loaderEngine.getViewAware(oldUrl);
                        // If the view for oldUrl is gone or no longer wraps a view by the time the
                        // URL arrives, there is nothing to reload, so the retry is dropped.
                        if (iViewAware == null || iViewAware.getWrappedView() == null) {
                            loaderEngine.cancelRetryLoadTask(oldUrl);
                            return;
                        }

                        // Force-cancels the old task first, then wraps the new URL with the file
                        // id into a photo id and loads it into the same view with its original
                        // size, additions and display listener.
                        loaderEngine.cancelLoadTaskForce(iViewAware);
                        String photoId = Assist.wrapRemotePhotoIdbyFileId(url, FileIdType.OSS, fileId);
                        LoadPhotoHelper.getInstance().loadPhoto(photoId, iViewAware.getWrappedView(), iViewAware.getRequiredPhotoSize(),
                            iViewAware.getLoadPhotoAddition(), iViewAware.getLoadPhotoDisplayListener());
                    }

                    @Override public void onGetUrlFail() {
                        LoadPhotoHelper.getInstance().getLoaderEngine().cancelRetryLoadTask(oldUrl);
                    }
                });
            }
        }
        return null;
    }

    private static void getNewOssUrl(@NonNull final String fileId, @NonNull final GetOssUrlCallback callback) {
        Logger.d(TAG, "Get a new oss url, the fileId = " + fileId);
        Map<String, Object> requestParams = new HashMap<>();
        // The session token is read from the account service at call time.
        requestParams.put("accessToken", BundlePlatform.getService(CommonAccountService.class).getSessionToken());
        requestParams.put("identifier", fileId);
        // Requested expiry is one minute after now, in epoch milliseconds as a string: a call at
        // 1,000,000 ms asks for 1,060,000.
        requestParams.put("urlExpireDate", String.valueOf(System.currentTimeMillis() + 60 * 1000));
        SimpleApiCallback ossCallback = new SimpleApiCallback() {
            @Override
            public void onSuccess(int requestCode, @NonNull Object responseData, Object... args) {
                super.onSuccess(requestCode, responseData, args);
                // The reply must be a CommonNetworkResponse whose data is a non-empty JSON object
                // holding a non-empty string under result. Each failed check calls onGetUrlFail
                // once and stops.
                if (responseData instanceof CommonNetworkResponse) {
                    CommonNetworkResponse resp = (CommonNetworkResponse) responseData;
                    String data = resp.getData();
                    if (TextUtils.isEmpty(data)) {
                        Logger.d(TAG, "Get new oss file url fail, the fileId = " + fileId);
                        callback.onGetUrlFail();
                        return;
                    }
                    JSONObject jsonObject = null;
                    // A parse error is only logged; it leaves jsonObject null, so the next check
                    // reports failure.
                    try {
                        jsonObject = JSON.parseObject(data);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    if (jsonObject == null || jsonObject.size() == 0) {
                        Logger.d(TAG, "Get new oss file url fail, the fileId = " + fileId);
                        callback.onGetUrlFail();
                        return;
                    }
                    String resultUrl = jsonObject.getString("result");
                    if (TextUtils.isEmpty(resultUrl)) {
                        Logger.d(TAG, "Get new oss file url fail, the fileId = " + fileId);
                        callback.onGetUrlFail();
                        return;
                    }
                    Logger.d(TAG, "Get new oss file url success, the fileId = " + fileId + ", url = " + resultUrl);
                    callback.onGetUrlSuccess(resultUrl);
                } else {
                    Logger.d(TAG, "Get new oss file url fail, the fileId = " + fileId);
                    callback.onGetUrlFail();
                }
            }

            @Override
            public void onFailure(int requestCode, ResponseMessage failed) {
                Logger.d(TAG, "Get new oss file url fail, the fileId = " + fileId);
                callback.onGetUrlFail();
            }
        };
        // Sends the request with version 1.0 and asks for the reply to be mapped to
        // CommonNetworkResponse; the outcome reaches ossCallback as onSuccess or onFailure.
        BundlePlatform.getService(ApiService.class).sendRequest(
            "mtop.cuntao.wireless.cunpartnerbasic.scaleimageurl.get", "1.0",
            ossCallback, requestParams, CommonNetworkResponse.class);
    }

    /**
     * Each path in the callbacks above calls exactly one of these methods, and onGetUrlSuccess
     * only ever receives a non-empty URL.
     */
    interface GetOssUrlCallback {
        void onGetUrlSuccess(@NonNull String url);

        void onGetUrlFail();
    }
}
