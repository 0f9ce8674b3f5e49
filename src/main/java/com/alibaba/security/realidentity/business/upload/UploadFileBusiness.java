/*
 * Runs the file-upload step of the identity flow. process reads the start parameters and the
 * biometrics bucket from the shared BusinessContext. When biometrics already finished
 * successfully, it reports success at once; otherwise uploadImages builds one task per captured
 * item. All tasks are wired to a shared counter, an error-code array and a callback, and only then
 * executed with the upload token. The callback logs a monitor record with the elapsed time and
 * reports success or failure with the negated isNeedBioResultPage flag.
 */
package com.alibaba.security.realidentity.business.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.security.biometrics.service.model.result.ABActionResult;
import com.alibaba.security.biometrics.service.model.result.ABImageResult;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.common.track.model.CommonTrackResult;
import com.alibaba.security.common.track.model.TrackLog;
import com.alibaba.security.realidentity.util.Encoder;
import com.alibaba.security.realidentity.business.BusinessContext;
import com.alibaba.security.realidentity.business.base.BaseBusiness;
import com.alibaba.security.realidentity.business.base.BaseBusiness.BusinessCallback;
import com.alibaba.security.realidentity.business.base.chain.BusinessType;
import com.alibaba.security.realidentity.business.biometrics.BiometricsBucketParams;
import com.alibaba.security.realidentity.business.bucket.BucketParams;
import com.alibaba.security.realidentity.business.start.StartHttpParams;
import com.alibaba.security.realidentity.business.upload.UploadTask.UploadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

public final class UploadFileBusiness extends BaseBusiness {
    private StartHttpParams startHttpParams;
    /**
     * On the early-success path this field is filled from the context only while still null; the
     * upload path always overwrites it.
     */
    UploadFileParams uploadFileParams;
    BiometricsBucketParams biometricsParams;

    public UploadFileBusiness(Context context) {
        super(context);
    }

    @Override
    public final void process(BusinessContext businessContext, final BusinessCallback businessCallback) {
        startHttpParams = businessContext.startHttpParams;
        biometricsParams = businessContext.biometricsBucketParams;
        //开始上传
        addTrackLog(TrackLog.createBioMonitorUploadStartLog());
        // No upload happens here; the callback's second argument is true exactly when no
        // biometrics result page is needed.
        if (biometricsParams.isCalledFinishSuccessfully()) {
            if (uploadFileParams == null) {
                uploadFileParams = businessContext.uploadFileParams;
            }
            //返回原协议成功
            businessCallback.onSuccess(uploadFileParams, !biometricsParams.isNeedBioResultPage);
        } else {
            uploadFileParams = businessContext.uploadFileParams;
            uploadImages(mContext, businessCallback);
        }

    }

