/*
 * Declares contact actions for the profile area: the phone-call methods return an Intent, while
 * the wangwang methods take an Activity and return nothing.
 */
package com.taobao.cun.bundle.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PersonalProxy {

	void jump2AlipayRedPacket(Context context);
    /**
     * 呼叫村任务客服电话
     */
    public Intent phoneCallToAgent();
    
    /**
     * 呼叫人工客服
     * @param activity
     */
    public void wangwangToAgent(Activity activity);
    
    /**
     * 呼叫某人
     * @param activity
     */
    public void wangwangTo(Activity activity,String receiver);
    
    /**
     * 呼叫服务电话
     * @param phoneNum
     */
    public Intent phoneCallTo(String phoneNum);
}
