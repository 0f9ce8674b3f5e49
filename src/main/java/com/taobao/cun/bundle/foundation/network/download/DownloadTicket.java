/*
 * Handle for one download task, used to query its id, status and resulting file, or to cancel it.
 */
package com.taobao.cun.bundle.foundation.network.download;

import java.io.File;

public interface DownloadTicket {
    /**
     * 下载任务id
     */
    String getId();

    /**
     * 下载状态
     */
    int getStatus();

    /**
     * 如果下载成功就能拿到该文件，不然就是null
     */
    File getResult();

    /**
     * 取消下载
     */
    void cancel();
}