    /**
     * Tasks are appended in a fixed order, which also sets their taskIndex: big image, action
     * images, original image, sensor log, global image, local image, dazzle video. Each image task
     * encodes the image's getBf() bytes with the Encoder under its own label.
     */
    private void uploadImages(final Context context, final BusinessCallback businessCallback) {
        final ALBiometricsResult biometricsResult = biometricsParams.biometricsResult;
        ABImageResult qiImage = biometricsResult.getQi(); //最优帧
        Encoder encoder = Encoder.Holder.getInstance();
        final List<BytesUploadTask> uploadTaskList = new ArrayList<BytesUploadTask>();
        //大图
        if (qiImage != null) {
            uploadTaskList.add(createBytesTask("bigImage", "bigImage", startHttpParams.mUploadToken.path,
                    encoder.encode(qiImage.getBf(), "bigImage")));
        }
        //action图
        if (startHttpParams.mNeedActionImage) {
            // Only the last small image of each action is uploaded. A null or empty action is
            // skipped but still uses up its index: with three actions where the second is empty,
            // the ids are action0 and action2.
            for (int i = 0; i < biometricsResult.getAs().size(); i++) {
                //取第i个活体
                ABActionResult actionResult = biometricsResult.getAs().get(i);
                if (actionResult != null && actionResult.getIs().size() > 0) {
                    //取每个活体的倒数第一张小图
                    ABImageResult imageResult = actionResult.getIs().get(actionResult.getIs().size() - 1);
                    if (imageResult != null) {
                        uploadTaskList.add(createBytesTask("action" + i, "action" + i, startHttpParams.mUploadToken.path,
                                encoder.encode(imageResult.getBf(), "actionImage" + i)));
                    }
                }
            }
        }

        //原图
        if (startHttpParams.mNeedOriginalImage) {
            ABImageResult originalResult = biometricsResult.getOi();
            if (originalResult != null) {
                uploadTaskList.add(createBytesTask("originalImage", "originalImage", startHttpParams.mUploadToken.path,
                        encoder.encode(originalResult.getBf(), "originalImage")));
            }
        }

        //sensorLog
        if (startHttpParams.mExtrasBean != null && !TextUtils.isEmpty(startHttpParams.mExtrasBean.getSgConfig())) {
            // The sensor log task carries no bytes and uses the same token path as the images.
            String sensorUploadUrl = startHttpParams.mUploadToken.path;
            uploadTaskList.add(createSensorLogTask("sensorLog", "sensorLog", sensorUploadUrl));
        }

        //global图
        ABImageResult giImage = biometricsResult.getGi();
        if (giImage != null) {
            uploadTaskList.add(createBytesTask("globalImage", "globalImage", startHttpParams.mUploadToken.path,
                    encoder.encode(giImage.getBf(), "globalImage")));
        }

        //local图
        ABImageResult liImage = biometricsResult.getLi();
        if (liImage != null) {
            uploadTaskList.add(createBytesTask("localImage", "localImage", startHttpParams.mUploadToken.path,
                    encoder.encode(liImage.getBf(), "localImage")));
        }
        //闪白视频
        if (biometricsResult.getDazzleVideoPath() != null) {
            // The dazzle video is built directly with file type "10" and the full result, using
            // the context argument rather than mContext.
            uploadTaskList.add(new DazzleVideoUploadTask(context, mBucket, biometricsResult.getDazzleVideoPath()
                    , "10", biometricsResult));
        }
        // Each task's remainingCount starts at the list size, e.g. 5 for five tasks. errCodeArr
        // holds one zeroed slot per task, which the task finds through its taskIndex. With an
        // empty list nothing executes and no callback is invoked from this method.
        final AtomicInteger successCount = new AtomicInteger(uploadTaskList.size());
        final AtomicIntegerArray errCodeArr = new AtomicIntegerArray(new int[uploadTaskList.size()]);
        // The start time is captured once, so every monitor log reports the time elapsed since
        // task setup.
        final long currentTimeMillis = System.currentTimeMillis();
        int taskNum = 0;
        for (BytesUploadTask uploadTask : uploadTaskList) {
            uploadTask.remainingCount = successCount;
            uploadTask.errorCodes = errCodeArr;
            uploadTask.taskIndex = taskNum;
            uploadTask.taskCount = uploadTaskList.size();
            // Each task gets its own callback object, but all of them capture the same list,
            // params and start time. How often a callback fires is decided by UploadTask.
            uploadTask.uploadCallback = new UploadCallback() {
                @Override
                public void onSuccess() {
                    //监控上传结束-成功
                    addTrackLog(TrackLog.createBioMonitorUploadFinishLog(new CommonTrackResult(), true,
                            System.currentTimeMillis() - currentTimeMillis));
                    // On success the whole task list is stored in the params, and the error code
                    // is reset to 0.
                    uploadFileParams.setUploadTaskList(uploadTaskList);
                    uploadFileParams.setUploadErrorCode(0);
                    if (businessCallback != null) {
                        businessCallback.onSuccess(uploadFileParams, !biometricsParams.isNeedBioResultPage);
                    }
                }

                @Override
                public void onError() {
                    //监控上传结束-失败
                    addTrackLog(TrackLog.createBioMonitorUploadFinishLog(
                            new CommonTrackResult(-1,
                                    "uploadFile onError"), false,
                            System.currentTimeMillis() - currentTimeMillis));
                    // On failure the shared list is emptied and the error code is set to -10301
                    // before onFailure is called.
                    uploadTaskList.clear();
                    uploadFileParams.setUploadErrorCode(-10301);
                    if (businessCallback != null) {
                        businessCallback.onFailure(uploadFileParams, !biometricsParams.isNeedBioResultPage);
                    }

                }
            };
            taskNum++;
        }
        // Execution starts only after every task has its counter, array slot and callback, so no
        // task runs half wired.
        for (BytesUploadTask uploadTask : uploadTaskList) {
            uploadTask.execute(startHttpParams.mUploadToken);
        }

    }

    /**
     * Both factory helpers use the business's own mContext and mBucket.
     */
    private SensorLogUploadTask createSensorLogTask(String fileId, String fileType, String path) {
        return new SensorLogUploadTask(mContext, mBucket, fileId, fileType, path);
    }

    private BytesUploadTask createBytesTask(String fileId, String fileType, String path, byte[] bytes) {
        return new BytesUploadTask(mContext, mBucket, fileId, fileType, path, bytes);
    }

    /**
     * The API name, API version and extra tag are all empty strings.
     */
    @Override
    public final String getApiName() {
        return "";
    }

    @Override
    public final String getApiVersion() {
        return "";
    }

    /**
     * This step reports the fixed category "identity" with the begin and end tags uploadApiBegin
     * and uploadApiEnd.
     */
    @Override
    public final String getTrackCategory() {
        return "identity";
    }

    @Override
    public final String getBeginTag() {
        return "uploadApiBegin";
    }

    @Override
    public final String getEndTag() {
        return "uploadApiEnd";
    }

    @Override
    public final String getExtraTag() {
        return "";
    }

    /**
     * release and the bucket and prepare hooks below are empty; all state comes from the
     * BusinessContext in process.
     */
    @Override
    public final void release() {

    }

    @Override
    public final void applyBucketParams(BusinessContext businessContext, BucketParams bucketParams) {

    }

    @Override
    public final void fillBucketParams(BusinessContext businessContext, BucketParams bucketParams) {

    }


    @Override
    public final void onPrepare(BusinessContext businessContext) {

    }

    /**
     * Returning false marks this step as not optional.
     */
    @Override
    public final boolean isOptional() {
        return false;
    }


    @Override
    public final BusinessType getBusinessType() {
        return BusinessType.UPLOADFILE;
    }
}
