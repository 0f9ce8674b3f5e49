/*
 * Exposes a "CUNFile" JavaScript method that lets a web page preview a remote file. previewFile
 * checks the parameters, derives a file type from the name's extension when none is given, strips
 * the extension from the name, and then routes to an OSS or a non-OSS path. The non-OSS path uses
 * the fileId as the link when it is an HTTP URL and otherwise builds one with CrmCompatUtils. The
 * OSS path asks CommonMediaService for a link asynchronously behind a progress dialog. Both paths
 * end in FileMediaService.previewFile with a PreviewFileCallback, which drives a download progress
 * dialog and cancels the task when that dialog is cancelled.
 */
package com.taobao.cun.bundle.foundation.media.jsbridge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.CommonMediaService;
import com.taobao.cun.bundle.foundation.media.FileMediaService;
import com.taobao.cun.bundle.foundation.media.callback.PreviewFileResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.util.CrmCompatUtils;
import com.taobao.browser.utils.SimpleMethodUtils;
import com.taobao.cun.bundle.foundation.media.wrapper.CancelableWrapper;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.ui.CunProgressDialog;
import com.taobao.cun.util.Logger;

public class CunFileJsBridge extends CunAbstractPlugin {
    private FileMediaService fileMediaService;

    @Override
    public void initialize(Context context, IWVWebView webView, Object obj) {
        super.initialize(context, webView, obj);
        // The service is looked up once here, so initialize must run before previewFile is called.
        fileMediaService = BundlePlatform.getService(FileMediaService.class);
    }
    
    /**
     *  1\. fileId，（必填）文件的ID
     *  2\. fileName，（必填）文件的文件名
     *  3\. fileType，（选填）文件的类型，若不填，默认取fileName的后缀名，无后缀则为pic
     *  4\. fileSize，（选填）文件的大小
     *  5\. serverType，（选填）文件所在服务器类型，OSS按OSS文件处理，其余按非OSS文件处理
     */
    @JavascriptInterface(module = "CUNFile")
    public void previewFile(JSONObject params, WVCallBackContext wvCallBack){
        // An empty parameter object is answered as a success without previewing anything.
        if (params.size()==0){
            wvCallBack.success(WvApiPluginUtil.toResultSimpleSuccess());
            return;
        }
        
        String fileId = params.getString("fileId");
        String fileName = params.getString("fileName");
        String fileType = params.getString("fileType");
        int fileSize = params.getIntValue("fileSize");//默认值为 0
        
        // 参数检查
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(fileName)){
            wvCallBack.error(WvApiPluginUtil.toResultSimpleError());
            return;
        }

        // 格式整理：1.尝试设定文件后缀；2.尝试去掉后缀
        if (TextUtils.isEmpty(fileType) || "tfsprivate".equals(fileType)){
            final int iDot = fileName.lastIndexOf('.');
            if (iDot==-1){
                fileType = "pic";
            } else {
                fileType = fileName.substring(iDot+1);
            }
        }
        // The extension is stripped whether or not it supplied the type, so "report.pdf" is passed
        // on as "report". Because lastIndexOf is used, "a.b.c" becomes "a.b".
        final int iDot = fileName.lastIndexOf('.');
        fileName = (iDot==-1 ? fileName : fileName.substring(0, iDot));
        String serverType = params.getString("serverType");
        if (!TextUtils.isEmpty(serverType)){
            // Upper-casing makes the OSS match below case-insensitive, so "oss" also selects the
            // OSS path.
            serverType = serverType.toUpperCase();
        }
        
