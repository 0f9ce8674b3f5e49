/*
 * Defaults and thresholds for the face liveness flow: compression quality, timeouts, retry counts,
 * blur, brightness, face recognition score and anti-recapture settings. Java copies fields
 * declared static final with constant values into the classes that read them, so changing one
 * requires recompiling those readers. The plain static fields can be reassigned at run time, and
 * every later reader in the process sees the new value. DEFAULT_REFLECT_MODE 1 equals
 * KeyConstants.REFLECT_MODE_ONLINE.
 */
package com.alibaba.security.biometrics.face.auth;

public class Setting {
    public static final String VERSION = "2.2.1.3 20180131";

    public static final int DEFAULT_COMRESS_QUALITY = 80; //默认的压缩质量

    public static final int DEVICE_ANGLE = 35;

    public static final int DEFAULT_RECAP_MODE = 1; //默认闭眼重补录模式

    public static final boolean FACE_REGION = false; //静默活体是否需要判断在框内

    public static final boolean FACE_CAPTURE_REGION = false; //静默活体是否需要判断在框内

    public static final boolean DEFAULT_NEED_DISPLAY_IMG = false; //是否需要弹出左上角的人脸，主要作为防攻击用

    public static final boolean DEFAULT_NEED_DISPLAY_WAITING_VIEW = false; //是否需要显示等待界面

    /**
     * Mutable like the other non-final defaults here, so code that reads it later gets whatever
     * was last assigned.
     */
    public static int DEFAULT_TIMEOUT = 40; //默认的活体的超时时间

    public static int DEFAULT_RETRY_TIMES_THRESHOLD = 4; //默认的重试次数

    public static int DEFAULT_NAV_DIALOG_TIMEOUT = 3;

    public static int DEFAULT_MINES_THRESHOLD = 1; //是否上传mines图片的阀值

    public static final int DEFAULT_DETECT_ACTION_COUNT = 2;

    //防攻击数据
    //队列长度
    public static final int DETECT_IMAGE_HISTORY_COUNT = 30;

    public static final int DETECT_STRATEGY_COUNT = 5;

    public static final int DEFAULT_DEGRADE_TIME = 15 * 1000;

    public static final float DEFAULT_GUASSIAN_BLUR_THRESHOLD = 0.8f;

    public static final float DEFAULT_MOTION_BLUR_THRESHOLD = 1.0f;

    public static final float DEFAULT_FF_GUASSIAN_BLUR_THRESHOLD = 1.0f;

    public static final float DEFAULT_FF_MOTION_BLUR_THRESHOLD = 24.0f;

    public static final float DEFAULT_FF_MOVING_THRESHOLD = 0.1f;

    public static final float DEFAULT_MASK_ALPHA = 1.0f;

    public static final float MASK_LIGHT_UP_ALPHA = 1.0f; // 遮罩的开始透明度

    public static final float SCREEN_LIGHT_UP_THRESHOLD = 90; // 屏幕加光亮度变化

    public static final float SCREEN_LIGHT_DOWN_THRESHOLD = 500; // 屏幕降光亮度变化

    /**
     * TOO_FAR_THRESHOLD at 0.55 is below TOO_CLOSE_THRESHOLD at 0.8.
     */
    public static final float TOO_FAR_THRESHOLD = 0.55f; // 太远了

    public static final float TOO_CLOSE_THRESHOLD = 0.8f; // 太近了了

    public static final String DETECT_FACE_DES_SEED = "YOUR_DES_SEED";

    public static final int DETECT_FACE_SPEED_SHRESHOLD = 1000;

    public static final int DEFAULT_MINFACE = 100;

    public static boolean SHOW_ERROR_ONDIALOG = false;

    // 屏幕亮度的阈值
    public static float DEFAULT_BRIGHTNESS_THRESHOLD = 40;

    //人脸识别分数的阈值
    public static final float DEFAULT_FACE_RECOGNIZE_SCORE_THREHOLD = 0.54f;

    public static final boolean DEFAULT_FACE_RECOGNIZE_ENABLE = false;

    public static final boolean DEFAULT_SHOW_CHECK_DIALOG = true;

    public static final boolean DEFAULT_START_NO_AFFININTY_ACTIVITY = false;

    public static final int DEFAULT_QUALITY_THRESHOLD = 25;

    /**
     * Mutable flag, false unless some code sets it.
     */
    public static boolean DEBUG = false;

    public static final String BROADCAST_FLAG_AUTOCLOSE = "android.broad.autoclose";

    public static float DEFAULT_ACTIVE_ACTION_THRESHOLD = 1.1f;

    //选配Sensor数据间隔变量
    public static final int DEFAULT_SENSORDATA_INTERVALS = 0;

    public static float DEFAULT_NOTACTIVE_ACTION_THRESHOLD = 1.5f;

    public static float DEFAULT_YAW_THRESHOLD = 0.1f;

    public static float DEFAULT_PITCH_THRESHOLD = 0.1f;

    // 防翻拍

    public static final int DEFAULT_REFLECT_MODE = 1;

    public static final int DEFAULT_REFLECT_ILLUMINANCE_PASS_THRESHOLD = 400;

    public static final int DEFAULT_REFLECT_PREV_FAIL_THRESHOLD = 5;

    public static int DEFAULT_NOTFACE_THRESHOLD = 5;

    public static final boolean DEFAULT_KEY_REFLECT_CHECKON = false;

    public static final int REFLECT_MAX_FRAMES = 5; // 最多累积帧数

    /**
     * Recap and reflect are off by default, while DEFAULT_RECAP_MODE is 1 and
     * DEFAULT_KEY_REFLECT_CHECKON is false.
     */
    public static final boolean DEFAULT_ENABLE_RECAP = false; //默认不重补录

    public static final boolean DEFAULT_ENABLE_REFLECT = false; //默认不防翻拍
}
