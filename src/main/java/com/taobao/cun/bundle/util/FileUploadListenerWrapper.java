/*
 * Adapts the gateway uploader's listener to the task's listener: each event looks up the task's
 * current listener and forwards to it when one is set. Only the three-argument error and the
 * two-argument finish are forwarded; their shorter overloads do nothing.
 */
package com.taobao.cun.bundle.util;

import com.taobao.cun.bundle.foundation.network.upload.FileUploadAdapterListener2;
import com.taobao.cun.bundle.foundation.network.upload.FileUploadTask;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Hands the gateway uploader's events on to the task's own listener; the finish carries the task.
 */
public class FileUploadListenerWrapper implements FileUploadBaseListener {

    private final FileUploadTask task;

    public FileUploadListenerWrapper(FileUploadTask task) {
        this.task = task;
    }

    /**
     * Read on every event, so a listener set on the task after the upload starts still gets the
     * later events.
     */
    private FileUploadAdapterListener2 listener() {
        return task.getListener();
    }

    @Override
    public void onStart() {
        if (listener() != null) listener().onStart();
    }

    @Override
    public void onProgress(int progress) {
        if (listener() != null) listener().onProgress(progress);
    }

    @Override
    public void onFinish(String url) {
    }

    @Override
    public void onFinish(UploadFileInfo fileInfo, String url) {
        if (listener() != null) {
            // Both finish forms are called, the url-only one first, then the one with the task.
            listener().onFinish(url);
            listener().onFinish(task, url);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
    }

    @Override
    public void onError(String errorCode, String errorMsg, String retCode) {
        if (listener() != null) listener().onError(errorCode, errorMsg, retCode);
    }
}
