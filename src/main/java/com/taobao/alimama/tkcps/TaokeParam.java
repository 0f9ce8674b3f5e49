/*
 * Holds a content string and a boxed expiry time, bound by fastjson to the keys content and
 * expire_time.
 */
package com.taobao.alimama.tkcps;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 淘客链接配置文件的实体。
 */
public class TaokeParam {

    @JSONField(name = "content")
    public String content;
    @JSONField(name = "expire_time")
    public Long expireTime;
}
