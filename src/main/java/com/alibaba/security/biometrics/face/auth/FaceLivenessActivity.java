/*
 * Runs a face liveness check screen. It makes the window full screen and fully bright, registers
 * accelerometer, gyroscope and light sensors, checks camera permission and the device environment,
 * then hands control to a lazily built DetectController that reports progress back through the
 * DetectCallback methods. Those callbacks drive the on-screen LivenessDetectActionLayout (hints,
 * countdown, action prompts, error prompts) and the sound player. Errors go through
 * showAlertDialog, which turns a detection code into a prompt plus a button type; that button type
 * returns through onSurfaceChanged or onClick into pressAlertButton, which restarts detection or
 * sends a final result. Shared state lives in the DetectState and ExceptionReporter singletons,
 * which onCreate resets before use and onDestroy resets again.
 */
package com.alibaba.security.biometrics.face.auth;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.build.AngleUtil;
import com.alibaba.security.biometrics.build.BaseFaceActivity;
import com.alibaba.security.biometrics.build.DetectController;
import com.alibaba.security.biometrics.build.DetectState;
import com.alibaba.security.biometrics.build.DeviceUtil;
import com.alibaba.security.biometrics.build.EnvironmentInspector;
import com.alibaba.security.biometrics.build.EnvironmentInspectorImpl;
import com.alibaba.security.biometrics.build.ExceptionReporter;
import com.alibaba.security.biometrics.build.FeatureDecoder;
import com.alibaba.security.biometrics.build.ReceiverManager;
import com.alibaba.security.biometrics.build.SoundPlayer;
import com.alibaba.security.biometrics.build.SoundPlayerImpl;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.result.Mine;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.view.LivenessDetectActionLayout;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

import java.math.BigDecimal;
import java.util.Timer;

/**
 *
 * 活体检测页面
 * 该类包含的逻辑如下：
 * 1. 传感器数据采集（加速感应器，陀螺仪，光线）
 * 2. 亮度调整
 * 3. 环境检测
 * 4. 初始化检测器
 * 5. 接收人脸帧及检测回调
 */
