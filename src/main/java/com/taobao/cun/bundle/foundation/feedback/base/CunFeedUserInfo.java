/*
 * Holds the account id and nickname sent with a feedback request under tbUserId and tbNickname.
 */
package com.taobao.cun.bundle.foundation.feedback.base;

import com.alibaba.fastjson.annotation.JSONField;

public class CunFeedUserInfo {

    @JSONField(name = "tbUserId")
    public Long tbUserId;

    @JSONField(name = "tbNickname")
    public String tbNickname;
}
