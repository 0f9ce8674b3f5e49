/*
 * Main scan screen. onCreate shows or hides the gallery and manual-input buttons from the string
 * flags in QrcodeInnerConstants and wires click handling. Decoded results, from the camera or from
 * a picked gallery image, go to a QrCodeHandler. Tracking names come from pageName and spm rather
 * than the placeholder annotation values.
 */
package com.taobao.cun.service.qrcode.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.foundation.trace.TraceValueGetterAware;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.service.qrcode.DecodeCodeType;
import com.taobao.cun.service.qrcode.QrcodeInnerConstants;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.internal.QrCodeHandler;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.Logger;
import com.taobao.taobao.scancode.v2.result.MaType;

//需要上报
@TrackAnnotation(pageName = "#NULLVALUE#", spm = "#NULLVALUE#")
public class QRCodeActivity extends BaseQrCodeActivity implements View.OnClickListener, TraceValueGetterAware {
    // 照亮按钮
    private ImageView mLightView;
    // 日志的tag
    private final String TAG = "QRCodeActivity";

    /**
     * Tracks torch state for the toggle, and starts off because the torch is not turned on at
     * creation.
     */
    private boolean isLightOn = false;

    private QrCodeHandler qrCodeHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "qrcode oncreate");
        StatusBarUtil.clearStatusBarFlags(this);
        findViewById(R.id.qrcode_scan_back).setOnClickListener(this);
        findViewById(R.id.qrcode_scan_history).setOnClickListener(this);
        ImageView imageView=(ImageView)findViewById(R.id.qrcode_scan_img);
        // Boolean.parseBoolean is true only for "true", ignoring case, so with the default "true"
        // the gallery button shows, while null or any other text hides it.
        if(Boolean.parseBoolean(QrcodeInnerConstants.SHOW_GALLERY))
        {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(this);
        }
        else
        {
            imageView.setVisibility(View.GONE);
            // The listener is cleared along with hiding, so the button does nothing while it is
            // not shown.
            imageView.setOnClickListener(null);
        }
        TextView ManualInputView=(TextView)findViewById(R.id.activity_scancode_manualinput);
        // With the default SHOW_INPUT "false", manual input stays hidden unless configuration sets
        // it to "true".
        if(Boolean.parseBoolean(QrcodeInnerConstants.SHOW_INPUT))
        {
            ManualInputView.setVisibility(View.VISIBLE);
            ManualInputView.setOnClickListener(this);
        }
        else
        {
            ManualInputView.setVisibility(View.GONE);
            ManualInputView.setOnClickListener(null);
        }
        mLightView=(ImageView) findViewById(R.id.qrcode_scan_light);
        mLightView.setOnClickListener(this);
        // The result handler is created last, after the base class has already built the camera
        // holder.
        qrCodeHandler = new QrCodeHandler(this, this);
    }

    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        // 后退按钮
        if (i1 == R.id.qrcode_scan_back) {
            setResult(RESULT_CANCELED);
            finish();
            // 历史记录按钮：不做处理
        } else if (i1 == R.id.qrcode_scan_history) {
            // 打开相册选择
        } else if (i1 == R.id.qrcode_scan_img) {
            showImageChooser();
            // 输入条形码
        } else if (i1 == R.id.activity_scancode_manualinput) {
            qrCodeCameraHolder.manualInput();
            // 照亮按钮
        } else if (i1 == R.id.qrcode_scan_light) {
            // Once the camera is released the torch cannot be set, so the tap is ignored.
            if(qrCodeCameraHolder.isRelease()) {
                Logger.v(TAG, "isRelease");
                return;
            }
            // The icon and isLightOn change only after setTorch returns, so if it throws they stay
            // as they were.
            try {
                if (isLightOn) {
                    qrCodeCameraHolder.setTorch(false);
                    mLightView.setImageResource(R.drawable.qrcode_light_off);
                    isLightOn = false;
                } else {
                    qrCodeCameraHolder.setTorch(true);
                    mLightView.setImageResource(R.drawable.qrcode_light_on);
                    isLightOn = true;
                }
            } catch (Exception e) {
                Logger.e(TAG, "setTorch error", e);
            }

        }

    }

    @Override
    public String pageName() {
        // Supplies the configured page name for tracking in place of the annotation placeholder.
        // It is null unless start-up parameters set it.
        return QrcodeInnerConstants.PAGE_QRCODE_MAIN_NAME;
    }

    @Override
    public String spm() {
        return QrcodeInnerConstants.SPM_QRCODE_MAIN_NAME;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are ignored while the holder is still handling an earlier scan.
        if (qrCodeCameraHolder.isHandling()) {
            return;
        }

        if (requestCode == SELECT_PIC && resultCode == RESULT_OK) {
            if (null != intent) {
                Uri originalUri = intent.getData();
                ContentResolver resolver = this.getContentResolver();
                String[] imgs = { MediaStore.Images.Media.DATA };
                // The picked content URI is resolved to a file path through its DATA column.
                Cursor cursor = resolver.query(originalUri, imgs, null, null, null);
                if (cursor != null) {
                    String path = null;
                    try {
                        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // A missing column (index -1) or an empty cursor leaves path null, and
                        // then no photo task is started.
                        if (index >= 0 && cursor.moveToFirst()) {
                            path = cursor.getString(index);
                        }
                    } finally {
                        // The cursor is closed in finally, so it is released even if reading the
                        // column throws.
                        cursor.close();
                    }
                    if (path != null) {
                        qrCodeCameraHolder.startPhotoTask(path);
                    }
                }

            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_qrcode;
    }

    @Override
    public DecodeCodeType getDecodeType() {
        // The camera scan accepts both one-dimensional barcodes and QR codes.
        return DecodeCodeType.DECODE_ALL__CODE;
    }

    @Override
    public void handleResult(String resultString, MaType ma) {
        // Both camera and gallery results are passed to QrCodeHandler.
        qrCodeHandler.handleResult(resultString, ma);
    }

}
