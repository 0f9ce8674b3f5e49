/*
 * String keys for settings and results exchanged by key, plus the int values that some of those
 * keys take. Callers match on the string values, not on the constant names, and several differ
 * from their names, such as KEY_SOUNDON being "K_SOUNDON" and KEY_REFLECT_MODE being
 * "reflectMode". Every key string here is distinct, so no two settings overwrite each other in one
 * map. Setting holds defaults for several of them.
 */
package com.alibaba.security.biometrics.face.auth;

public interface KeyConstants {
    /**
     * 上层用来跟后台交互的token
     */
    String KEY_TOKENID = "KEY_TOKENID";

    /**
     * Like KEY_TOKENID, these identity keys use their own names as values.
     */
    String KEY_USERNAME = "KEY_USERNAME";

    String KEY_UID = "KEY_UID";

    String KEY_DEVICEID = "KEY_DEVICEID";

    /**
     * Stored under "K_SOUNDON", not under the constant name.
     */
    String KEY_SOUNDON = "K_SOUNDON";

    String KEY_SDK_TYPE = "SDK_TYPE";

    /**
     * 动作组类型
     * 0. 动作
     * 1. 语音验证码
     */
    String KEY_ACTION_TYPE = "K_ACTION_T";

    /**
     * Values for KEY_ACTION_TYPE, as its comment lists: 0 for actions, 1 for the voice captcha.
     */
    int ACTION_TYPE_LIVENESS = 0;
    int ACTION_TYPE_CAPTCHA = 1;

    /**
     * 识别超时的key
     */
    String KEY_TIMEOUT = "K_TIMEOUT";

    /**
     * Three distinct SDK type values, 0 to 2.
     */
    int SDK_TYPE_MEGVII = 0;

    int SDK_TYPE_HISIGN = 1;

    int SDK_TYPE_ALI = 2;

    String KEY_SCENEID = "KEY_SCENEID";

    String KEY_BACK_CAMERA_CFG = "K_BACK_CAMERA_CFG";

    String KEY_LESS_IMAGE_MODE = "K_LESS_IMAGE_MODE";

    /**
     * STEP_NAV and SDK_TYPE carry no prefix at all, unlike most keys.
     */
    String KEY_STEP_NAV = "STEP_NAV";

    String KEY_DETECT_WRONG_ACTION = "K_DETECT_WRONG_ACTION";

    String KEY_IMAGE_STRATEGY = "K_IMAGE_STRATEGY";

    /**
     * Image strategy values 0, 1 and 2, distinct so a reader can switch on them.
     */
    int IMAGE_STRATEGY_ALL = 0;
    int IMAGE_STRATEGY_MIRROR = 1;
    int IMAGE_STRATEGY_ATCTION = 2;

    // 采集宽度
    String KEY_PREVIEW_WIDTH = "K_PREVIEW_WIDTH";

    // 采集高度
    String KEY_PREVIEW_HEIGHT = "K_PREVIEW_HEIGHT";

    //随机动作的验证码的长度
    String KEY_ACTION_COUNT = "KEY_ACTION_COUNT";

    //活体动作的个数
    String KEY_LIVE_ACTION_COUNT = "KEY_LIVE_ACTION_COUNT";

    //开启动作响应
    String KEY_NEED_DISPLAY_IMG = "K_NEED_DISPLAY_IMG";

    //需要显示请稍后的view
    String KEY_NEED_DISPLAY_WAITING_VIEW = "K_NEED_DISPLAY_WAITING_VIEW";

    //旋转之后的人脸是否需要翻转
    String KEY_ROTATION_ANGLE_CFG = "K_ROTATION_ANGLE_CFG";

    //上传图像的质量
    String KEY_COMPRESS_QUALITY = "KEY_COMPRESS_QUALITY";

    //是否上传原始图像
    String KEY_UPLOAD_IMG = "KEY_UPLOAD_IMG";

    String KEY_YUV_ANGLE = "KEY_YUV_ANGLE";

    //应该重试的threShold
    String KEY_RETRY_THRESHOLD = "K_RT_THRESHOLD";

    //单个动作应该重试的threshold
    String KEY_SINGLEACTION_RETRY_THRESHOLD = "K_SA_RETRY";

    /**
     * K_ANGLE is a separate key from KEY_YUV_ANGLE and KEY_ROTATION_ANGLE_CFG, each with its own
     * string.
     */
    String KEY_ANGLE = "K_ANGLE";

    String KEY_GUASSIAN_BLUR = "K_GUASSIAN_BLUR";

    String KEY_MOTION_BLUR = "K_MOTION_BLUR";

    // 没有人脸的阈值
    String KEY_NOFACE_THRSHOLD = "K_NF_T";

    // 是否需要进行人脸检测
    String KEY_FACE_IMG_CHECK_ENABLE = "K_FACE_IMG_CHECK_ENABLE";

    // 是否进行人证比对
    String KEY_FACE_RECOGNIZE_ENABLE = "K_FACE_R_ENABLE";

    // 人证比对模型路径
    String KEY_FACE_RECOGNIZE_MODEL_PATHS = "KEY_FACEMODEL_PATH";

    // 具体的根据给出身份证图像数据生成的模版
    String KEY_FACE_RECOGNIZE_TEMLATE_DATA = "K_FACE_RECOGNIZE_TEMLATE_DATA";

    // 人证比对分数的阈值， 需要manage层传过来
    String KEY_FACE_RECOGNIZE_SCORE_THRESHOLD = "K_FACE_R_SCORE_T";

    // 人证比对的结果
    String KEY_FACE_RECOGNIZE_RESULT = "K_FACE_R_RESULT";

