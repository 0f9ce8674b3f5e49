package com.taobao.cun.bundle.foundation.media.callback;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.media.bean.UploadPhotoBean;

import java.util.List;

/**
 * Progress and result of uploading photos: start, progress after each photo, a failure per photo,
 * then completion (uploaded and failed) or cancellation (uploaded, failed and not uploaded).
 */
public interface UploadPhotoResultCallback {
    void onStartUpload(int totalCount);

    void onProcessUpload(int successCount, int failCount, int remainCount);

    void onCompleteUpload(@NonNull List<UploadPhotoBean> success, @NonNull List<String> failure);

    void onCancelUpload(@NonNull List<UploadPhotoBean> success, @NonNull List<String> failure,
                        @NonNull List<String> notUploaded);

    void onFailure(@NonNull String photoId, int errCode, @NonNull String errMsg);
}
