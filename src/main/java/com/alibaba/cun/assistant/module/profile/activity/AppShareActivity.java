/*
 * Displays a QR code image whose address comes from the config center, falling back to a built-in
 * address, and lets the user save or share it. Both buttons download the same image to a file
 * through DownloadImgUtil, with this activity as the callback. The type field is set just before
 * each download and decides in onDownloadSuccess what happens next: a dialog offering to open the
 * saved file in a viewer, or a share chooser. Success handling first checks isFinishing and, if
 * the activity is going away, only shows a toast with the saved path.
 */
package com.alibaba.cun.assistant.module.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.alibaba.cun.assistant.module.profile.R;
import com.alibaba.cun.assistant.work.tools.DownloadImgUtil;
import com.alibaba.cun.assistant.work.tools.IntentUtils;
import com.alibaba.cun.assistant.work.widget.CunPartnerDialog;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.ui.UIHelper;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;

@TrackAnnotation(pageName = "Page_Cun_Partner_About", spm = "9044484")
public class AppShareActivity extends FragmentActivity implements View.OnClickListener, DownloadImgUtil.DownloadToFileCallback {
    /**
     * Default QR image, used when the config key "config_app_share_url" has no value.
     */
    private static final String QRCODE_URL =
        "https://gw.alicdn.com/imgextra/i2/O1CN01yIRXrd1Ot2b3BZRqk_!!6000000001762-2-tps-400-400.png";
    /**
     * Resolved once in onCreate and reused for display and for both downloads, so the saved or
     * shared file comes from the same address that is shown.
     */
    private String mQrCodeUrl ;

    // 0: save the image to the album, 1: share the image
    private int type = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_app_share_activity);
        findViewById(R.id.profile_app_download_layout).setOnClickListener(this);
        findViewById(R.id.profile_app_share_layout).setOnClickListener(this);

        // Config lookup that returns QRCODE_URL as its default value.
        mQrCodeUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("config_app_share_url", QRCODE_URL);

        TUrlImageView imageView = (TUrlImageView) findViewById(R.id.profile_app_share_qr_code_img);
        imageView.setImageUrl(mQrCodeUrl);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.profile_app_download_layout) {
            // The callback reads type only when a download finishes, so a later tap replaces the
            // choice for any download still pending.
            type = 0;
            DownloadImgUtil.downloadImgToFile(this, mQrCodeUrl, this);
        } else if (id == R.id.profile_app_share_layout) {
            type = 1;
            DownloadImgUtil.downloadImgToFile(this, mQrCodeUrl, this);
        }
    }

    @Override
    public void onDownloading(String progress) {
    }

    @Override
    public void onDownloadSuccess(final String path) {
        // No dialog is shown on a finishing activity; a toast reports the path instead.
        if (isFinishing()) {
            UIHelper.showToast(String.format("已下载图片到%s", path));
        } else if (type == 0) {
            // The save case shows a confirmation dialog with the path. The left button's handler
            // is empty, and the right button opens the file in a viewer.
            new CunPartnerDialog.Builder()
                .setTitle("下载完成")
                .setContent(String.format("已保存图片到%s是否在相册中打开该图片？", path))
                .setLeftButtonText("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setRightButtonText("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the tapped view's context to start the viewer.
                        openImgInAlbum(view.getContext(), path);
                    }
                }).build().show(AppShareActivity.this);
        } else if (type == 1) {
            // With type still -1, meaning no button was tapped, a finished download does nothing.
            startShareImg(path, this);
        }

    }

    @Override
    public void onDownloadFailure(String errorMsg) {
        // The same toast appears for either action; errorMsg is not shown.
        UIHelper.showToast("下载图片失败,请检查网络后重试");
    }

    private void openImgInAlbum(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a content Uri through FileProvider with the authority packageName + ".provider".
        // That authority must match a FileProvider registered under that name, or getUriForFile
        // throws.
        Uri imgUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        intent.setDataAndType(imgUri, "image/*");
        // NEW_TASK lets a non-activity context start the viewer, and the read grant lets the
        // receiving app open the content Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        IntentUtils.startOtherActivity(context, intent, "打开相册失败,请手动打开相册");
    }

    private void startShareImg(String path, Context context) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Unlike openImgInAlbum, this shares a file Uri built directly from the path.
        Uri imgUri = Uri.fromFile(new File(path));
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        try {
            // Any exception while starting the chooser becomes a retry toast instead of
            // propagating.
            context.startActivity(Intent.createChooser(shareIntent, "请选择"));
        } catch (Exception e) {
            UIHelper.showToast("请稍后重试");
        }
    }
}
