/*
 * Status codes for download jobs. Non-negative values are final results returned by `execute` and
 * passed to `notifyResult`; negative values are transient states kept in a job's status.
 */
package com.taobao.cun.downloader;

/**
 * 下载中心常量集合.
 */
public class DownloadConstant {

    // 下载完成状态
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 1;
    public static final int CODE_NETWORK_FAILED = 2;
    public static final int CODE_LOCAL_IO_FAILED = 3;
    public static final int CODE_MD5_FAILED = 4;
    // 下载中状态
    public static final int CODE_RUNNING = -1;
    // 等待下载状态
    public static final int CODE_WAITING = -2;

}
