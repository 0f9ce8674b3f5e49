/*
 * Global switches for the IM SDK: automatic login is turned on, and the SDK is not allowed to use
 * ShortcutBadger for launcher icon badges.
 */
package com.taobao.cun.bundle.im.custom;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

public class CunYWSKGlobalConfig extends YWSDKGlobalConfig {

    public CunYWSKGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }
    
    /**
     * 是否开启自动登录
     */
    @Override
    public boolean enableAutoLogin(){
        return true;
    }
    
    /**
     * 是否允许SDK使用ShortCutBadger
     */
    @Override
    public boolean enableShortcutBadger(){
    	return false;
    }
}