    // 人证比对的最高分值
    String KEY_FACE_RECOGNIZE_RESULT_SCORE = "K_FACE_R_RESULT_SCORE";

    //是否进行人证对比失败重试
    String KEY_FACE_RECOGNIZE_RETRY = "KEY_FACE_RECOGNIZE_RETRY";

    //错误日志上传的概率，以整数表示
    String KEY_MINE_THRESHOLD = "KEY_MINE_THRESHHOLD";

    // 死循环检测是否到达retry阈值
    String KEY_REACH_BUSINESS_RETRY_LIMITED = "KEY_REACH_BUSINESS_RETRY_LIMITED";

    //最小质量
    String KEY_MIN_QUALITY = "KEY_MIN_QUALITY";

    String KEY_REQUEST_MSG = "KEY_REQUEST_MSG";

    /**
     * AppId
     */
    public static final String KEY_APP_ID = "KEY_APP_ID";

    /**
     * UI是否需要显示正在联系网络的等待界面
     */
    public static final String KEY_SHOW_CHECK_DIALOG = "SHOW_CHECK_DIALOG";

    /**
     * 是否支持x86
     */
    public static final String KEY_SUPPORT_X86 = "KEY_SUPPORT_X86";

    /**
     * 延迟超时自动显示动作的时间
     */
    String KEY_ACTIVE_ACTION_THRESHOLD = "KEY_ACTIVE_ACTION_THRESHOLD";

    /**
     * 超过预设时间没动，自动显示动作
     */
    String KEY_NOTACTIVE_ACTION_THRESHOLD = "KEY_NOTACTIVE_ACTION_THRESHOLD";

    /**
     * "K_STRATEGY" differs from KEY_IMAGE_STRATEGY's "K_IMAGE_STRATEGY", so the two never collide.
     */
    String KEY_STRATEGY = "K_STRATEGY";

    /**
     * x轴偏转值的阈值
     */
    String KEY_YAW_THRESHOLD = "KEY_YAW_THRESHOLD";

    /**
     * y轴偏转值的阈值
     */
    String KEY_PITCH_THRESHOLD = "KEY_PITCH_THRESHOLD";

    /**
     * Sensor数据回调间隔（单位：毫秒）
     */
    String KEY_SENSORDATA_INTERVALS = "KEY_SENSORDATA_INTERVALS";

    /**
     * 是否正在升级算法
     */
    String KEY_UPDATE_CONFIG = "KEY_UPDATE_CONFIG";

    /**
     * 动作引导是否跳过声音开关
     */
    public static final String KEY_SHOW_SOUND_SWITCH = "K_SHOW_SOUND_SWITCH";

    /**
     * 是否开启防翻拍模式
     */
    String KEY_REFLECT_MODE = "reflectMode";

    /**
     * K_REFLECT_CHECKON is a separate key from reflectMode; Setting defaults it to false.
     */
    String KEY_REFLECT_CHECKON = "K_REFLECT_CHECKON";

    /**
     * 是否开启闭眼重补录
     */
    String KEY_RECAP_MODE = "recapMode";

    /**
     * 防翻拍距离阈值配置
     */
    String KEY_REFLECT_DISTANCE_THRESHOLD = "reflectDistanceThreshold";

    /**
     * 闭眼重补录阈值配置
     */
    String KEY_RECAP_THREHOLD = "recapThreshold";

    /**
     * 防翻拍ILThreshold配置
     */
    String KEY_REFLECT_IL_THRESHOLD = "reflectILThreshold";

    /**
     * 防翻拍上一轮失败帧数量
     */
    String KEY_REFLECT_PREV_FAIL_THRESHOLD = "prevFailThreshold";

    /**
     * 是否日志全上传
     */
    String KEY_LOG_IMAGES = "KEY_LOG_IMAGES";

    /**
     * 是否开启人脸自动调节
     */
    public static final String KEY_STEP_ADJUST = "KEY_STEP_ADJUST";

    /**
     * 补光界面是否旋转180°
     */
    public static final String KEY_ACTIVITY_BRIGNTHNESS_REVERSE = "KEY_ACTIVITY_BRIGNTHNESS_REVERSE";

    /**
     * 界面类型 横屏/竖屏
     */
    public static final String KEY_ACTIVITY_ORIENTATION = "KEY_ACTIVITY_ORIENTATION";
    /**
     * Values for KEY_ACTIVITY_ORIENTATION: 0 landscape, 1 portrait. public static final is
     * implicit for interface fields, so constants written with and without it behave the same.
     */
    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;

    /**
     * 防翻拍模式
     */
    public static final int REFLECT_MODE_LOCAL = 0;
    /**
     * Values for KEY_REFLECT_MODE; Setting.DEFAULT_REFLECT_MODE is 1, the online mode.
     */
    public static final int REFLECT_MODE_ONLINE = 1;

    /**
     * 是否重补录
     */
    String KEY_ENABLE_RECAP = "enableRecap";

    /**
     * 是否在界面中显示引导动画
     */
    String KEY_SHOW_START_ANIMATION = "showStartAnimation";

    /**
     * 是否启动没有交集的activity
     */
    String KEY_START_NO_AFFINITY_ACTIVITY = "startNoAffinityAct";

    /**
     * 录制配置，包含音频和显示位置
     */
    String KEY_LIVENESS_CONFIG = "livenessConfig";

    /**
     * 是否禁用防翻拍
     */
    String KEY_ENABLE_REFLECT = "enableReflect";

    /**
     * 是否显示其他按钮
     */
    public static final String KEY_SHOW_OHTER_BUTTON = "showOtherButton";
}
