/*
 * Mutable settings for uploading a single file: a path or a FileInfo, a biz code, an owner nick,
 * private data, and the listener to notify. The upload is resumable by default and uses HTTPS only
 * when setUseHttps(true) is called.
 */
package com.taobao.cun.bundle.foundation.network.upload;

/**
 * 单个文件上传任务
 */
public class FileUploadTask {
    private String filePath;
    private FileInfo fileInfo;
    private String bizCode;
    private String ownerNick;
    private String privateData;
    private boolean resumable = true;

    private FileUploadAdapterListener2 listener;
    private boolean useHttps = false;
    /**
     * The debug text leaves out privateData and useHttps, and prints fileInfo and listener through
     * their own toString.
     */
    @Override
    public String toString() {
        return "UploadFileInfo [filePath=" + filePath + ", fileInfo=" + fileInfo + ", bizCode=" + bizCode
                + ", ownerNick=" + ownerNick + ", resumable=" + resumable + ", listener=" + listener + "]";
    }

    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public FileInfo getFileInfo() {
        return fileInfo;
    }
    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
    public String getBizCode() {
        return bizCode;
    }
    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }
    public String getOwnerNick() {
        return ownerNick;
    }
    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    public String getPrivateData() {
        return privateData;
    }

    public void setPrivateData(String privateData) {
        this.privateData = privateData;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public FileUploadAdapterListener2 getListener() {
        return listener;
    }
    public void setListener(FileUploadAdapterListener2 listener) {
        this.listener = listener;
    }

    public boolean isUseHttps() {
        return useHttps;
    }

    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }

}
