/*
 * Gives the IM SDK the notification icon drawable and the application name "掌柜工作台" for its
 * notifications.
 */
package com.taobao.cun.bundle.im.custom;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.taobao.cun.bundle.im.R;

public class CunImNotification extends IMNotification {

    public CunImNotification(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getNotificationIconResID() {
        return R.drawable.im_notification_simple;
    }

    @Override
    public String getAppName() {
        return "掌柜工作台";
    }

}
