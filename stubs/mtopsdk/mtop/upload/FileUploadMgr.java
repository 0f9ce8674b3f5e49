/*
 * Stand-in for the gateway SDK's file uploader. There is no file server here: each task starts
 * and then fails on the main looper, as a network failure (or as a missing file).
 */
package mtopsdk.mtop.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import mtopsdk.mtop.upload.domain.UploadFileInfo;
import mtopsdk.mtop.util.ErrorConstant;

public class FileUploadMgr {
    private static final FileUploadMgr INSTANCE = new FileUploadMgr();

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    public void addTask(final UploadFileInfo fileInfo, final FileUploadBaseListener listener) {
        if (listener == null || fileInfo == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                if (fileInfo.getFileStreamInfo() == null
                        && (fileInfo.getFilePath() == null || !new File(fileInfo.getFilePath()).isFile())) {
                    listener.onError("ANDROID_SYS_FILE_NOT_FOUND", "no file " + fileInfo.getFilePath(), "ANDROID_SYS_FILE_NOT_FOUND");
                } else {
                    listener.onError(ErrorConstant.ERRCODE_NETWORK_ERROR, "network error: no file server", ErrorConstant.ERRCODE_NETWORK_ERROR);
                }
            }
        });
    }
}
