package com.taobao.cun.bundle.util;

import com.taobao.cun.bundle.foundation.network.upload.FileInfo;
import com.taobao.cun.bundle.foundation.network.upload.FileUploadTask;

import mtopsdk.mtop.upload.domain.FileStreamInfo;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Turns an upload task into the gateway uploader's task.
 */
public class FileUploadHelper {

    /** The task's path, or its file info's path or stream, with biz code, owner and private data. */
    public static UploadFileInfo transform(FileUploadTask task) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(task.getFilePath());
        FileInfo fileInfo = task.getFileInfo();
        if (fileInfo != null) {
            if (fileInfo.getFileStream() != null) {
                info.setFileStreamInfo(new FileStreamInfo(fileInfo.getFileStream(), fileInfo.getFileName()));
            } else if (info.getFilePath() == null) {
                info.setFilePath(fileInfo.getFilePath());
            }
        }
        info.setBizCode(task.getBizCode());
        info.setOwnerNick(task.getOwnerNick());
        info.setPrivateData(task.getPrivateData());
        return info;
    }
}
