/*
 * Wraps an in-memory byte array as an UploadTask and passes every constructor argument straight to
 * UploadTask; the content type it reports is null.
 */
package com.alibaba.security.realidentity.business.upload;

import android.content.Context;

public class BytesUploadTask extends UploadTask {

    public BytesUploadTask(Context context, String bucket, String fileId, String fileType,
                           String uploadPath, byte[] bytes) {
        super(context, bucket, fileId, fileType, uploadPath, bytes);
    }

    /**
     * This constructor takes no byte array; SensorLogUploadTask builds on it and supplies its
     * payload through buildPayload instead.
     */
    public BytesUploadTask(Context context, String bucket, String fileId, String fileType,
                           String uploadPath) {
        super(context, bucket, fileId, fileType, uploadPath);
    }

    @Override
    protected final String getContentType() {
        return null;
    }
}
