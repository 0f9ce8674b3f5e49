/*
 * Downloads a URL over HTTP into a local file and reports the outcome through the callback. The
 * whole download runs synchronously on the calling thread. Any exception or a non-200 response is
 * reported as failure, and both streams are closed before the callback fires.
 */
package com.taobao.android.sopatch.download;

import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.utils.CloseableUtils;
import com.taobao.android.sopatch.utils.Input2OutputUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DefaultFileDownloader implements FileDownloader {


    @Override
    public void download(String fileUrl, File localFile, Callback callback) {

        boolean isSuccess = false;

        InputStream is = null;
        OutputStream os = null;

        try {
            URL url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            // Only the connect phase is bounded, at 3000 ms. No read timeout is set, so a stalled
            // transfer can block this call.
            conn.setConnectTimeout(3000);

            // A URL that does not open an HTTP connection makes this cast throw. The catch below
            // turns that into a failure.
            HttpURLConnection httpConnection = (HttpURLConnection) conn;
            int statusCode = httpConnection.getResponseCode();
            // Any status other than 200 leaves isSuccess false and goes to onFail, for example
            // 404.
            if (HttpURLConnection.HTTP_OK == statusCode) {
                is = conn.getInputStream();
                if (null != is) {
                    os = new FileOutputStream(localFile);
                    Input2OutputUtils.input2Output(is, os);

                    isSuccess = true;

                    Logger.e("DefaultFileDownloader", fileUrl, "success");
                }
            }
        } catch (Exception e) {
            isSuccess = false;
            Logger.printThrowable(e);

        } finally {
            // Streams are closed here, before either callback runs, so a callback can safely use
            // the finished file.
            CloseableUtils.close(is);
            CloseableUtils.close(os);
        }


        // Exactly one of onSuccess or onFail is called per download.
        if (isSuccess) {
            callback.onSuccess();
        } else {
            callback.onFail();
            Logger.e("DefaultFileDownloader", fileUrl, "fail");
        }
    }
}