public class FaceLivenessActivity extends BaseFaceActivity implements DialogInterface.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback, AuthContext.FaceLivenessView,
        DetectController.DetectCallback, LivenessDetectActionLayout.ActionCallback {

    /**
     * 定时器
     */
    protected Timer navTimer = null;

    /**
     * 是否有对话框弹出的标志
     */
    protected boolean alertShowing = false;

    /**
     * 是否正在检测的标志
     */
    protected boolean detecting = false;

    /**
     * Stays null until getAudioManager first runs and caches the system service, so read it
     * through that getter rather than directly.
     */
    protected AudioManager audioManager;

    protected LivenessDetectActionLayout actionLayout;

    protected RelativeLayout navDialogLayout;

    protected TextView navDialogText;

    protected Button navBackButton;

    protected Button navButton;

    /**
     * Stays null until getDetectController builds it. Code that only wants to stop an existing
     * controller checks this field first so that stopping does not create a controller as a side
     * effect.
     */
    protected DetectController detectController;

    /**
     * Assigned in onCreate only after the device-support check passes, so onDestroy must check it
     * for null on the unsupported-device path.
     */
    ReceiverManager receiverManager;

    /**
     * 声音对象
     */
    protected SoundPlayer soundPlayer;

    /**
     * 设备检查
     */
    protected EnvironmentInspector inspector;

    protected SensorManager sensorManager;

    protected Sensor accelerometer;

    protected Sensor gyroscope;

    protected Sensor lightSensor;

    /**
     * Latest gyroscope sample in the form "elapsed ms:x|y|z". It is rebuilt on every gyroscope
     * event and sent with event 11001 once the sampling interval has passed.
     */
    protected String gyroData;

    /**
     * 音量广播接收者
     */
    protected VolumeChangeReceiver volumeReceiver;

    /**
     * 关闭广播接收者
     */
    protected ActivityCloseReceiver closeReceiver;

    /**
     * Set by onPause and read by onResume. A resume that follows a pause while the phase is still
     * below 10000 shows the interrupted prompt (10004) instead of starting detection again.
     */
    protected boolean wasPaused = false;

    /**
     * 传感器数据的起始时间戳
     */
    protected long startTime;

    /**
     * 上次提示人脸不在检测区域内的时间
     */
    protected long lastTipTime;

    /**
     * 是否静音
     */
    protected boolean soundOff;

    /**
     * 是否静止
     */
    protected boolean phoneStill = true;

    /**
     * 检测前原屏幕亮度
     */
    protected int originalBrightness;

    /**
     * Created while the activity object is constructed, so it posts to the main looper. Detection
     * callbacks use it to move view changes there, and other methods use it for delayed steps such
     * as the hint cooldown, the restart delay and the delayed finish after a result.
     */
    protected Handler handler = new Handler();

    protected int navCountdown = 0;
    /**
     * True while the guide dialog is on screen. It blocks a second showNavDialog, and it is
     * cleared when the start button hides the dialog or when an alert replaces it.
     */
    protected boolean navShowed = false;

    /**
     * 算法是否检测到人脸的标志
     */
    protected boolean faceDetected = false;
    /**
     * Cooldown flag for showHint. It is set when a hint is accepted and cleared 2000 ms later, and
     * hints that arrive in between are dropped, not queued.
     */
    protected boolean toastShowing = false;
    /**
     * First grant result from the camera request. requestCameraPermission presets it to 404, so if
     * the result callback brings no entries, onResume sees a value other than PERMISSION_GRANTED
     * and shows the no-permission prompt.
     */
    private int permissionResult;
    /**
     * True from the moment the camera permission is requested until the next onResume handles the
     * answer. While it is set, onPause does not send RESULT_USER_EXIT, because the system
     * permission dialog itself pauses this activity.
     */
    private boolean permissionRequesting;

    /**
     * One listener serves all three sensors registered in initDetectParams. It branches on the
     * sensor type, and the branches for types that are never registered here are empty.
     */
    protected SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int value) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Returns before reading the type when the event or its sensor is missing.
            if (event == null || event.sensor == null) {
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                // 获取加速度传感器数据传入 MINE 算法中
                if (detectController != null) {
                    // The raw accelerometer event goes to the controller first.
                    // handleAccelerometer then records it and updates the still/tilted state in
                    // DetectState.
                    detectController.handleSensorEvent(event);
                }
                handleAccelerometer(event);

            } else if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // 陀螺仪传感器
                // Gyroscope sensor (rad/s)

                float gyroscopeX = event.values[0];
                float gyroscopeY = event.values[1];
                float gyroscopeZ = event.values[2];
                long currentTime = System.currentTimeMillis();
                // Elapsed time is measured from startTime, which initDetectParams sets. Example:
                // an event 850 ms after startTime with values 0.011, -0.2 and 0 gives
                // "850:0.01|-0.2|0".
                gyroData = (currentTime - startTime) + ":" + formatFloat(gyroscopeX) + "|" + formatFloat(gyroscopeY)
                        + "|" + formatFloat(gyroscopeZ);

                currentTime = System.currentTimeMillis();
                // Reporting is throttled. It happens only when a positive interval is configured
                // and at least that many ms have passed since lastSensorTime. That timestamp is
                // shared with the accelerometer path in handleAccelerometer, so a report from
                // either sensor restarts the window for both.
                if (ExceptionReporter.getInstance().getSensorDataInterval() > 0 && currentTime
                        - ExceptionReporter.getInstance().getLastSensorTime() >= ExceptionReporter
                        .getInstance().getSensorDataInterval()) {
                    ExceptionReporter.getInstance().setLastSensorTime(currentTime);
                    Bundle bundle = new Bundle();
                    bundle.putString("gyro_data", gyroData);
                    ExceptionReporter.getInstance().reportEvent("11001", bundle);
                }
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {

            } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {

            } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                // Light sensor
                // 亮度传感器, 获取亮度
                DetectState.getInstance().setLightValue(event.values[0]);
            }
        }
    };

    /**
     * 屏幕关闭时停止检测
     */
    protected final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on ACTION_SCREEN_OFF. It stops the controller only if one already exists,
            // so turning the screen off before detection was set up creates nothing.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                LogUtil.i("ACTION_SCREEN_OFF");
                if (detectController != null) {
                    getDetectController().stop();
                }
            }
        }
    };

    /**
     * 显示引导对话框
     */
    protected void showNavDialog() {
        LogUtil.d("showNavDialog");
        // An open error prompt takes precedence, so the guide is not shown over it.
        if (alertShowing) {
            LogUtil.e("alertDialogIsOn");
            return;
        }
        // Prevents a repeated resume from showing the guide twice or reporting event 10001 again.
        if (navShowed) {
            LogUtil.d("navShowed == true");
            return;
        }

        navShowed = true;
        ExceptionReporter.getInstance().reportEvent("10001", null);

        // When KEY_USERNAME is present, the name is placed inside a colored font tag and the whole
        // string is parsed as HTML by Html.fromHtml. Otherwise a fixed plain prompt is used.
        String text = faceParams.getParams().containsKey("KEY_USERNAME") ?
                "请 <font color=\"#D1713C\">" + faceParams.getParams().getString("KEY_USERNAME") + "</font> 本人操作，" +
                        "点击按钮开始" :
                "请本人操作，点击按钮开始";
        navDialogText.setText(Html.fromHtml(text));

        navDialogLayout.setVisibility(View.VISIBLE);
        if (navTimer != null) {
            navTimer.cancel();
        }
        // Any earlier timer is cancelled before the new one replaces it, and the countdown is set
        // to DEFAULT_NAV_DIALOG_TIMEOUT plus one.
        navTimer = new Timer(false);
        navCountdown = Setting.DEFAULT_NAV_DIALOG_TIMEOUT + 1;

    }

    /**
     * 初始化引导对话框
     */
    protected void initNavDialog() {
        LogUtil.d("initNavDialog");
        // These views come from face_liveness_activity, so this method must run after
        // setContentView.
        navDialogLayout = (RelativeLayout) findViewById(R.id.face_nav_dialog_layout);
        navDialogText = (TextView) findViewById(R.id.face_nav_dialog_text);
        navBackButton = (Button) findViewById(R.id.face_nav_button_back);
        navButton = (Button) findViewById(R.id.face_nav_button);

        // fitNavDialog reads actionLayout.getCircleBottom(), so actionLayout must already be found
        // and initialized. onCreate does that before calling here.
        fitNavDialog();

        // The dialog stays hidden until showNavDialog makes it visible.
        navDialogLayout.setVisibility(View.INVISIBLE);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("faceNavButton onClick");
                navButtonClick();
            }
        });
        LogUtil.d("initNavDialog end");
    }

    /**
     * 开始人脸识别按钮被点击
     */
    protected void navButtonClick() {
        LogUtil.d("navButtonClick");
        // Clears the countdown and drops the timer so that a later showNavDialog starts fresh.
        navCountdown = 0;

        if (navTimer != null) {
            navTimer.cancel();
            navTimer = null;
        }

        // Hiding is deferred by 50 ms, and navShowed stays true until then. Detection, however,
        // starts right away in startFaceDetect below.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navDialogLayout.setVisibility(View.INVISIBLE);
                navShowed = false;
            }
        }, 50);
        ExceptionReporter.getInstance().reportEvent("10002", null);
        startFaceDetect();
    }

    /**
     * 启动人脸检测
     */
    protected void startFaceDetect() {
        LogUtil.d("startFaceDetect");
        // showStartAnimation defaults to true. With the animation, the step reset and the start
        // happen in onAnimationEnd, so detection begins only once the animation finishes.
        if (faceParams.getParams().getBoolean("showStartAnimation", true)) {
            actionLayout.showStartAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The step is reset to 0 before starting so that the run begins from the first
                    // action.
                    DetectState.getInstance().setStep(0);
                    getDetectController().start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            DetectState.getInstance().setStep(0);
            getDetectController().start();
        }
    }

    /**
     * 适配屏幕大小，根据逻辑分辨率比例缩放引导对话框布局
     */
    @SuppressWarnings("deprecation")
    protected void fitNavDialog() {
        LogUtil.d("fitNavDialogInScreen");

        // Reads the default display size in pixels. Every value below is scaled against a 750 by
        // 1334 reference, using integer division.
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int w = display.getWidth();
        int h = display.getHeight();
        LogUtil.d("W=" + w + ",H=" + h);

        RelativeLayout.LayoutParams faceNavDialogLayoutTopParam = (RelativeLayout.LayoutParams) navDialogLayout.getLayoutParams();
        // Example: on a screen with h=1920, a top margin of 100 becomes 192000/1334 = 143.
        faceNavDialogLayoutTopParam.topMargin = (faceNavDialogLayoutTopParam.topMargin * h) / 1334;
        navDialogLayout.setLayoutParams(faceNavDialogLayoutTopParam);

        LogUtil.d("faceNavDialogLayoutTopParam height=" + faceNavDialogLayoutTopParam.height
                + ",width=" + faceNavDialogLayoutTopParam.width
                + ",topMargin=" + faceNavDialogLayoutTopParam.topMargin);

        RelativeLayout.LayoutParams faceNavTextViewLayoutParam = (RelativeLayout.LayoutParams) navDialogText.getLayoutParams();
        faceNavTextViewLayoutParam.topMargin = (faceNavTextViewLayoutParam.topMargin * h) / 1334;
        // Keeps the text below the circle. Its top margin, measured inside the dialog, must be at
        // least the circle bottom plus 5/1334 of the height, minus the dialog's own top margin.
        // Example: h=1920, circle bottom 900 and dialog top 143 give a minimum of 900 + 7 - 143 =
        // 764.
        if (faceNavTextViewLayoutParam.topMargin <
                actionLayout.getCircleBottom() + (5 * h) / 1334 - faceNavDialogLayoutTopParam.topMargin) {
            faceNavTextViewLayoutParam.topMargin = actionLayout.getCircleBottom() + (5 * h) / 1334 - faceNavDialogLayoutTopParam.topMargin;
        }
        // The text width is 630/750 of the screen width; a 1080 px wide screen gives 907.
        faceNavTextViewLayoutParam.width = (w * 630) / 750;
        faceNavTextViewLayoutParam.height = (faceNavTextViewLayoutParam.height * h) / 1334;
        navDialogText.setLayoutParams(faceNavTextViewLayoutParam);
        // COMPLEX_UNIT_PX matches getTextSize, which returns pixels. The size is
        // rescaled in pixels with no density conversion.
        navDialogText.setTextSize(TypedValue.COMPLEX_UNIT_PX, navDialogText.getTextSize() * h / 1334);

        LogUtil.d("faceNavTextView height=" + faceNavTextViewLayoutParam.height
                + ",width=" + faceNavTextViewLayoutParam.width
                + ",topMargin=" + faceNavTextViewLayoutParam.topMargin);

        RelativeLayout.LayoutParams navButtonBackgroundParam = (RelativeLayout.LayoutParams) navBackButton.getLayoutParams();
        // The button's bottom margin and height are scaled like the other values before the
        // overlap check below.
        navButtonBackgroundParam.bottomMargin = (navButtonBackgroundParam.bottomMargin * h) / 1334;
        navButtonBackgroundParam.height = (navButtonBackgroundParam.height * h) / 1334;
        // When the space above the button (h minus its bottom margin and height) is smaller than
        // the text's bottom edge plus a 20/1334 gap, the bottom margin shrinks by the shortfall.
        // Example with h=1920: text top 1400, height 200 and gap 28 need 1628. A button with
        // margin 300 and height 150 leaves only 1470, so the margin becomes 300 - 158 = 142.
        if (h - (navButtonBackgroundParam.bottomMargin + navButtonBackgroundParam.height)
                < faceNavTextViewLayoutParam.topMargin + faceNavTextViewLayoutParam.height + (20 * h) / 1334) {
            navButtonBackgroundParam.bottomMargin = navButtonBackgroundParam.bottomMargin -
                    (faceNavTextViewLayoutParam.topMargin + faceNavTextViewLayoutParam.height + (20 * h) / 1334 - (h
                            - (navButtonBackgroundParam.bottomMargin + navButtonBackgroundParam.height)));
        }

        // Applied after the shortfall step, so this floor of 74/1334 of the height wins. On h=1920
        // the floor is 106: a margin of 142 is kept, while a margin of 90 becomes 106.
        if (navButtonBackgroundParam.bottomMargin <= (74 * h) / 1334) {
            navButtonBackgroundParam.bottomMargin = (74 * h) / 1334;
        }

        navBackButton.setLayoutParams(navButtonBackgroundParam);

        LogUtil.d("faceNavButtonBackground height=" + navButtonBackgroundParam.height
                + ",width=" + navButtonBackgroundParam.width
                + ",bottomMargin=" + navButtonBackgroundParam.bottomMargin);

        RelativeLayout.LayoutParams faceNavButtonParam = (RelativeLayout.LayoutParams) navButton.getLayoutParams();
        // Only the button's height and text size are scaled; its width and margins keep their
        // layout values.
        faceNavButtonParam.height = (faceNavButtonParam.height * h) / 1334;
        navButton.setLayoutParams(faceNavButtonParam);
        navButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, navButton.getTextSize() * h / 1334);

        LogUtil.d("faceNavButton height=" + faceNavButtonParam.height
                + ",width=" + faceNavButtonParam.width
                + ",bottomMargin=" + faceNavButtonParam.bottomMargin);
    }

    /**
     * 构建错误上报
     *
     * @return
     */
    protected String buildErrorReport() {

        // Returns an empty string when there is no detect result or its mine list is null.
        if (DetectState.getInstance().getDetectResult() != null &&
                DetectState.getInstance().getDetectResult().getMs() != null) {
            StringBuffer error = new StringBuffer();
            int errorTimes_action = 0;
            int errorTimes_notvideo = 0;
            int errorTimes_unkown = 0;
            int errorTimes_color = 0;
            int errorTimes_other = 0;

            error.append("雷 ");
            for (int i = 0; i < DetectState.getInstance().getDetectResult().getMs().size(); i++) {
                Mine mine = DetectState.getInstance().getDetectResult().getMs().get(i);

                // Sorts each entry by getMt: 0, 1, -1 and 4 each have their own counter, and any
                // other value counts as other.
                if (mine.getMt() == 0) {
                    errorTimes_action = errorTimes_action + 1;
                } else if (mine.getMt() == 1) {
                    errorTimes_notvideo = errorTimes_notvideo + 1;
                } else if (mine.getMt() == -1) {
                    errorTimes_unkown = errorTimes_unkown + 1;
                } else if (mine.getMt() == 4) {
                    errorTimes_color = errorTimes_color + 1;
                } else {
                    errorTimes_other = errorTimes_other + 1;
                }
            }
            // Output order differs from counting order: action, continuity, color, other, unknown,
            // each followed by two spaces, with zero counts left out. Example: getMt values 0, 0,
            // 4, 7 give the prefix, then the action count 2, the color count 1 and the other count
            // 1.
            if (errorTimes_action > 0) {
                error.append("动作错误:" + errorTimes_action + "  ");
            }
            if (errorTimes_notvideo > 0) {
                error.append("不连续:" + errorTimes_notvideo + "  ");
            }
            if (errorTimes_color > 0) {
                error.append("颜色错误:" + errorTimes_color + "  ");
            }
            if (errorTimes_other > 0) {
                error.append("其他:" + errorTimes_other + "  ");
            }
            if (errorTimes_unkown > 0) {
                error.append("未知:" + errorTimes_unkown + "  ");
            }
            return error.toString();
        }
        return "";
    }

    /**
     * 提示Activity的提示信息
     *
     * @param type 提示的类型
     */
    protected void showHint(final int type) {
        // A hint that arrives during the 2000 ms cooldown is dropped completely, including its
        // report.
        if (toastShowing) {
            return;
        }
        toastShowing = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastShowing = false;
            }
        }, 2000);
        // Text stays empty for unlisted types, and for 1002 and 1054 when detection is not
        // running; then nothing is reported or shown.
        String text = "";

        switch (type) {

            case 1001:
                // 当前环境亮度过低
                text = this.getResources().getString(R.string.face_detect_toast_too_dark);
                break;
            case 1007:
                // 手机距离人脸过近
                text = this.getResources().getString(R.string.face_detect_toast_too_close);
                break;
            case 1008:
                // 手机距离人脸过远
                text = this.getResources().getString(R.string.face_detect_toast_too_far);
                break;
            case 1004:
                // 手机抖动过大
                text = this.getResources().getString(R.string.face_detect_toast_too_shake);
                break;
            case 1002:
                // 人脸不在检测区域内
                if (detecting) {
                    text = this.getResources().getString(R.string.face_detect_toast_not_in_region);
                }
                break;
            case 1006:
                // 暂未检测到人脸
                text = this.getResources().getString(R.string.face_detect_toast_no_dectect_action);
                break;
            case 1055:
                // 检测时环境灯光会影响人脸追踪
                text = this.getResources().getString(R.string.face_detect_toast_face_light);
                break;
            case 1054:
                // 手机过于倾斜
                if (detecting) {
                    text = this.getResources().getString(R.string.face_detect_toast_raise_phone);
                }
                break;
            case 1013:
                // 俯仰角超出范围
                text = this.getResources().getString(R.string.face_detect_toast_pitch_angle_not_suitable);
                break;
            case 1053:
                text = this.getResources().getString(R.string.face_detect_toast_action_too_small);
                break;
            case 1060:
                // 当前环境亮度过高
                text = this.getResources().getString(R.string.face_liveness_env_too_bright);
                break;
            default:
                break;
        }

        // Reports event 10007 with the hint text, then shows it for 1000 ms, which is shorter than
        // the 2000 ms cooldown set above.
        if (!FeatureDecoder.isEmpty(text)) {
            Bundle bundle = new Bundle();
            bundle.putString("hint_c", text);
            ExceptionReporter.getInstance().reportEvent("10007", bundle);
            actionLayout.showToast(0, text, 1000);
        }

    }

    /**
     * 展示提示对话框
     *
     * @param dialogCircle
     */
    protected void showAlertDialog(final int dialogCircle) {
        LogUtil.d("showAlertDialog:" + dialogCircle);
        // Only one prompt at a time. onClick, onSurfaceChanged and pressAlertButton clear this
        // flag when a button is pressed.
        if (alertShowing) {
            LogUtil.e("alertDialogIsOn");
            return;
        }
        // The guide is hidden at once here, not with navButtonClick's 50 ms delay, so the
        // visibility check below passes in that case.
        if (navShowed) {
            LogUtil.e("navShowed setVisibility(View.INVISIBLE)");
            navDialogLayout.setVisibility(View.INVISIBLE);
            navShowed = false;
        }
        // Returns only when the guide layout is still visible although navShowed was already
        // false.
        if (navDialogLayout != null && navDialogLayout.getVisibility() == View.VISIBLE) {
            LogUtil.d("faceNavDialogLayout.getVisibility() == View.VISIBLE");
            return;
        }

        // The flag is set and detection stopped before the text is chosen. Codes that end up
        // showing nothing therefore still stop the run and leave the flag set.
        alertShowing = true;
        // 隐藏掉活体识别的动作
        detecting = false;
        if (detectController != null) {
            getDetectController().stop();
        }

        // Defaults are the retry label and button type 1061. Cases that do not set these, such as
        // 1061 and 1062, keep them.
        String buttonStr = getResources().getString(R.string.face_detect_dialog_btn_retry);
        int closeButtonType = 1061;

        String title = "";
        String subtitle = "";

        int circle = dialogCircle;
        // For these codes the host's onBeforeRetry decides. 0 keeps the code, 1 maps it to 1071
        // and any other value maps it to 1072; both of those lead to button type 162 and
        // RESULT_RETRY_TOO_MUCH. If the call throws, including when there is no callback, the
        // error is reported and the code is unchanged.
        if (circle == 1059
                || circle == 1058
                || circle == 1057
                || circle == 1061
                || circle == 1063
                || circle == 1062
                ) {
            try {
                int res = authContext.getAuthCallback().onBeforeRetry(authContext, new Bundle());
                if (res != 0) {
                    if (res == 1) {
                        circle = 1071;
                    } else {
                        circle = 1072;
                    }
                }
            } catch (Throwable ex) {
                ExceptionReporter.getInstance().reportException(ex);
            }
        }

        // Bundle.getInt returns 0 for a missing K_RT_THRESHOLD, so without that key every retry
        // count reaches the limit. Example: threshold 3, retry count 3 and code 1058 become 1024.
        if (DetectState.getInstance().getRetryCount() >= getFaceParams().getParams()
                .getInt("K_RT_THRESHOLD") &&
                (circle == 1059
                        || circle == 1058
                        || circle == 1012)) {
            circle = 1024;
        }
        // Each case sets the title, an optional subtitle, the button label and the button type
        // that later comes back to pressAlertButton. For example, 1059 and 1058 both give 10002:
        // retry restarts, and the other button sends RESULT_TIMEOUT.
        switch (circle) {
            case 102:
            case 1014:
            // These map to button type 10012. The positive button opens the app settings, and
            // either button then sends RESULT_CAMERA_PERMISSION_DENIED and finishes.
            case 1015://无相机权限
                title = this.getResources().getString(R.string.face_detect_camera_no_permission_title);
                subtitle = this.getResources().getString(R.string.face_detect_camera_open_permission_text);
                buttonStr = getResources().getString(R.string.face_detect_alert_dialog_msg_ok_text);
                closeButtonType = 10012;

                break;
            case 103:
            case 1016:
                title = this.getResources().getString(R.string.face_detect_camera_configuration_nofront_title);
                buttonStr = getResources().getString(R.string.face_detect_dialog_btn_ok);
                closeButtonType = 10013;

                break;
            case 154:
            case 1017:
                title = this.getResources().getString(R.string.face_detect_camera_configuration_cpu_low_title);
                buttonStr = getResources().getString(R.string.face_detect_dialog_btn_ok);
                closeButtonType = 10014;

                break;
            // onCreate raises 170 for an unsupported device. The matching button case sends
            // RESULT_NEON_NOT_SUPPORT and finishes.
            case 170:
                title = this.getResources().getString(R.string.face_detect_camera_configuration_cpu_low_title);
                buttonStr = getResources().getString(R.string.face_detect_dialog_btn_ok);
                closeButtonType = 170;

                break;
            // Maps to 10009. Retry restarts, and the other button sends RESULT_NO_QUALITY_IMAGE.
            case 1005:
                title = this.getResources().getString(R.string.face_detect_dialog_quality_not_enough_error);
                buttonStr = getResources().getString(R.string.face_detect_dialog_btn_retry);
                closeButtonType = 10009;

                break;
            case 1009:
                title = this.getResources().getString(R.string.face_detect_dialog_algorithm_init_error);
                buttonStr = getResources().getString(R.string.face_detect_dialog_btn_ok);
                closeButtonType = 10010;

                break;
            case 1051:
            // onResume raises 10004 after an interruption. Retry restarts, and the other button
            // sends RESULT_USER_NOT_RETRY.
            case 10004:
                title = this.getResources().getString(R.string.face_detect_dialog_interrupt_error);
                closeButtonType = 10004;

                break;
            case 1061:
            case 1062:
                // 关闭按钮类型保持默认值
                title = this.getResources().getString(R.string.face_detect_reflect_fail);
                buttonStr = getResources().getString(R.string.face_detect_dialog_btn_retry);

                break;
            case 1056:
                title = this.getResources().getString(R.string.face_liveness_upload_fail);
                subtitle = this.getResources().getString(R.string.face_liveness_upload_fail_msg);
                closeButtonType = 1056;

                break;
            case 1057:
                title = this.getResources().getString(R.string.face_liveness_recognize_fail);
                subtitle = this.getResources().getString(R.string.face_liveness_recognize_fail_msg);
                closeButtonType = 1057;

                break;
            case 1063:
                title = this.getResources().getString(R.string.face_detect_recap_fail);
                buttonStr = getResources().getString(R.string.face_detect_dialog_btn_retry);
                closeButtonType = 1063;

                break;
            case 1059:
                title = this.getResources().getString(R.string.face_liveness_action_fail);
                subtitle = this.getResources().getString(R.string.face_liveness_action_fail_msg);
                closeButtonType = 10002;

                break;
            case 1058:
                title = this.getResources().getString(R.string.face_liveness_adjust_fail);
                subtitle = this.getResources().getString(R.string.face_liveness_adjust_fail_msg);
                closeButtonType = 10002;

                break;
            case 1012:
                title = this.getResources().getString(R.string.face_liveness_action_fail);
                subtitle = this.getResources().getString(R.string.face_liveness_action_fail_msg);
                closeButtonType = 10004;
                // The failure detail is appended only when both Setting.DEBUG and
                // Setting.SHOW_ERROR_ONDIALOG are true.
                if (Setting.DEBUG) {
                    if (Setting.SHOW_ERROR_ONDIALOG) {
                        if (DetectState.getInstance().getFailedType() == LivenessDetector.DetectFailedType.ACTIONBLEND.getValue()) {
                            title = title + "(" + DetectState.getInstance().getFailedDetail() + ":动作错误)";
                        } else if (DetectState.getInstance().getFailedType() == LivenessDetector.DetectFailedType.NOTVIDEO.getValue()) {
                            title = title + "(" + DetectState.getInstance().getFailedDetail() + ":连续性错误)";
                        } else if (DetectState.getInstance().getFailedType() == LivenessDetector.DetectFailedType.NOTLIVE.getValue()) {
                            title = title + "(" + DetectState.getInstance().getFailedDetail() + ":非活体错误)";
                        } else if (DetectState.getInstance().getFailedType() == LivenessDetector.DetectFailedType.TIMEOUT.getValue()) {
                            title = title + "(" + DetectState.getInstance().getFailedDetail() + ":超时)";
                        } else if (DetectState.getInstance().getFailedType() == LivenessDetector.DetectFailedType.BAD3D.getValue()) {
                            title = title + "(" + DetectState.getInstance().getFailedDetail() + ":3D错误)";
                        } else {
                            // For an unmatched failure type, the detail value is shown on both
                            // sides of the colon.
                            title = title + "(" + DetectState.getInstance().getFailedDetail() + ":" + DetectState.getInstance().getFailedDetail() + ")";
                        }
                    }
                }
                break;
            // onResume raises 1070 when KEY_REACH_BUSINESS_RETRY_LIMITED is true. Like 1071 and
            // 1072, it maps to button type 162.
            case 1070:
                title = this.getResources().getString(R.string.face_liveness_business_reach_retry_threshold_first);
                buttonStr = getResources().getString(R.string.face_liveness_ok);
                closeButtonType = 162;

                break;
            case 1071:
                title = this.getResources().getString(R.string.face_liveness_business_reach_retry_threshold_1);
                buttonStr = getResources().getString(R.string.face_liveness_ok);
                closeButtonType = 162;

                break;
            case 1072:
                title = this.getResources().getString(R.string.face_liveness_business_reach_retry_threshold_2);
                buttonStr = getResources().getString(R.string.face_liveness_ok);
                closeButtonType = 162;

                break;
            case 1024:
                title = this.getResources().getString(R.string.face_liveness_reach_retry_threshold);
                buttonStr = getResources().getString(R.string.face_liveness_ok);
                closeButtonType = 1024;

                break;
            // Button type 10007 has no case in pressAlertButton, so pressing this prompt's button
            // only clears alertShowing.
            case 10007://网络错误
                title = this.getResources().getString(R.string.face_detect_dialog_network_error);
                buttonStr = getResources().getString(R.string.face_detect_dialog_btn_reupload);
                closeButtonType = 10007;

                break;
            case 10020:
                title = this.getResources().getString(R.string.face_detect_windows_close);
                buttonStr = getResources().getString(R.string.face_detect_dialog_btn_sure);
                closeButtonType = 10020;

                break;
            // Unlisted codes leave the title empty, so the check below shows no prompt.
            default:
                closeButtonType = 0;
                break;
        }
        // Marks the result state as failed before the prompt opens. This activity is passed as the
        // button listener.
        if (!FeatureDecoder.isEmpty(title)) {
            actionLayout.setResultState(false);
            actionLayout.showErrorPrompt(closeButtonType, title, subtitle, buttonStr, this, null, this, faceParams.getParams().getBoolean("showOtherButton", false));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // getDialogType supplies the code that pressAlertButton switches on. The negative
            // button maps to false and the positive button to true; any other button only clears
            // alertShowing. Anything thrown ends the flow with RESULT_UNKNOWN_ERROR.
            int circle = getDialogType();
            alertShowing = false;
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    pressAlertButton(circle, false);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    pressAlertButton(circle, true);
                    break;
            }

        } catch (Throwable e) {
            LogUtil.e("onclick:" + e.getMessage());
            ExceptionReporter.getInstance().reportException(e);
            sendResult(LivenessResult.RESULT_UNKNOWN_ERROR);
        }
    }

    @Override
    public void onSoundSwitched(boolean soundEnable) {
        // The player's mute state follows the toggle before the volume is checked.
        soundPlayer.setMute(!soundEnable);
        LogUtil.d("LivenessDetectActionLayoutCallback.doSoundChanged:" + soundEnable);
        int vol = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        // The recorded volume is the real value only when sound is turned on and the music volume
        // is not zero; otherwise "0" is recorded.
        if (vol != 0 && soundEnable) {
            DetectState.getInstance().getRecordData().putString("vol_s", String.valueOf(vol));
        } else {
            DetectState.getInstance().getRecordData().putString("vol_s", "0");
        }
        ExceptionReporter.getInstance().reportEvent("10025", null);
        // When sound is turned on at zero music volume, the ringer mode is set to normal, but the
        // stream volume itself is not changed. Turning sound off leaves soundOff as it was.
        if (soundEnable) {
            soundOff = vol == 0;
            if (soundOff) {
                getAudioManager().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        }
    }

    @Override
    public void onSurfaceChanged(int closeButtonType, int buttonType) {
        try {
            alertShowing = false;
            // Button type 0 means positive and 1 means negative; other values only clear
            // alertShowing. closeButtonType is the value showAlertDialog passed to
            // showErrorPrompt.
            switch (buttonType) {
                case 0:
                    pressAlertButton(closeButtonType, true);
                    break;
                case 1:
                    pressAlertButton(closeButtonType, false);
                    break;
            }

        } catch (Throwable e) {
            LogUtil.e("onErrorPromptButtonClick:" + e.getMessage());
            ExceptionReporter.getInstance().reportException(e);
            sendResult(LivenessResult.RESULT_UNKNOWN_ERROR);
        }
    }

    @Override
    public void onCloseClicked() {
        ExceptionReporter.getInstance().reportEvent("10026", null);
        // Stops only a controller that already exists, then sends RESULT_USER_EXIT.
        if (detectController != null) {
            getDetectController().stop();
        }
        sendResult(LivenessResult.RESULT_USER_EXIT);
    }

    /**
     * 对话框按钮行为
     *
     * @param dialogCircle 对话框类型
     * @param clickPos     是否点击了正
     */
    protected void pressAlertButton(int dialogCircle, boolean clickPos) {
        LogUtil.d("pressAlertButton , dialogIndex=" + dialogCircle + ", positive=" + clickPos);
        alertShowing = false;
        // Cases are keyed by the button type chosen in showAlertDialog, or by getDialogType via
        // onClick.
        switch (dialogCircle) {
            // Sends RESULT_USER_SELECT_OTHER without calling finish here.
            case 157:
                sendResult(LivenessResult.RESULT_USER_SELECT_OTHER);
                break;

            case 170:
                sendResult(LivenessResult.RESULT_NEON_NOT_SUPPORT);
                finish();
                break;

            // Confirming sends RESULT_USER_EXIT. Cancelling reports confirm 0 and restarts
            // detection after the restart delay.
            case 10020:// 关闭页面，确认提示
                if (clickPos) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 1);
                    ExceptionReporter.getInstance().reportEvent("10027", bundle);
                    sendResult(LivenessResult.RESULT_USER_EXIT);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 0);
                    ExceptionReporter.getInstance().reportEvent("10027", bundle);
                    restartDetect();
                }
                break;
            case 10002:
                if (clickPos) {
                    restartDetect();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 0);
                    ExceptionReporter.getInstance().reportEvent("10013", bundle);
                    sendResult(LivenessResult.RESULT_TIMEOUT);
                    finish();
                }
                break;
            case 10004:
                if (clickPos) {
                    restartDetect();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 0);
                    ExceptionReporter.getInstance().reportEvent("10013", bundle);
                    sendResult(LivenessResult.RESULT_USER_NOT_RETRY);
                    finish();
                }
                break;
            case 10009:
                if (clickPos) {
                    restartDetect();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 0);
                    ExceptionReporter.getInstance().reportEvent("10013", bundle);
                    sendResult(LivenessResult.RESULT_NO_QUALITY_IMAGE);
                    finish();
                }
                break;
            case 1056:
            // The positive button reports event 10000 again and calls start, not restartDetect, so
            // there is neither the 500 ms delay nor the 10013 confirm event. The negative button
            // only reports event 10033.
            case 1057: {
                Bundle bundle = new Bundle();
                bundle.putInt("confirm", clickPos ? 1 : 0);
                ExceptionReporter.getInstance().reportEvent("10033", bundle);
                if (clickPos) {
                    Bundle navBundle = new Bundle();
                    navBundle.putString("nav", faceParams.getParams().getBoolean("STEP_NAV", false) ? "1" : "0");
                    ExceptionReporter.getInstance().reportEvent("10000", navBundle);
                    getDetectController().start();
                }
                break;
            }
            // The negative button does nothing more, so the screen stays with detection stopped.
            case 1061:
            case 1062:
            case 1063:
                if (clickPos) {
                    restartDetect();
                }
                break;
            case 10010:
                sendResult(LivenessResult.RESULT_ALG_SDK_ERROR);
                finish();
                break;
            // Same behavior as 10012: optionally open the settings, then send
            // RESULT_CAMERA_PERMISSION_DENIED and finish.
            case 10011:
                if (clickPos) {
                    openAppSettings();
                }
                sendResult(LivenessResult.RESULT_CAMERA_PERMISSION_DENIED);
                finish();
                break;
            case 10012:
                if (clickPos) {
                    openAppSettings();
                }
                sendResult(LivenessResult.RESULT_CAMERA_PERMISSION_DENIED);
                finish();
                // 结束，不再执行下面的分支
                break;
            case 162:
            // Reports the retry count with event 10012 and sends RESULT_RETRY_TOO_MUCH, without
            // calling finish here.
            case 1024: { // 重试用户超过重试次数
                Bundle bundle = new Bundle();
                bundle.putInt("retry_tt", DetectState.getInstance().getRetryCount());
                ExceptionReporter.getInstance().reportEvent("10012", bundle);
                sendResult(LivenessResult.RESULT_RETRY_TOO_MUCH);
                break;
            }
            case 10013:
                sendResult(LivenessResult.RESULT_DEVICE_UNSUPPORT);
                finish();
                break;
            case 10014:
                sendResult(LivenessResult.RESULT_UNSURPPORT_CPU);
                finish();
                break;
            case 10021:
                sendResult(LivenessResult.RESULT_UNKNOWN_ERROR);
                finish();
                break;
            case 10022:
                sendResult(LivenessResult.RESULT_UPLOAD_ERROR);
                finish();
                break;
            // Unknown types only have alertShowing cleared, which the method already did at its
            // top.
            default:
                break;
        }
    }

    protected void restartDetect() {
        LogUtil.d("FaceLivenessActivity.restartDetect");
        // Waits 500 ms, then reports confirm 1 with event 10013 and restarts the controller, all
        // inside the delayed runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("confirm", 1);
                ExceptionReporter.getInstance().reportEvent("10013", bundle);
                getDetectController().restart();
            }
        }, 500);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d("FaceLivenessActivity.onCreate");
        LogUtil.d("==time FaceLivenessActivity.onCreate");

        try {
            // requestWindowFeature must be called before content is added, which is why it comes
            // before super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);

            // Lets the auth context reach this screen. onStop clears the link, and onResume sets
            // it again.
            authContext.setFaceLivenessView(this);

            // Both singletons are reset before any use, so no state from an earlier session
            // carries over.
            DetectState.reset();

            // 异常上报初始化
            ExceptionReporter.reset();
            // Bundle.getInt gives 0 for a missing key. That turns off sensor reporting, and
            // initDetectParams then skips the gyroscope.
            ExceptionReporter.getInstance().setSensorDataInterval(faceParams.getParams().getInt("KEY_SENSORDATA_INTERVALS"));
            ExceptionReporter.getInstance().setAuthContext(authContext);
            // 检查音量
            if (getAudioManager() != null) {
                int vol = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                // The recorded volume honours K_SOUNDON, which defaults to true here.
                if (getFaceParams().getParams().getBoolean("K_SOUNDON", true)) {
                    DetectState.getInstance().getRecordData().putString("vol_s", String.valueOf(vol));
                } else {
                    DetectState.getInstance().getRecordData().putString("vol_s", "0");
                }
                // soundOff starts as true. Zero volume keeps it muted; otherwise K_SOUNDON
                // decides, but only if the key is present. Example: volume 7 with no key stays
                // muted, and volume 7 with K_SOUNDON true turns sound on.
                soundOff = true;
                boolean volumeZero = vol == 0;
                if (volumeZero) {
                    soundOff = volumeZero;
                } else if (getFaceParams().getParams().containsKey("K_SOUNDON")) {
                    soundOff = !getFaceParams().getParams().getBoolean("K_SOUNDON");
                }
            } else {
                LogUtil.e("(AudioManager) getSystemService(Context.AUDIO_SERVICE) failed");
            }
            // Makes the hardware volume keys adjust the music stream that the sound player uses.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // 设置屏幕全屏并常亮
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // 设置屏幕最高亮度
            originalBrightness = getScreenBrightness(this);
            setScreenBrightness(this, 255);

            setContentView(R.layout.face_liveness_activity);

            // actionLayout must be ready before showAlertDialog or initNavDialog use it below.
            actionLayout = (LivenessDetectActionLayout) findViewById(R.id.abface_facedetect_pattern);
            actionLayout.initViews();

            // An unsupported device shows prompt 170 and returns before any receivers, sensors or
            // inspector are set up. With inspector null, onResume stops right after its permission
            // check.
            if (!DeviceUtil.isDeviceSupported()) {
                showAlertDialog(170);
                return;
            }

            receiverManager = ReceiverManager.getInstance(getApplicationContext());

            LogUtil.d("onCreate FaceParams:" + getFaceParams());

            // Builds the sound player, the controller, the receivers and sensors, and the
            // environment inspector.
            initDetectParams();

            if (getFaceParams().getParams().getBoolean("K_SHOW_SOUND_SWITCH", true)) {
                actionLayout.showSoundSwitch();
            } else {
                actionLayout.hideSoundSwitch();
            }

            //实现步骤引导
            Bundle bundle = new Bundle();
            // Reports event 10000 with "1" or "0" for STEP_NAV, which defaults to false.
            bundle.putString("nav", faceParams.getParams().getBoolean("STEP_NAV", false) ? "1" : "0");
            ExceptionReporter.getInstance().reportEvent("10000", bundle);
            // The guide is always prepared and left hidden; onResume decides whether to show it.
            initNavDialog();

            wasPaused = false;
        } catch (Throwable e) {
            // Any failure during setup is reported and ends the flow with RESULT_UNKNOWN_ERROR.
            ExceptionReporter.getInstance().reportException(e);
            LogUtil.e("FaceLivenessActivity.onCreate:" + e.getMessage());
            sendResult(LivenessResult.RESULT_UNKNOWN_ERROR);
        }

        LogUtil.d("FaceLivenessActivity.onCreate end");
    }

    protected AudioManager getAudioManager() {
        // Fetched once and cached; later calls return the same instance.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        return audioManager;
    }

    protected void initDetectParams() {
        LogUtil.d("initWithParams");
        DisplayUtil.setBackCameraConfig(getFaceParams().getParam("K_BACK_CAMERA_CFG"));

        DisplayUtil.setRotationAngleConfig(getFaceParams().getParam("K_ROTATION_ANGLE_CFG"));

        // The player must exist before getDetectController runs on the next line, because the
        // controller receives the player only when it is first built.
        soundPlayer = new SoundPlayerImpl(this);
        actionLayout.setSurfaceListener(getDetectController());
        volumeReceiver = new VolumeChangeReceiver();
        IntentFilter volumeFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        // The volume and screen-off receivers are registered on this activity, while the close
        // receiver goes through ReceiverManager. onDestroy unregisters each one the same way it
        // was registered.
        registerReceiver(volumeReceiver, volumeFilter);
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
        closeReceiver = new ActivityCloseReceiver();
        IntentFilter closeFilter = new IntentFilter("android.broad.autoclose");
        receiverManager.registerReceiver(closeReceiver, closeFilter);
        sensorManager = (SensorManager) getApplication().getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            // 加速度传感器
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        }
        // The accelerometer uses the game rate. If its registration fails, phoneStill is set to
        // true so the state does not read as tilted.
        if (accelerometer != null) {
            boolean support = sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            if (!support) {
                LogUtil.d("Sensor.TYPE_ACCELEROMETER register failed");
                phoneStill = true;
                DetectState.getInstance().setPhoneStill(phoneStill);
            }
        }
        if (gyroscope != null) {
            // The gyroscope is registered only when a reporting interval is set, since its only
            // use here is reporting.
            if (ExceptionReporter.getInstance().getSensorDataInterval() > 0) {
                boolean support = sensorManager.registerListener(sensorListener, gyroscope, SensorManager
                        .SENSOR_DELAY_NORMAL);
                if (!support) {
                    LogUtil.d("Sensor.TYPE_GYROSCOPE register failed");
                }
            }
        }
        if (lightSensor != null) {
            boolean support = sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            if (!support) {
                LogUtil.d("Sensor.TYPE_LIGHT register failed");
            }
        }

        // Elapsed times in the sensor strings are measured from this moment.
        startTime = System.currentTimeMillis();
        // The sound toggle and the player both follow the soundOff value worked out in onCreate.
        actionLayout.setSoundEnable(!soundOff);
        soundPlayer.setMute(soundOff);
        actionLayout.setCallback(this);

        // The inspector is created last. onResume treats a null inspector as a sign that setup did
        // not finish.
        inspector = new EnvironmentInspectorImpl(this.getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("onDetectStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume");

        // Sets the link again because onStop cleared it.
        authContext.setFaceLivenessView(this);

        // 针对特殊机型做调整
        if (DetectState.getInstance().getPhaseState().getPhase() < 10000
                && "M040".equals(Build.MODEL)) {
            actionLayout.resumeForSpecialDevice();
        }

        // On the first resume without permission, this requests it and returns. The system dialog
        // pauses and resumes the activity, and on that resume permissionRequesting skips this
        // check.
        if (!permissionRequesting && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }

        // inspector is null on an unsupported device or when onCreate failed.
        if (inspector == null) {
            return;
        }
        if (!inspector.checkEnvironment(faceParams.getParams())) {
            int errCode = inspector.getErrorCode();
            LogUtil.e("!mInspector.checkEnvironment, errorCode=" + errCode);
            // Error 1015 is not shown here; the permission branch below handles that case.
            if (errCode != 1015) {
                showAlertDialog(errCode);
            }
            return;
        }
        if (getFaceParams().getParams().getBoolean("KEY_REACH_BUSINESS_RETRY_LIMITED", false)) {
            showAlertDialog(1070);
            return;
        }
        // 权限请求返回
        if (permissionRequesting) {
            permissionRequesting = false;
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                actionLayout.resetDetectView(true);
                if (!faceParams.getParams().getBoolean("STEP_NAV", false)) {
                    startFaceDetect();
                } else {
                    showNavDialog();
                }
            } else {
                showAlertDialog(1015);
            }
            LogUtil.d("onResume isPermissionRequest end:" + permissionResult);
            return;
        }
        // A resume after a pause before phase 10000 shows the interrupted prompt. Otherwise
        // detection or the guide starts, depending on STEP_NAV.
        if (wasPaused && DetectState.getInstance().getPhaseState().getPhase() < 10000) {
            wasPaused = false;
            actionLayout.resetDetectView(true);
            ExceptionReporter.getInstance().reportEvent("10029", null);
            showAlertDialog(10004);
        } else {
            LogUtil.d("onResume startDetect");
            actionLayout.resetDetectView(false);
            if (!faceParams.getParams().getBoolean("STEP_NAV", false)) {
                startFaceDetect();
            } else {
                showNavDialog();
            }
        }

        // Also cleared on the normal path so that a later pause is treated as a user exit.
        permissionRequesting = false;

        LogUtil.d("onResume end");
    }

    protected DetectController getDetectController() {
        try {
            // Builds the controller once. If the constructor throws, the field stays null. If a
            // later setup call throws, the field is already assigned and later calls return it as
            // is, without running init again. Either failure is reported and sends
            // RESULT_ALG_SDK_ERROR.
            if (detectController == null) {
                detectController = new DetectController(this.getApplicationContext(), authContext, this);
                detectController.setDetectCallback(this);
                detectController.setSoundPlayer(soundPlayer);
                detectController.init();
            }
        } catch (Throwable ex) {
            ExceptionReporter.getInstance().reportException(ex);
            sendResult(LivenessResult.RESULT_ALG_SDK_ERROR);
        }
        return detectController;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i("KEYCODE" + keyCode);
        boolean goback = false;
        // The BACK case has no break, so it continues into the HOME case. The stop call then runs
        // twice, RESULT_USER_EXIT can be sent twice while the phase is below 10000, and event
        // 10028 is reported.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.i("KeyEvent.KEYCODE_BACK");
                if (detectController != null) {
                    getDetectController().stop();
                }
                goback=true;
                if (DetectState.getInstance().getPhaseState().getPhase() < 10000) {
                    sendResult(LivenessResult.RESULT_USER_EXIT);
                }
            case KeyEvent.KEYCODE_HOME:
                if (detectController != null) {
                    getDetectController().stop();
                }
                ExceptionReporter.getInstance().reportEvent("10028", null);
                if (DetectState.getInstance().getPhaseState().getPhase() < 10000) {
                    sendResult(LivenessResult.RESULT_USER_EXIT);
                }
        }
        // The back key is consumed only when the phase is exactly 10000. Every other case goes to
        // the default key handling.
        if (goback && DetectState.getInstance().getPhaseState().getPhase() == 10000){
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause, phase=" + DetectState.getInstance().getPhaseState().getPhase() + ", isPermissionRequest=" + permissionRequesting);
        wasPaused = true;
        // getDetectController builds a controller if none exists yet, unlike the other stop calls
        // that check the field first.
        getDetectController().stop();

        // 针对特殊机型做调整
        if (DetectState.getInstance().getPhaseState().getPhase() < 10000
                && "M040".equals(Build.MODEL)) {
            actionLayout.pauseForSpecialDevice();
        }
        ExceptionReporter.getInstance().reportEvent("10028", null);
        // Leaving before phase 10000 counts as a user exit, except while the permission dialog is
        // the cause of the pause.
        if (DetectState.getInstance().getPhaseState().getPhase() < 10000) {
            if (!permissionRequesting) {
                sendResult(LivenessResult.RESULT_USER_EXIT);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("onStop");
        // Clears the view link and marks the auth process as ended. onResume links the view again
        // if the screen comes back.
        if (authContext != null) {
            authContext.setFaceLivenessView(null);
            authContext.setAuthState(AuthContext.AuthState.PROCESS_END);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d("FaceLivnessActivity onDestroy");

        // Each unregister is in its own try, so a receiver that was never registered, as on the
        // unsupported-device path, does not stop the rest of the cleanup.
        if (screenOffReceiver != null) {
            try {
                unregisterReceiver(screenOffReceiver);
            } catch (Exception ex) {
            }
        }

        if (volumeReceiver != null) {
            try {
                unregisterReceiver(volumeReceiver);
            } catch (Throwable ex) {
            }
        }
        if (receiverManager != null) {
            try {
                receiverManager.unregisterReceiver(closeReceiver);
            } catch (Exception ex) {
            }
        }
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(sensorListener);
            } catch (Exception ex) {
            }
        }
        // Drops the listener and sensor manager after unregistering.
        sensorListener = null;
        sensorManager = null;
        if (detectController != null) {
            try {
                // The controller is stopped and released only on a supported device.
                if(DeviceUtil.isDeviceSupported()) {
                    getDetectController().stop();
                    getDetectController().release();
                }
            } catch (Exception ex) {
            }
        }
        // 释放播放器
        if (soundPlayer != null) {
            try {
                soundPlayer.release();
            } catch (Exception ex) {
            }
        }
        // Clears the singletons. The reporter's auth context is removed before its reset.
        DetectState.reset();
        ExceptionReporter.getInstance().setAuthContext((AuthContext) null);
        ExceptionReporter.reset();
        super.onDestroy();
    }

    @Override
    public void onDetectStart() {
        LogUtil.d("FaceLivenessActivity.onDetectStart");
        actionLayout.onDetectStart();
        // Clearing faceDetected lets onFrameDetected call onFaceDetected once again for this run.
        faceDetected = false;
        detecting = true;
    }

    @Override
    public void onDetectPrepared() {
        String text = getResources().getString(R.string.face_detect_action_mirror);
        // KEY_ACTION_COUNT defaults to 2. The mirror hint is shown only when there is at least one
        // action.
        if (faceParams.getParams().getInt("KEY_ACTION_COUNT", 2) > 0) {
            actionLayout.showActionHint(text);
        }
        actionLayout.onActionReady();
    }

    @Override
    public void onAdjustEnd() {
        LogUtil.i("onAdjustEnd");
        // The sound plays only when the phase is 2.
        if (DetectState.getInstance().getPhaseState().getPhase() != 2) {
            return;
        }
        // 播放提示音
        LogUtil.d("=play R.raw.face_ding");
        soundPlayer.play(R.raw.face_ding);
    }

    @Override
    public void onActionStart(final LivenessDetector.DetectType type, final int step, final int total) {
        LogUtil.i("onActionStart:" + DetectState.getInstance().getCurrentAction());
        // detecting is set at once, while the view changes are posted to the handler.
        detecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The countdown starts only with the first step, and an AIMLESS step shows no
                // action prompt.
                if (step == 0) {
                    actionLayout.showCountdown();

                }
                if (type != LivenessDetector.DetectType.AIMLESS) {
                    actionLayout.showDetectAction(type);

                }
            }
        });
        LogUtil.i("DetectStep start:" + DetectState.getInstance().getCurrentAction() + "  " + step + "/" + total);
    }

    @Override
    public void onActionEnd(LivenessDetector.DetectType type, int step, int total) {
        LogUtil.i("onActionEnd:" + DetectState.getInstance().getCurrentAction());
        // An AIMLESS step leaves detecting and the step display unchanged. Otherwise the step
        // display becomes the action index plus one.
        if (type != LivenessDetector.DetectType.AIMLESS) {
            detecting = false;
            actionLayout.onActionEnd();
            actionLayout.setDetectStep(DetectState.getInstance().getActionIndex() + 1);
        }
    }

    @Override
    public void onSnapshotReset() {
        actionLayout.showSnapshot((Bitmap) null);
    }

    @Override
    public void onReflectEnd() {
        // Dims the window to 178/255, about 0.70, after the reflect phase. onDetectError sets it
        // back to 255 for reflect failures.
        setScreenBrightness(this, 178);
        actionLayout.onReflectEnd();
    }

    @Override
    public void onDetectSuccess() {
        LogUtil.i("FaceLivenessActivity.onDetectSuccess");
        detecting = false;
        // K_NEED_DISPLAY_WAITING_VIEW defaults to false, in which case the activity finishes at
        // once; otherwise the snapshot stays on screen.
        if (getFaceParams().getParams().getBoolean("K_NEED_DISPLAY_WAITING_VIEW", false)) {
            actionLayout.showSnapshot(DetectState.getInstance().getSnapshot());
        } else {
            finish();
        }
    }

    @Override
    public void onDetectError(final int errorType, Bundle bundle) {

        LogUtil.d("onDetectError＝" + errorType);

        // Error 200 ends the flow with RESULT_UNKNOWN_ERROR and shows nothing.
        if (errorType == 200) {
            sendResult(LivenessResult.RESULT_UNKNOWN_ERROR);
            return;
        }
        // For reflect failures, the reflect view is reset and brightness goes back to full. These
        // codes then reach the else branch below, which shows a posted alert.
        if (errorType == 1061
                || errorType == 1062
                || errorType == 1063) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    actionLayout.onReflectReset();
                    setScreenBrightness(FaceLivenessActivity.this, 255);
                }
            });
        }
        // Error 1012 is shown directly, not posted.
        if (errorType == 1012) {

            LogUtil.d("FaceDetect.ERROR_TOUCH_TOO_MUCH_MINE");
            showAlertDialog(1012);

        } else if (errorType == 1024) {
            // Reports the retry count with event 10012 and sends RESULT_RETRY_TOO_MUCH without
            // showing a prompt.
            Bundle bundle1 = new Bundle();
            bundle1.putInt("retry_tt", DetectState.getInstance().getRetryCount());
            ExceptionReporter.getInstance().reportEvent("10012", bundle1);
            sendResult(LivenessResult.RESULT_RETRY_TOO_MUCH);

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(errorType);
                }
            });
        }
    }

    @Override
    public void onHintChanged(final int hint) {

        // Hint 1050 only updates the debug panel, and only when Setting.DEBUG is set.
        if (hint == 1050) {
            if (Setting.DEBUG) {
                actionLayout.setDebugVisible(true);
                actionLayout.showDebugInfo(buildErrorReport());
            }
        } else {
            // Other hints pass only while detecting. For 1002, the time is also stored in
            // lastTipTime.
            if (detecting) {
                showHint(hint);
                if (hint == 1002) {
                    lastTipTime = System.currentTimeMillis();
                }
            }
        }
    }


    @Override
    public void onFrameDetected(FaceFrame frame) {

        LogUtil.d("FaceLivenessActivity.onFrameDetected");

        // Frames are ignored while the guide is visible, and also when the frame is null.
        if (navDialogLayout == null || navDialogLayout.getVisibility() != View.VISIBLE) {
            if (frame == null) {
                return;
            }
            // The face border change fires once per run, because faceDetected stays true until
            // onDetectStart clears it.
            if (DetectState.getInstance().getPhaseState().getPhase() < 10000) {
                //1.处理人脸踩中矩形框后颜色变化
                if (!faceDetected && frame.hasFace()) {
                    faceDetected = true;
                    actionLayout.onFaceDetected();
                }
                //光线太暗，增亮照相机预览
                if (frame.getDetectInfo() != null && frame.getDetectInfo().getBrightness()
                        < 90.0f) {
                    // A frame whose brightness is below 90 triggers brightenPreview(1.0f, 300).
                    actionLayout.brightenPreview(1.0f, 300);
                }
            }
        }

        LogUtil.d("FaceLivenessActivity.onFrameDetected end");
    }

    /**
     * float 数据格式化
     *
     * @param f
     *
     * @return
     */
    String formatFloat(float f) {

        String result = null;

        // Values strictly between -0.00005 and 0.00005 return the text "0".
        if (f < 0.00005 && f > -0.00005) {
            result = "0";
        } else {
            // BigDecimal takes the float's exact binary value, which is then rounded half up to
            // two places. Examples: 9.806 gives "9.81", -0.2 gives "-0.2", and 0.003 rounds to
            // zero and gives "0.0".
            BigDecimal b = new BigDecimal(f);

            result = Float.toString(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        }
        return result;
    }

    /**
     * 处理加速传感器
     */
    public void handleAccelerometer(SensorEvent sensorEvent) {
        float accelerometerX = sensorEvent.values[0];
        float accelerometerY = sensorEvent.values[1];
        float accelerometerZ = sensorEvent.values[2];
        long currentTime = System.currentTimeMillis();

        // Example: 1234 ms after startTime with values 0.12, 9.806 and -0.004 gives
        // "1234:0.12|9.81|0.0".
        String accData = (currentTime - startTime) + ":"
                + formatFloat(accelerometerX) + "|"
                + formatFloat(accelerometerY) + "|"
                + formatFloat(accelerometerZ);

        // 记录加速度传感器数据
        DetectState.getInstance().getRecordData().putString("gra", accData);

        // Both angles come from AngleUtil.getAngle, and the phone counts as still only when both
        // pass isTiltInRange.
        double degreeZY = AngleUtil.getAngle(accelerometerY, accelerometerZ);
        double degreeXY = AngleUtil.getAngle(accelerometerY, accelerometerX);
        if (isTiltInRange(degreeZY) && isTiltInRange(degreeXY)) {
            // 手机静止，正常状态
            phoneStill = true;
        } else {
            // 手机移动
            phoneStill = false;
        }
        DetectState.getInstance().setPhoneStill(phoneStill);

        currentTime = System.currentTimeMillis();
        // Uses the same shared lastSensorTime throttle as the gyroscope branch, so the two sensors
        // take turns within one reporting window.
        if (ExceptionReporter.getInstance().getSensorDataInterval() > 0 && currentTime
                - ExceptionReporter.getInstance().getLastSensorTime() >= ExceptionReporter.getInstance().getSensorDataInterval()) {
            ExceptionReporter.getInstance().setLastSensorTime(currentTime);
            Bundle bundle = new Bundle();
            bundle.putString("acc_data", accData);
            ExceptionReporter.getInstance().reportEvent("11001",
                    bundle);
        }
    }

    protected void openAppSettings() {
        Intent localIntent = new Intent();
        // Opens this app's details page in the system settings as a new task.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(localIntent);
    }

    /**
     * 获取当前手机屏幕的亮度
     *
     * @param activity 当前activity上下文
     *
     * @return 当前屏幕的亮度值，范围是0-255, 返回-1代表失败
     */
    public static int getScreenBrightness(Activity activity) {
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            try {
                // Reads the system brightness setting, not this window's override. It returns -1
                // when the setting is missing or the lookup throws.
                return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
            }
        } catch (Throwable e) {
            ExceptionReporter.getInstance().reportException(e);
        }
        return -1;
    }

    /**
     * 页面调整屏幕亮度为制定值
     *
     * @param brightness 屏幕新的亮度值，范围是0-255
     *
     * @param activity   当前activity上下文
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        // Values outside 0 to 255 are ignored without any change.
        if (brightness < 0 || brightness > 255) {
            return;
        }
        try {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // Maps to the 0 to 1 window scale: 255 gives 1.0 and 178 gives about 0.698.
            layoutParams.screenBrightness = brightness / 255f;
            activity.getWindow().setAttributes(layoutParams);
        } catch (Throwable e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    @Override
    public void onUploadFailed(Bundle data) {
        int circle = 1056;
        // Defaults to 1056. The code becomes 1057 only when FACE_ERROR_KEY is exactly 0. Both
        // codes are among those passed through onBeforeRetry in showAlertDialog.
        if (data != null && data.containsKey("FACE_ERROR_KEY")) {
            LogUtil.d("data.getInt(AuthContext.FACE_ERROR_KEY)=" + data.getInt("FACE_ERROR_KEY"));
            if (data.getInt("FACE_ERROR_KEY") != 1 && data.getInt("FACE_ERROR_KEY") == 0) {
                circle = 1057;
            }
        }
        // Resets the step so that the positive button in pressAlertButton starts again from the
        // first action.
        DetectState.getInstance().setStep(0);
        showAlertDialog(circle);
    }

    @Override
    public void onAuthResult(int antBizRet, Bundle data) {
        // RESULT_FINISH finishes at once. RESULT_FAIL and RESULT_SUCCESS first show the result
        // state and finish 300 ms later. Any other value does nothing. In each finishing path,
        // onFinish is called only when a callback is set.
        if (antBizRet == RESULT_FINISH) {
            finish();
            if (authContext.getAuthCallback() != null) {
                authContext.getAuthCallback().onFinish(new Bundle());
            }
        } else if (antBizRet == RESULT_FAIL || antBizRet == RESULT_SUCCESS) {
            boolean success = antBizRet == RESULT_SUCCESS;
            actionLayout.setResultState(success);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    if (authContext.getAuthCallback() != null) {
                        authContext.getAuthCallback().onFinish(new Bundle());
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches requestCameraPermission. An empty result array leaves the 404
        // preset, which onResume treats as denied.
        if (requestCode == 1 && grantResults.length > 0) {
            permissionResult = grantResults[0];
            LogUtil.d("onRequestPermissionsResult granted=" + (permissionResult == PackageManager.PERMISSION_GRANTED));
        }
    }

    private void requestCameraPermission() {
        // Presets the result and sets the flag before the request, so the pause it causes is not
        // taken as a user exit.
        permissionResult = 404;
        permissionRequesting = true;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                1);
    }

    /**
     * 检查加速度传感器换算出的角度是否在范围内
     *
     * @param degree
     *
     * @return 如果符合返回 true
     */
    protected boolean isTiltInRange(double degree) {
        // Bounds are exclusive, so only angles within 35 degrees either side of 0/360 pass.
        // Examples: 10 and 340 pass, while 0, 35 and 325 fail.
        return (degree < 360 && degree > 325)
                || (degree < 35 && degree > 0);
    }


    /**
     * 音量变化广播接收者
     */
    public class VolumeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets soundOff from the music volume alone, replacing any earlier toggle or K_SOUNDON
            // choice, and updates both the toggle and the player.
            int vol = FaceLivenessActivity.this.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            DetectState.getInstance().getRecordData().putString("vol_s", String.valueOf(vol));
            soundOff = vol == 0;
            actionLayout.setSoundEnable(!soundOff);
            soundPlayer.setMute(soundOff);

        }
    }

    public class ActivityCloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs the action; it changes no state.
            LogUtil.i("rev close action" + intent.getAction());
        }
    }

}
