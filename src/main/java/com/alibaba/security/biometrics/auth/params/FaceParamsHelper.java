/*
 * Assembles one Android Bundle of face-liveness settings. The constructor and initDefault reset it
 * to built-in defaults. explain then copies in the caller's Bundle through the inherited
 * explainParams and fills unset flags from KEY_ACTION_COUNT. Last, it applies overrides from the
 * livenessConfig JSON string. The getters and setters read and write individual keys of the
 * inherited params bundle, and later writes replace earlier ones.
 */
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

import com.alibaba.security.biometrics.build.FeatureDecoder;
import com.alibaba.security.biometrics.build.ParamsBase;
import com.alibaba.security.biometrics.face.auth.KeyConstants;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.util.LogUtil;

import org.json.JSONObject;

/**
 * 解释输入的参数设置
 */

public class FaceParamsHelper extends ParamsBase implements KeyConstants {

    /**
     * Builds a configured helper in a fixed order: defaults, then caller values, then derived
     * flags, then JSON overrides. JSON values win because they are written last. Flags derived
     * from KEY_ACTION_COUNT are decided before the JSON is read, so a JSON actionCount does not
     * re-derive them.
     */
    public static FaceParamsHelper explain(Bundle bundle) {
        FaceParamsHelper helper = new FaceParamsHelper();
        // Clears the bundle and rewrites the defaults, so nothing from construction survives into
        // the result.
        helper.initDefault();
        // With a null bundle only the defaults and the derived flags below apply; KEY_ACTION_COUNT
        // is then read as its fallback of 2.
        if (bundle != null) {
            helper.explainParams(bundle);
        }

        // For a count of 1, step adjustment and sound default to off but are kept if the caller
        // set them. For example, caller K_SOUNDON=true stays true.
        if (helper.getParams().getInt("KEY_ACTION_COUNT", 2) == 1) {
            if (!helper.getParams().containsKey("KEY_STEP_ADJUST")) {
                helper.getParams().putBoolean("KEY_STEP_ADJUST", false);
            }
            if (!helper.getParams().containsKey("K_SOUNDON")) {
                helper.getParams().putBoolean("K_SOUNDON", false);
            }

        } else if (helper.getParams().getInt("KEY_ACTION_COUNT", 2) == 0) {
            // For a count of 0, KEY_STEP_ADJUST is forced to true even if the caller set it false;
            // only K_SOUNDON respects a caller value.
            helper.getParams().putBoolean("KEY_STEP_ADJUST", true);
            if (!helper.getParams().containsKey("K_SOUNDON")) {
                helper.getParams().putBoolean("K_SOUNDON", false);
            }
        } else if (helper.getParams().getInt("KEY_ACTION_COUNT", 2) == 2) {
            if (!helper.getParams().containsKey("K_SOUNDON")) {
                helper.getParams().putBoolean("K_SOUNDON", true);
            }
        }

        // Image checking defaults to on for any count of 1 or more and off for 0 or negatives. For
        // example, count 3 gives true and count 0 gives false.
        if (!helper.getParams().containsKey("K_FACE_IMG_CHECK_ENABLE")) {

            if (helper.getParams().getInt("KEY_ACTION_COUNT", 2) >= 1) {
                helper.getParams().putBoolean("K_FACE_IMG_CHECK_ENABLE", true);
            } else {
                helper.getParams().putBoolean("K_FACE_IMG_CHECK_ENABLE", false);
            }
        }

        // Uses the same count rule as image checking: recognition retry is on for counts of 1 or
        // more, off otherwise, unless the caller set it.
        if (!helper.getParams().containsKey("KEY_FACE_RECOGNIZE_RETRY")) {

            if (helper.getParams().getInt("KEY_ACTION_COUNT", 2) >= 1) {
                helper.getParams().putBoolean("KEY_FACE_RECOGNIZE_RETRY", true);
            } else {
                helper.getParams().putBoolean("KEY_FACE_RECOGNIZE_RETRY", false);
            }

        }

        // The sound switch is shown by default only when the count is exactly 2, so counts 1 and 3
        // both give false.
        if (!helper.getParams().containsKey("K_SHOW_SOUND_SWITCH")) {
            helper.getParams().putBoolean("K_SHOW_SOUND_SWITCH",
                    (helper.getParams().getInt("KEY_ACTION_COUNT", 2) == 2));
        }

        // The remaining defaults are set only when absent, so caller values from the bundle are
        // preserved.
        if (!helper.getParams().containsKey("K_DETECT_WRONG_ACTION")) {
            helper.getParams().putBoolean("K_DETECT_WRONG_ACTION", true);
        }

        if (!helper.getParams().containsKey("K_LESS_IMAGE_MODE")) {
            helper.getParams().putBoolean("K_LESS_IMAGE_MODE", true);
        }

        if (!helper.getParams().containsKey("enableReflect")) {
            helper.getParams().putBoolean("enableReflect", false);
        }

        // JSON overrides run last, so they can replace any value set above, including
        // caller-supplied ones.
        if (helper.getParams().containsKey("livenessConfig")) {
            explainConfig(helper.getParams().getString("livenessConfig"), helper);
        }

        return helper;

    }

