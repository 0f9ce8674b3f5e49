/*
 * Hosts the camera preview surface and relays camera and surface events to one
 * SurfaceViewListener. The view registers itself as its holder's callback. surfaceCreated marks
 * the camera as started and notifies the listener, and surfaceChanged starts preview on the same
 * holder and reports the preview size. startCamera configures and opens the shared CameraMgr
 * singleton and forwards its errors, start event and preview frames to the listener. A Throwable
 * during creation or startup is reported and passed on as error code 1014.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.security.biometrics.build.AndroidCameraListener;
import com.alibaba.security.biometrics.build.ConfigUtil;
import com.alibaba.security.biometrics.build.ExceptionReporter;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    SurfaceHolder holder;
    Context context;
    /**
     * Display ratio from DisplayUtil, computed once in the constructor and passed to every
     * startPreview call.
     */
    float screenRate;
    /**
     * May stay null; each callback checks it when it fires, so it can be set after construction,
     * and events before that are dropped.
     */
    SurfaceViewListener listener = null;

    /**
     * Set in surfaceCreated and cleared after stopCamera in surfaceDestroyed, so stopCamera runs
     * at most once per created surface.
     */
    private boolean cameraStarted = false;//是否开启相机

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.d("CameraSurfaceView");
        this.context = context;
        screenRate = DisplayUtil.getScreenRate(this.context.getApplicationContext());
        holder = getHolder();// 获取holder
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this view as the callback is what drives surfaceCreated, surfaceChanged and
        // surfaceDestroyed below.
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i("==time surfaceCreated...");
        try {
            cameraStarted = true;
            if (listener != null) {
                listener.onSurfaceCreated();
            }
        } catch (Throwable t) {
            LogUtil.e("surfaceCreated:" + t.getMessage());
            ExceptionReporter.getInstance().report(t);
            if (listener != null) {
                listener.onError(1014);
            }
        }
    }

    public void startCamera(final boolean isStartPreview) {
        try {
            LogUtil.d("=time startCamera");
            // The expected preview size comes from ConfigUtil and falls back to 0 when the key is
            // absent.
            CameraMgr.getInstance().setExpectWidth(ConfigUtil.getInt(context, CameraMgr.KEY_EXPECTWIDTH, 0));
            CameraMgr.getInstance().setExpectHeight(ConfigUtil.getInt(context, CameraMgr.KEY_EXPECTHEIGHT, 0));
            // This listener and the preview callback below forward the camera's events to the
            // view's listener; this one is set before openCamera runs.
            CameraMgr.getInstance().setListener(new AndroidCameraListener() {
                @Override
                public void onError(int errorCode) {
                    if (listener != null) {
                        // 相机错误
                        listener.onError(errorCode);
                    }
                }

                @Override
                public void onCameraStarted() {
                    if (listener != null) {
                        // 相机启动完成
                        listener.onCameraStarted();
                    }
                }
            });
            CameraMgr.getInstance().openCamera(context);
            CameraMgr.getInstance().setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (listener != null) {
                        listener.onFrame(data, camera);                   }
                }
            });
            // With false, only the camera is opened; surfaceChanged still calls startPreview with
            // the same holder.
            if (isStartPreview) {
                CameraMgr.getInstance().startPreview(holder, screenRate);
            }
        } catch (Throwable t) {
            LogUtil.e("startCamera:" + t.getMessage());
            ExceptionReporter.getInstance().report(t);
            if (listener != null) {
                listener.onError(1014);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        LogUtil.i("=time surfaceChanged...," + width + "," + height);
        // Preview restarts on every size or format change, and the size reported is the one
        // CameraMgr holds afterwards, not the surface width and height.
        CameraMgr.getInstance().startPreview(holder, screenRate);
        if (listener != null) {
            listener.onSizeChanged(CameraMgr.getInstance().getPreviewWidth(), CameraMgr.getInstance().getPreviewHeight());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogUtil.i("=time surfaceDestroyed...");
        if (cameraStarted) {
            CameraMgr.getInstance().stopCamera();
            cameraStarted = false;
        }
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return this.holder;
    }

    public void setSurfaceViewListener(SurfaceViewListener listener) {
        this.listener = listener;
    }

    public interface SurfaceViewListener {
        /**
         * 相机启动完成
         */
        void onCameraStarted();
        /**
         * 预览界面创建
         */
        void onSurfaceCreated();
        /**
         * 相机预览尺寸，surfacechanged后调用
         */
        void onSizeChanged(int previewWidth, int previewHeight);
        /**
         * 相机销毁
         */
        void onSurfaceDestroyed();
        /**
         * 相机帧数据
         */
        void onFrame(byte[] data, Camera camera);
        /**
         * 错误码
         */
        void onError(int errorCode);
    }

}
