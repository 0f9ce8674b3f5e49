/*
 * Upload task for the sensor log, which UploadFileBusiness adds only when the start response
 * carries a non-empty sg config. It is created without a byte array, reports itself as required,
 * and overrides buildPayload.
 */
package com.alibaba.security.realidentity.business.upload;

import android.content.Context;

import com.alibaba.security.realidentity.util.Encoder;

/*
 * 上传sensor检测结果上传task
 */

public final class SensorLogUploadTask extends BytesUploadTask {

    /**
     * UploadFileBusiness.createSensorLogTask calls this constructor, passing the shared upload
     * token path.
     */
    public SensorLogUploadTask(Context context, String bucket, String fileId, String fileType, String uploadPath) {
        super(context, bucket, fileId, fileType, uploadPath);
    }

    private SensorLogUploadTask(Context context, String bucket, String fileId, String fileType, String uploadPath,
                                byte[] bytes) {
        super(context, bucket, fileId, fileType, uploadPath, bytes);
    }

    @Override
    protected final boolean isRequired() {
        return true;
    }

    @Override
    protected final byte[] buildPayload() {
        Encoder.Holder.getInstance();
        Encoder.Holder.getInstance();
        return null;
    }
}
