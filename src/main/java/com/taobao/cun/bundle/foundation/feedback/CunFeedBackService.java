package com.taobao.cun.bundle.foundation.feedback;

import android.app.Activity;

import java.util.Map;

/**
 * Registered as a global service in CunFeedBackActivator.selfStart and unregistered in selfStop.
 * WeexDialogOperation calls showPopWindow with its bundle URL as path and its whole config as JSON
 * params.
 */
public interface CunFeedBackService {
    String MODULE = "CunFeedBack";

    /**
     * 上传文件
     * @param path
     * @param callback
     */
     void uploadFeedFile(Map<String, String> path,
                                CunUploadFileCallback callback);

    /**
     * 提交问题
     * @param addFeedBackInfo
     * @param callback
     */
     void addFeedBack(CunAddFeedBackInfo addFeedBackInfo,CunAddFeedCallback callback);

    /**
     * 获取问题列表
     * @param getFeedBackInfo
     * @param page
     * @param pageSize
     * @param callback
     */
     void getFeedBack(CunGetFeedBackInfo getFeedBackInfo,int page,int pageSize,CunGetFeedCallback callback);


    /**
     * 开始监测截屏
     * @param activity
     * @param callback
     */
     void startScreenShotWatch(Activity activity,String callback);

    /**
     * 结束监测截屏
     * @param activity
     */
     void stopScreenShotWatch(Activity activity);

    /**
     * 显示文件反馈的window
     *  @param path bundle地址
     * @param params 参数
     */
     void showPopWindow(Activity activity,String path,String params);

    /**
     * 取消展示window
     */
     void cancelPopWindow();

    /**
     * 触发展示window的按钮点击次数
     * @param activity
     */
     void triggerPopTimes(Activity activity);

    /**
     * 清除展示window的按钮点击次数
     * @param activity
     */
     void clearPopTriggerTimes(Activity activity);
    /**
     * 关闭展示的window
     */
     void closePopWindow();

    /**
     * 清除所有的状态
     */
    void clearAllTimes();

}
