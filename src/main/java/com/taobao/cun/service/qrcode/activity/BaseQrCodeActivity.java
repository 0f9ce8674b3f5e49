/*
 * Abstract camera-scanning screen. It inflates the subclass layout, creates a QrCodeCameraHolder
 * bound to itself as the IQrCodeUI, and forwards the resume, pause and destroy lifecycle calls to
 * that holder. It also holds the in-progress scan flag and can launch the system gallery, whose
 * result comes back under SELECT_PIC.
 */
package com.taobao.cun.service.qrcode.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.taobao.cun.service.qrcode.internal.IQrCodeUI;
import com.taobao.cun.service.qrcode.internal.QrCodeCameraHolder;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.taobao.scancode.v2.result.MaType;

public abstract class BaseQrCodeActivity extends FragmentActivity implements IQrCodeUI{
    protected QrCodeCameraHolder qrCodeCameraHolder;
    //选择图片的请求码
    public final static int SELECT_PIC = 100;
    protected boolean isProcessScan = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the holder is constructed, so the subclass views already exist
        // when the holder is built.
        setContentView(getContentView());
        // The activity is passed twice, as the context and as the UI callback.
        qrCodeCameraHolder = new QrCodeCameraHolder(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (qrCodeCameraHolder !=null) {
            qrCodeCameraHolder.onResume();
        }
    }

    //activity暂停时通知相机holder
    @Override
    public void onPause(){
        super.onPause();
        if (qrCodeCameraHolder !=null) {
            qrCodeCameraHolder.onPause();
        }
    }

    //activity销毁时释放资源
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (qrCodeCameraHolder !=null) {
            qrCodeCameraHolder.onDestroy();
        }
    }

    /**
     * 打开系统相册读取二维码
     */
    protected void showImageChooser() {
        try {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back to onActivityResult with request code SELECT_PIC.
            startActivityForResult(i, SELECT_PIC);
        } catch (Throwable t) {
            // Any failure to launch the picker, such as no app handling ACTION_PICK, is logged and
            // shown as an error toast instead of crashing.
            Logger.log(t);
            UIHelper.showToastByType(this, UIHelper.TOAST_TYPE_ERROR,
                    "对不起,该机型暂时不支持图片选择"
            );
        }
    }

    @Override
    public void setProcessScan(boolean isProcessScan) {
        this.isProcessScan = isProcessScan;
    }

    @Override
    public boolean isProcessScan() {
        return this.isProcessScan;
    }

    @Override
    public Rect buildDecodeRect(int screenWidth, int screenHeight) {
        // By default no decode rectangle is supplied, and subclasses may override this to give
        // one.
        return null;
    }

    //显示相机对应的view
    abstract public int getContentView();

    /**
     * Does nothing by default, so subclasses must override it to act on a scan result.
     */
    @Override
    public void handleResult(String resultString, MaType ma) {
    }
}
