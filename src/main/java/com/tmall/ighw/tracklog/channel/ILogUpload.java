package com.tmall.ighw.tracklog.channel;

import com.tmall.ighw.tracklog.log.LogItem;

import java.util.List;

/**
 * 参数上报接口.
 *
 */
public interface ILogUpload {

    /**
     * 异步上传回调
     */
    interface IUploadCallback {
        //成功
        void onSuccess();

        //失败
        void onFailure();
    }

    /**
     * 异步上传日志
     *
     * @param logItems 日志
     * @param callback 回调
     */
    void upload(List<LogItem> logItems, IUploadCallback callback);

    /**
     * 同步上传日志
     *
     * @param logItems 日志
     * @return true: 成功, false: 失败
     */
    boolean uploadSync(List<LogItem> logItems);
}
