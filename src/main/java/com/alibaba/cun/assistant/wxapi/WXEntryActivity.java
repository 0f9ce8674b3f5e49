package com.alibaba.cun.assistant.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享
 */
public class WXEntryActivity extends WXCallbackActivity {
}