        // Any other value, including a missing serverType, takes the non-OSS path.
        if (!TextUtils.isEmpty(serverType) && serverType.equals("OSS")){
            previewOssFile(fileId, fileName, fileType, fileSize, wvCallBack);
        } else {
            previewNonOssFile(fileId, fileName, fileType, fileSize, wvCallBack);
        }
    }

    private void previewNonOssFile(String fileId, String fileName, String fileType, int fileSize, WVCallBackContext wvCallBack){
        String link = null;
        if (SimpleMethodUtils.isHttpUrl(fileId)){
            link = fileId;// fileId本身即为可预览的地址
            fileMediaService.previewFile(mContext, link, fileName, fileType, fileName, FileIdType.GENERAL, fileSize, new PreviewFileCallback(mContext, wvCallBack));
        } else {
            // 非地址形式的fileId，通过CRM兼容方式生成链接
            link = CrmCompatUtils.getDynamicUrl(fileId, fileName, fileType, false, 0, 0);
            final String tmpFileId = fileId;
            // In this branch the original non-URL fileId, not the generated link, is passed as the
            // file id, with type GENERAL.
            fileMediaService.previewFile(mContext, link, fileName, fileType, tmpFileId, FileIdType.GENERAL, fileSize, new PreviewFileCallback(mContext, wvCallBack));
        }
    }

    /**
     * The progress dialog covers only the link request. Each outcome dismisses it before
     * continuing, and the fileId is passed on with FileIdType.OSS.
     */
    private void previewOssFile(final String fileId, final String fileName, final String fileType, final int fileSize, final WVCallBackContext wvCallBack){
        final CunProgressDialog cunProgressDialog= new CunProgressDialog(mContext);
        cunProgressDialog.show();
        ResultCallback<String> resultCallback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String link) {
                cunProgressDialog.dismiss();
                fileMediaService.previewFile(mContext, link, fileName, fileType, fileId, FileIdType.OSS, fileSize, new PreviewFileCallback(mContext, wvCallBack));
            }

            @Override
            public void onFailure(int code, String msg) {
                cunProgressDialog.dismiss();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                // A failure is reported twice: as a toast with the service's message and as an
                // error to the page.
                wvCallBack.error(WvApiPluginUtil.toResultSimpleError());
            }
        };
        BundlePlatform.getService(CommonMediaService.class).generateOssFileLink(fileId, resultCallback);
    }

    /**
     * Acts both as the preview result callback and as the cancel listener of its own dialog, so
     * cancelling the dialog cancels the running task. It keeps only the latest dialog and task
     * wrapper.
     */
    static class PreviewFileCallback implements DialogInterface.OnCancelListener, PreviewFileResultCallback {
        private final Context mContext;
        private final WVCallBackContext callback;

        private PreviewFileCallback(final Context context, final WVCallBackContext callback) {
            this.mContext = context;
            this.callback = callback;
        }

        @Override
        public void onFailure(int code, String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            callback.error(WvApiPluginUtil.toResultSimpleError());
        }

        private ProgressDialog progressDialog;
        private CancelableWrapper taskWrapper;

        @Override
        public void onCreateProgressDialog(@NonNull CancelableWrapper taskWrapper) {
            // A dialog still showing from an earlier call is dismissed before it is replaced, so
            // at most one is visible.
            if (progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            this.taskWrapper = taskWrapper;
            
            this.progressDialog = new ProgressDialog(mContext);

            // Back press or a touch outside cancels the dialog, which calls onCancel and stops the
            // task held in taskWrapper.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnCancelListener(this);
            progressDialog.setIndeterminate(false);
            // The maximum of 100 matches the percentage computed in
            // onUpdateProgress4ProgressDialog.
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
        }

        @Override
        public void onUpdateProgress4ProgressDialog(long nowLength, long sumLength) {
            // Skipping a zero total avoids dividing by zero. Example: 512 of 2048 bytes gives 0.25
            // * 100 = 25.
            if (sumLength!=0){
                progressDialog.setProgress((int)(((float) nowLength/sumLength)*100));
            }
        }

        @Override
        public void onCloseProgressDialog() {
            // The null check covers a close that arrives before any dialog was created.
            if (progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Errors from cancel are logged instead of being propagated. Clearing the wrapper in
            // finally stops a second cancel from touching the same task.
            if (taskWrapper!=null){
                try {
                    taskWrapper.cancel();
                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    taskWrapper = null;
                }
            }
        }
    }
}
