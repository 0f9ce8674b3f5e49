/* Stand-in for the gateway SDK's upload task: a file path or stream, the business code and owner. */
package mtopsdk.mtop.upload.domain;

public class UploadFileInfo {
    private String filePath;
    private FileStreamInfo fileStreamInfo;
    private String bizCode;
    private String ownerNick;
    private String privateData;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public FileStreamInfo getFileStreamInfo() {
        return fileStreamInfo;
    }

    public void setFileStreamInfo(FileStreamInfo fileStreamInfo) {
        this.fileStreamInfo = fileStreamInfo;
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
}
