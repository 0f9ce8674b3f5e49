/* Stand-in for the gateway SDK's upload listener. */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public interface FileUploadBaseListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String url);

    void onFinish(UploadFileInfo fileInfo, String url);

    void onError(String errorCode, String errorMsg);

    void onError(String errorCode, String errorMsg, String retCode);
}
