/*
 * Describes one pop-up feedback item parsed by fastjson from a config-center JSON string: target
 * page, gray decision id, time window, version, caps and display options. The manager reads it
 * through the getters. The start and end stamp getters convert the window strings to epoch
 * milliseconds.
 */
package com.taobao.cun.bundle.foundation.feedback.config;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.cun.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CunFeedPopConfigItem {

    /**
     * Shared by both stamp getters; the pattern is read in the device's default time zone.
     */
    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Keeps the exact JSON the item was parsed from; the manager sets it after parsing.
     */
    public String rawJsonString;

    public void setOriginJsonString(String config){
        rawJsonString = config;
    }

    /**
     * 规则id
     */
    @JSONField(name = "decisionId")
    public String decisionId;

    /**
     * 曝光点
     */
    @JSONField(name = "targetPage")
    public String targetPage;

    @JSONField(name = "permissionName")
    public String permissionName;

    /**
     * 人群key
     */
    @JSONField(name="crowdKeys")
    public String[] crowdKeys;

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
     * 版本
     */
    @JSONField(name = "pageId")
    public String pageId;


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
     * 触发执行的次数
     */
    @JSONField(name = "triggerTimes")
    public int triggerTimes;

    /**
     * The default of 0 makes CunFeedConfigManager.isNeedAutoTrigger return true.
     */
    @JSONField(name = "triggerType")
    public int triggerType = 0;

    /**
     * bundle地址
     */
    @JSONField(name = "bundleUrl")
    public String bundleUrl;


    /**
     * 是否展示关闭按钮
     */
    @JSONField(name = "showCloseButton")
    public boolean showCloseButton = false;

    public String getTargetPage(){
        return targetPage;
    }

    /**
     * Empty gives -1. Text matching yyyy-MM-dd HH:mm:ss is parsed as a date; otherwise it is read
     * as plain epoch milliseconds, so "1500" gives 1500. Anything else is logged and gives -1.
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

    public boolean isShowCloseButton(){
        return showCloseButton;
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

    public String getSource() {
        return source;
    }

    public int getTimes(){
        return times;
    }

    public int getTriggerTimes() {
        return triggerTimes;
    }

    public String getBundleUrl(){
        return bundleUrl;
    }

    public int getTriggerType(){
        return triggerType;
    }

    public String getFlags(){
        return flags;
    }
}
