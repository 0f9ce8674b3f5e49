/*
 * Plain data holder for a feedback submission passed to the service's addFeedBack, carrying
 * subject, description, source, uploaded file keys with descriptions, tags and referrer URL.
 */
package com.taobao.cun.bundle.foundation.feedback;

import java.util.List;
import java.util.Map;

public class CunAddFeedBackInfo {
    /**
     * 主题
     */
    public String subject;

    /**
     * 描述
     */
    public String description;

    /**
     * 问题来源
     */
    public String source;

    /**
     * 文件信息,key:文件oss的key, value： 文件描述
     */
    public Map<String, String> fileList;

    /**
     * 业务使用的标签信息
     */
    public List<String> flags;

    /**
     * 业务标签
     */
    public Map<String, String> businessFlags;

    /**
     * 来源url
     */
    public String referrerUrl;
}
