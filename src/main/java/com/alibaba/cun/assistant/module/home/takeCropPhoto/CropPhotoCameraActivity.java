/*
 * Full-screen camera screen where the user shoots a photo framed by an aspect-ratio crop box,
 * checks the cropped result and returns it as a saved file path. Intent extras set the box ratio,
 * square mode and size limits, and the layout is only built after storage and camera permissions
 * are granted. A shutter tap grabs one preview frame; a worker thread rotates, crops and
 * compresses it, then the main thread switches to the result view. Confirming saves the bitmap and
 * finishes with its path, while cancelling restarts the preview for another shot.
 */
package com.alibaba.cun.assistant.module.home.takeCropPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.tools.SaveTempBitmapUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.CunLog;
import com.taobao.cun.util.StringUtil;
import com.taobao.runtimepermission.PermissionUtil;

import io.reactivex.functions.Consumer;

/**
 * 淘宝村-相机拍摄裁剪界面
 */
public class CropPhotoCameraActivity extends Activity implements View.OnClickListener {

    /**
     * Result extra key under which the saved file path is returned.
     */
    public static final String IMAGE_PATH = "imagePath";
    private CunCameraPreview mCunCameraPreview;
    private ImageView mIvCameraFlash;
    private View mLlCameraOption, mLlCameraResult;
    private CunCameraCropView cropView;
    private Bitmap resultBitmap;
    private ImageView previewImageView;
    //裁剪框宽度比例
    private int widthRate = 1;
    //裁剪框高度比例
    private int heightRate = 1;
    //拍照成功后裁剪图片最大大小(MB)
    private float photoMaxSize = 2;
    //拍照成功后裁剪图片最大像素
    private int photoMaxPx = 1024;
    //拍照成功后裁剪图片是否要求正方形
    private String isSquare = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the permission request because the crop box set up in initView
        // depends on them.
        initData();
        PermissionUtil.buildPermissionTask(this, new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"
        })
            .setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            })
            .setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CropPhotoCameraActivity.this, "请手动授予相应拍照权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
                    finish();
                }
            })
            .execute();
    }

    private void initData() {
        // All extras arrive as strings. One try block covers all five, so if one number fails to
        // parse, it and every field after it keep their defaults.
        try {
            if (StringUtil.isNotBlank(getIntent().getStringExtra("widthRate"))) {
                widthRate = Integer.parseInt(getIntent().getStringExtra("widthRate"));
            }
            if (StringUtil.isNotBlank(getIntent().getStringExtra("heightRate"))) {
                heightRate = Integer.parseInt(getIntent().getStringExtra("heightRate"));
            }
            if (StringUtil.isNotBlank(getIntent().getStringExtra("photoMaxSize"))) {
                photoMaxSize = Float.parseFloat(getIntent().getStringExtra("photoMaxSize"));
            }
            if (StringUtil.isNotBlank(getIntent().getStringExtra("photoMaxPx"))) {
                photoMaxPx = Integer.parseInt(getIntent().getStringExtra("photoMaxPx"));
            }
            if (StringUtil.isNotBlank(getIntent().getStringExtra("isSquare"))) {
                isSquare = getIntent().getStringExtra("isSquare");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CunLog.d("Exception", e.getMessage());
        }
    }

    private void init() {
        setContentView(R.layout.activity_cun_crop_camera);
        initView();
        initListener();
    }

    private void initView() {
        mCunCameraPreview = (CunCameraPreview)findViewById(R.id.cun_camera_preview);
        mIvCameraFlash = (ImageView)findViewById(R.id.iv_camera_flash);
        previewImageView = (ImageView)findViewById(R.id.crop_img_preview);
        mLlCameraOption = findViewById(R.id.ll_camera_option);
        cropView = (CunCameraCropView)findViewById(R.id.camera_crop_view);
        mLlCameraResult = findViewById(R.id.ll_camera_result);
        mCunCameraPreview.setVisibility(View.VISIBLE);
        // setCropRect sizes the box from the view's measured width and height, so it has to wait
        // for the first layout pass; the listener then removes itself so the box is computed once.
        cropView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cropView.setCropRect(widthRate, heightRate, "true".equals(isSquare) ? true : false);
                cropView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void initListener() {
        mCunCameraPreview.setOnClickListener(this);
        mIvCameraFlash.setOnClickListener(this);
        findViewById(R.id.iv_camera_close).setOnClickListener(this);
        findViewById(R.id.iv_camera_take).setOnClickListener(this);
        findViewById(R.id.iv_camera_result_ok).setOnClickListener(this);
        findViewById(R.id.iv_camera_result_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cun_camera_preview) {
            mCunCameraPreview.focus();
        } else if (id == R.id.iv_camera_close) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.iv_camera_take) {
            takePhoto();
        } else if (id == R.id.iv_camera_flash) {
            // switchFlashLight returns the new torch state, which picks the icon.
            boolean torch = mCunCameraPreview.switchFlashLight();
            mIvCameraFlash.setImageResource(torch ? R.drawable.camera_flash_on : R.drawable.camera_flash_off);
        } else if (id == R.id.iv_camera_result_ok) {
            confirm();
        } else if (id == R.id.iv_camera_result_cancel) {
            mCunCameraPreview.setEnabled(true);
            mCunCameraPreview.addCallback();
            mCunCameraPreview.startPreview();
            mIvCameraFlash.setImageResource(R.drawable.camera_flash_off);
            setTakePhotoLayout();
        }
    }

    private void takePhoto() {
        // A disabled view gets no click events, so focus taps stop until the cancel path enables
        // it again.
        mCunCameraPreview.setEnabled(false);
        // A one-shot callback receives only the next frame, so each shutter tap yields exactly one
        // capture.
        CameraUtils.getCamera().setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                final Camera.Size size = camera.getParameters().getPreviewSize();
                // Stopping the preview freezes the camera output. Decoding, rotating and cropping
                // then run on a new thread to keep that work off the main thread.
                camera.stopPreview();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int width = size.width;
                        int height = size.height;
                        Bitmap src = CameraImageUtils.getBitmapFromByte(data, width, height);
                        cropImage(src);
                    }
                }).start();
            }
        });
    }

    /**
     * Runs on the worker thread. It maps the on-screen crop box onto the photo as fractions of the
     * preview size, after adding fixed offsets of 16dp horizontally and 48dp vertically to the
     * crop view's box coordinates.
     */
    private void cropImage(Bitmap src) {
        float left = cropView.getCropLeft() + UIHelper.dip2px(this, 16);
        float top = cropView.getCropTop() + UIHelper.dip2px(this, 48);
        float right = left + cropView.getCropWidth();
        float bottom = top + cropView.getCropHeight();

        // Example: with a preview 1080 wide and left at 108, scanLeft is 0.1. A 1920x1080 frame
        // rotated to 1080x1920 then starts the crop at x = 108.
        float scanLeft = left / mCunCameraPreview.getWidth();
        float scanTop = top / mCunCameraPreview.getHeight();
        float scanRight = right / mCunCameraPreview.getWidth();
        float scanBottom = bottom / mCunCameraPreview.getHeight();

        //本地适配所有都是竖屏谨慎修改。
        Bitmap localBitmap = src;
        Matrix localMatrix = new Matrix();
        // Rotation swaps the bitmap's width and height, so fractions taken from the portrait
        // screen line up with the rotated photo.
        localMatrix.postRotate(90);//角度
        /*
         * 这里是把照片进行了90度的顺时针旋转
         */
        localBitmap = Bitmap.createBitmap(localBitmap, 0, 0, localBitmap.getWidth(), localBitmap.getHeight(), localMatrix,
            true);
        // The fractions are multiplied back by the rotated bitmap's size and truncated to whole
        // pixels.
        Bitmap dst = Bitmap.createBitmap(localBitmap, (int)(localBitmap.getWidth() * scanLeft),
            (int)(localBitmap.getHeight() * scanTop), (int)((scanRight - scanLeft) * localBitmap.getWidth()),
            (int)((scanBottom - scanTop) * localBitmap.getHeight()));

        //压缩后图片
        Bitmap resultBitmap = CameraImageUtils.zoomImg(dst, photoMaxPx, photoMaxSize * 1024);
        previewCropImg(resultBitmap);
    }

    private void previewCropImg(final Bitmap bitmap) {
        // Views may only be changed on the main thread, so the update is posted to the main
        // looper. resultBitmap is also set there, which is where confirm later reads it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultBitmap = bitmap;
                previewImageView.setImageBitmap(bitmap);
                previewImageView.setVisibility(View.VISIBLE);
                mCunCameraPreview.setVisibility(View.GONE);
                cropView.setVisibility(View.GONE);
                mLlCameraOption.setVisibility(View.GONE);
                mLlCameraResult.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setTakePhotoLayout() {
        // Clearing the last result means a confirm without a new shot goes down the null path of
        // getCropBitmap.
        resultBitmap = null;
        previewImageView.setVisibility(View.GONE);
        mCunCameraPreview.setVisibility(View.VISIBLE);
        cropView.setVisibility(View.VISIBLE);
        mLlCameraOption.setVisibility(View.VISIBLE);
        mLlCameraResult.setVisibility(View.GONE);
        mCunCameraPreview.focus();
    }

    private void confirm() {
        getCropBitmap(resultBitmap);
    }

    private void getCropBitmap(final Bitmap bitmap) {
        // A missing bitmap still finishes with RESULT_OK, as the save-failure path does; callers
        // tell the outcomes apart by whether "errorInfo" or IMAGE_PATH is set.
        if (bitmap == null) {
            Intent data = new Intent();
            data.putExtra("errorInfo", "裁剪失败，请重试");
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        // The bitmap is written to a temporary file; on success its path goes back under
        // IMAGE_PATH.
        SaveTempBitmapUtil.saveTempBitmap(this, bitmap).subscribe(new Consumer<String>() {
            @Override
            public void accept(String filePath) throws Exception {
                Intent data = new Intent();
                data.putExtra(IMAGE_PATH, filePath);
                setResult(RESULT_OK, data);
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Intent data = new Intent();
                data.putExtra("errorInfo", throwable.getMessage());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * @param bitmap  传入的bitmap
     * @param degrees 旋转的角度
     * @return 旋转之后的bitmap
     */
    public Bitmap rotateImage(Bitmap bitmap, float degrees) {
        // Builds a new bitmap rotated by degrees with filtering. The output grows to fit, so 90
        // degrees turns 400x300 into 300x400.
        Matrix mtx = new Matrix();
        mtx.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The preview field stays null until permission is granted and init has run, so the
        // lifecycle calls are guarded.
        if (mCunCameraPreview != null) {
            mCunCameraPreview.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCunCameraPreview != null) {
            mCunCameraPreview.onStop();
        }
    }
}
