/*
 * Service contract for turning third-party storage file IDs into file links, one at a time or in a
 * batch, with results delivered through a ResultCallback.
 */
package com.taobao.cun.bundle.foundation.media;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;

import java.util.List;

public interface CommonMediaService {

    /**
     * 获取第三方仓库文件链接服务
     * @param fileId
     * @param callback
     */
    void generateOssFileLink(@NonNull String fileId, @NonNull final ResultCallback<String> callback);

    /**
     * 批量获取第三方仓库文件链接服务
     * @param fileIdList
     * @param callback
     */
    void generateGroupOssFileLink(@NonNull List<String> fileIdList, @NonNull final ResultCallback<List<Pair<String, String>>> callback);

}