    /**
     * Maps JSON fields onto bundle keys, sometimes under a different key name. Boolean flags are
     * sent as integers, where only 1 means true; for example, enableRecap 2 stores false.
     */
    protected static void explainConfig(String jsonConfig, FaceParamsHelper helper) {
        try {
            LogUtil.d("livenessConfig=" + jsonConfig);
            // A parse failure, or a getInt on a non-numeric field, jumps to the outer catch. Keys
            // written before the failure stay, and later keys are skipped.
            JSONObject jsonObject = new JSONObject(jsonConfig);
            if (jsonObject.has("enableReflect")) {
                helper.getParams().putBoolean("enableReflect",
                        jsonObject.getInt("enableReflect") == 1);
            }
            if (jsonObject.has("reflectMode")) {
                helper.getParams().putInt("reflectMode",
                        jsonObject.getInt("reflectMode"));
            }

            if (jsonObject.has("reflectILThreshold")) {
                helper.getParams().putInt("reflectILThreshold",
                        jsonObject.getInt("reflectILThreshold"));
            }

            if (jsonObject.has("reflectDistanceThreshold")) {
                helper.getParams().putFloat("reflectDistanceThreshold",
                        (float) jsonObject.getDouble("reflectDistanceThreshold"));
            }

            // The JSON field reflectPrevFailThreshold is stored under the shorter key
            // prevFailThreshold.
            if (jsonObject.has("reflectPrevFailThreshold")) {
                helper.getParams().putInt("prevFailThreshold",
                        jsonObject.getInt("reflectPrevFailThreshold"));
            }

            if (jsonObject.has("enableRecap")) {
                helper.getParams().putBoolean("enableRecap",
                        jsonObject.getInt("enableRecap") == 1);
            }

            if (jsonObject.has("recapMode")) {
                helper.getParams().putInt("recapMode",
                        jsonObject.getInt("recapMode"));
            }

            if (jsonObject.has("recapThreshold")) {
                helper.getParams().putFloat("recapThreshold",
                        (float) jsonObject.getDouble("recapThreshold"));
            }

            // brightnessReverse is stored under KEY_ACTIVITY_BRIGNTHNESS_REVERSE; later code must
            // read that exact spelling.
            if (jsonObject.has("brightnessReverse")) {
                helper.getParams().putBoolean("KEY_ACTIVITY_BRIGNTHNESS_REVERSE",
                        jsonObject.getInt("brightnessReverse") == 1);
            }

            // Writing KEY_ACTION_COUNT here does not re-run the derived defaults in explain, which
            // were already computed from the earlier count.
            if (jsonObject.has("actionCount")) {
                helper.getParams().putInt("KEY_ACTION_COUNT", jsonObject.getInt("actionCount"));
            }

            if (jsonObject.has("adjustStep")) {
                helper.getParams().putBoolean("KEY_STEP_ADJUST", jsonObject.getInt("adjustStep") == 1);
            }

            // The JSON field name shwoCheckDialog must be matched exactly as spelled.
            if (jsonObject.has("shwoCheckDialog")) {
                helper.getParams().putBoolean("SHOW_CHECK_DIALOG", jsonObject.getInt("shwoCheckDialog") == 1);
            }

            if (jsonObject.has("orientation")) {
                helper.getParams().putInt("KEY_ACTIVITY_ORIENTATION", jsonObject.getInt("orientation"));
            }

            if (jsonObject.has("lessImageMode")) {
                helper.getParams().putBoolean("K_LESS_IMAGE_MODE", jsonObject.getInt("lessImageMode") == 1);
            }

            if (jsonObject.has("soundOn")) {
                helper.getParams().putBoolean("K_SOUNDON", jsonObject.getInt("soundOn") == 1);
            }
            if (jsonObject.has("showSoundSwitch")) {
                helper.getParams().putBoolean("K_SHOW_SOUND_SWITCH", jsonObject.getInt("showSoundSwitch") == 1);
            }

            if (jsonObject.has("detectWrongAction")) {
                helper.getParams().putBoolean("K_DETECT_WRONG_ACTION",
                        jsonObject.getInt("detectWrongAction") == 1);
            }
            if (jsonObject.has("showStartAnimation")) {
                helper.getParams().putBoolean("showStartAnimation",
                        jsonObject.getInt("showStartAnimation") == 1);
            }

            if (jsonObject.has("showOtherButton")) {
                helper.getParams().putBoolean("showOtherButton",
                        jsonObject.getInt("showOtherButton") == 1);
            }
            if (jsonObject.has("startNoAffinityAct")) {
                helper.getParams().putBoolean("startNoAffinityAct",
                        jsonObject.getInt("startNoAffinityAct") == 1);
            }

            // actions is a pipe-separated list of integers stored as K_STRATEGY.
            if (jsonObject.has("actions")) {
                try {
                    // The regex escapes the pipe, so it splits on a literal pipe. For example,
                    // "1|3|5" becomes [1, 3, 5].
                    String strings[] = jsonObject.getString("actions").split("\\|");
                    int[] actions = new int[strings.length];
                    for (int i = 0; i < strings.length; i++) {
                        actions[i] = Integer.parseInt(strings[i]);
                    }
                    helper.getParams().putIntArray("K_STRATEGY", actions);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            if (jsonObject.has("displayWaitingView")) {
                helper.getParams().putBoolean("K_NEED_DISPLAY_WAITING_VIEW",
                        jsonObject.getInt("displayWaitingView") == 1);
            }

            if (jsonObject.has("showNav")) {
                helper.getParams().putBoolean("STEP_NAV", jsonObject.getInt("showNav") == 1);
            }

            if (jsonObject.has("username")) {
                helper.getParams().putString("KEY_USERNAME", jsonObject.getString("username"));
            }

            if (jsonObject.has("recognizeEnable")) {
                helper.getParams().putBoolean("K_FACE_R_ENABLE", jsonObject.getInt("recognizeEnable") == 1);
            }

            if (jsonObject.has("recognizeModelPath")) {
                helper.getParams().putString("KEY_FACEMODEL_PATH", jsonObject.getString("recognizeModelPath"));
            }

            // The template feature string is decoded to bytes by FeatureDecoder. A decode failure
            // is caught locally, so the fields already applied are kept.
            if (jsonObject.has("recognizeTemplateFeature")) {
                try {
                    String s = jsonObject.getString("recognizeTemplateFeature");
                    byte[] templdate = FeatureDecoder.decode(s);
                    helper.getParams().putByteArray("K_FACE_RECOGNIZE_TEMLATE_DATA", templdate);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

        } catch (Throwable e) {
            // Logs the raw config string alongside the stack trace so a bad payload can be
            // inspected.
            e.printStackTrace();
            LogUtil.e("jsonConfig=" + jsonConfig);
        }
    }

    /**
     * A new instance already holds the defaults, without going through explain.
     */
    public FaceParamsHelper() {
        //默认配置
        initDefault();
    }

    /**
     * 设置导航栏开关
     * @param on
     */
    public void setNavEnable(boolean on) {
        // Writes the same STEP_NAV key that the JSON field showNav sets.
        params.putBoolean("STEP_NAV", on);
    }

    /**
     * 获取导航栏开关
     * @return 导航栏开关
     */
    public boolean getNavEnable() {
        // Bundle.getBoolean returns false when the key is absent; after initDefault it holds true.
        return params.getBoolean("STEP_NAV");
    }

    /**
     * 设置SDK引擎类型
     * @param type SDK引擎类型：0 : 旷视 ;1 : 虹软
     */
    public void setSDKType(int type) {
        params.putInt("SDK_TYPE", type);
    }

    /**
     * 获取SDK引擎类型
     */
    public int getSDKType() {
        // Falls back to 0 only when the key is missing. initDefault stores 2, so a default helper
        // reports neither type 0 nor type 1.
        return params.getInt("SDK_TYPE", 0);
    }

    /**
     * 是否使用虹软SDK
     */
    public boolean isHisign() {
        // Returns true only for type 1. With the default type 2, both this and isMegVII return
        // false.
        return getSDKType() == 1;
    }

    /**
     * 设置SDK引擎为虹软
     */
    public void setSDKTypeHisign() {
        setSDKType(1);
    }

    /**
     * 是否使用旷世SDK
     */
    public boolean isMegVII() {
        // Returns true only for type 0, which is also the fallback when SDK_TYPE is absent.
        return getSDKType() == 0;
    }

    /**
     * 设置SDK引擎类型为旷世
     */
    public void setSDKTypeMegVII() {
        setSDKType(0);
    }
    /**
     * 设置配置信息更新
     * @param enable 动态配置 true 更新
     */
    public void setUpdateConfig(boolean enable) {
        params.putBoolean("KEY_UPDATE_CONFIG", enable);
    }

    /**
     * 获取配置信息更新
     * @return true 动态配置 true 更新
     */
    public boolean getUpdateConfig() {
        return params.getBoolean("KEY_UPDATE_CONFIG");
    }

    /**
     * 设置是否上传图片
     */
    public void setUploadImages(boolean is) {
        params.putBoolean("KEY_UPLOAD_IMG", is);
    }

    /**
     * 获取是否上传图片
     */
    public boolean getUploadImages() {
        return params.getBoolean("KEY_UPLOAD_IMG");
    }

    /**
     * 设置刷新请求消息
     * @param msg 刷新请求消息
     */
    public void setRequestMessage(String msg) {
        params.putString("KEY_REQUEST_MSG", msg);
    }

    /**
     * 获取刷新请求消息
     * @return 刷新请求消息
     */

    public String getRequestMessage() {
        return params.getString("KEY_REQUEST_MSG");
    }

    /**
     * 设置活体动作数量，负数忽略
     * @param count 活体动作数量
     */
    public void setLiveActionCount(int count) {
        // Negative counts are ignored: setLiveActionCount(-1) keeps the previous value, while 0 is
        // stored.
        if (count >= 0) {
            params.putInt("KEY_LIVE_ACTION_COUNT", count);
        }
    }

    /**
     * 获取活体动作数量
     * @return 活体动作数量
     */
    public int getLiveActionCount() {
        // KEY_LIVE_ACTION_COUNT is a different key from the KEY_ACTION_COUNT that explain uses to
        // derive its flags.
        return params.getInt("KEY_LIVE_ACTION_COUNT", 2);
    }

    /**
     * 设置用户ID
     * @param uid 用户ID
     */
    public void setUserID(String uid) {
        params.putString("KEY_UID", uid);
    }

    /**
     * 获取用户ID
     * @return 用户ID
     */
    public String getUserID() {
        return params.getString("KEY_UID");
    }

    /**
     * 设置设备ID
     * @param deviceID 设备ID
     */
    public void setDeviceID(String deviceID) {
        params.putString("KEY_DEVICEID", deviceID);
    }

    /**
     * 获取设备ID
     * @return 设备ID
     */
    public String getDeviceID() {
        return params.getString("KEY_DEVICEID");
    }

    /**
     * 设置业务场景id
     * @param sceneId 业务场景id
     */
    public void setSceneID(String sceneId) {
        params.putString("KEY_SCENEID", sceneId);
    }

    /**
     * 获取业务场景id
     * @return 业务场景id
     */
    public String getSceneID() {
        return params.getString("KEY_SCENEID");
    }

    /**
     * 设置业务appid
     * @param id 业务appid
     */
    public void setAppID(String id) {
        params.putString("KEY_APP_ID", id);
    }

    /**
     * 获取业务appid
     * @return 业务appid
     */
    public String getAppID() {
        return params.getString("KEY_APP_ID");
    }

    /**
     * 设置token
     * @param tokenID token
     */

    public void setTokenID(String tokenID) {
        params.putString("KEY_TOKENID", tokenID);
    }

    /**
     * 获取token
     * @return 返回 设置的 token
     */
    public String getTokenID() {
        return params.getString("KEY_TOKENID");
    }

    /**
     * 初始化默认配置
     */
    public void initDefault() {
        // Clearing first removes every key, including caller and JSON values, so calling this
        // after explain discards that configuration.
        params.clear();

        /******默认配置******/
        //导航栏开关，默认开启
        setNavEnable(true);
        //SDK引擎类型
        setSDKType(2);
        //- 需要活体动作的数量：默认2个
        setLiveActionCount(2);
        //不使用动态配置
        setUpdateConfig(false);
        //不上传图片
        setUploadImages(false);

        //- 图片质量检测,设置识别质量阈值，低于此值的图片不检测
        params.putInt("KEY_MIN_QUALITY", 25);
        //人脸总超时时间秒
        params.putInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT);
        //无人脸超时时间秒
        params.putInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD);
        //找到一张人脸阈值
        params.putInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD);
        //动作过程重试次数
        params.putInt("K_RT_THRESHOLD", Setting.DEFAULT_RETRY_TIMES_THRESHOLD);
        //图片上传策略
        params.putInt("K_IMAGE_STRATEGY", 1);
        //动作活体检测阈值
        params.putFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD);
        //非动作活体检测阈值
        params.putFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD);
        //左摇、右摇动作yaw阈值
        params.putFloat("KEY_YAW_THRESHOLD", Setting.DEFAULT_YAW_THRESHOLD);
        //上摇、下摇动作pitch阈值
        params.putFloat("KEY_PITCH_THRESHOLD", Setting.DEFAULT_PITCH_THRESHOLD);
        //图片压缩质量默认80
        params.putInt("KEY_COMPRESS_QUALITY", 80);
        //传感器数据获取频率
        params.putInt("KEY_SENSORDATA_INTERVALS", 0);
        //是否反光检测
        params.putBoolean("K_REFLECT_CHECKON", false);

    }

    /**
     * Appends the bundle contents and a legend for SDK_TYPE codes 0 and 1 to help read logs.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FaceParamsHelper:")
                .append(params.toString())
                .append(";(SDK_TYPE_MEGVII = 0, SDK_TYPE_HISIGN = 1)");
        return stringBuilder.toString();
    }

}
