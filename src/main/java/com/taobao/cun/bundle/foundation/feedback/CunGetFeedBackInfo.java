/*
 * Filter for querying feedback through getFeedBack: creation time range, source, status, user and
 * text fields, plus osType defaulting to 0, the value the activator records for the device.
 */
package com.taobao.cun.bundle.foundation.feedback;

public class CunGetFeedBackInfo {
    /**
     * 创建开始时间
     */
    public String createTimeStart;
    /**
     * 创建结束时间
     */
    public String createTimeEnd;
    /**
     * 问题来源
     */
    public String source;
    /**
     * 操作系统类型
     */
    public int osType = 0;
    /**
     * 状态
     */
    public String status;
    /**
     * 用户的ID
     */
    public String userId;
    /**
     * 用户的昵称
     */
    public String nickName;

    /**
     * 主题
     */
    public String subject;

    /**
     * 描述
     */
    public String description;
}
