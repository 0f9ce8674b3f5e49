/*
 * Describes one screenshot feedback item parsed by fastjson from config-center JSON: target page,
 * time window, show cap, source, flags and bundle address. Unlike the pop-up item, it has no
 * decision id, trigger count or version, so the manager applies no gray check or trigger threshold
 * to it.
 */
package com.taobao.cun.bundle.foundation.feedback.config;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.cun.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CunFeedScreenConfigItem {

    /**
     * Parses the window strings in the device's default time zone.
     */
    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public String rawJsonString;

    /**
     * 曝光点
     */
    @JSONField(name = "targetPage")
    public String targetPage;

    /**
     * 开始时间
     */
    @JSONField(name="startTime")
    public String startTime;

    /**
     * 结束时间
     */
    @JSONField(name="endTime")
    public String endTime;


    /**
     * 联动来源
     */
    @JSONField(name = "source")
    public String source;


    /**
     * 联动参数
     */
    @JSONField(name = "flags")
    public String flags;

    /**
     * 触发次数
     */
    @JSONField(name = "times")
    public int times;

    /**
     * bundle地址
     */
    @JSONField(name = "bundleUrl")
    public String bundleUrl;


    public void setOriginJsonString(String jsonString){
        rawJsonString = jsonString;
    }

    public String getTargetPage(){
        return targetPage;
    }

    /**
     * Empty gives -1. A yyyy-MM-dd HH:mm:ss string becomes its date in milliseconds, a purely
     * numeric one such as "1500" is taken as milliseconds as it is, and anything else is logged
     * and gives -1.
     */
    public long getStartTimeStamp(){
        if(TextUtils.isEmpty(startTime)){
            return -1;
        }
        try {
            Date date = sFormat.parse(startTime);
            return date.getTime();
        }catch (ParseException e){
            try {
                return Long.parseLong(startTime);
            }catch (Exception ee){
                Logger.log(ee);
            }

        }
        return -1;
    }
    /**
     * Same rules as getStartTimeStamp, applied to endTime.
     */
    public long getEndTimeStamp(){
        if(TextUtils.isEmpty(endTime)){
            return -1;
        }
        try {
            Date date = sFormat.parse(endTime);
            return date.getTime();
        }catch (ParseException e){
            try {
                return Long.parseLong(endTime);
            }catch (Exception ee){
                Logger.log(ee);
            }

        }
        return -1;
    }

    /**
     * A value of 0 means no cap in needScreenshotShow.
     */
    public int getTimes(){
        return times;
    }

    public String getBundleUrl(){
        return bundleUrl;
    }

    public String getSource(){
        return source;
    }

    public String getFlags(){
        return flags;
    }
}
