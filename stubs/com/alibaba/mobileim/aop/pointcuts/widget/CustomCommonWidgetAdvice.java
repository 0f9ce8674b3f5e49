// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.pointcuts.widget;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.kit.chat.widget.YWTitleBarTheme;

/** Stand-in for the chat SDK: the app's title bar theme for the SDK's common pages; none by default. */
public class CustomCommonWidgetAdvice extends BaseAdvice {
    public CustomCommonWidgetAdvice(Pointcut pointcut) {
        super(pointcut);
    }

    public YWTitleBarTheme getTitleBarTheme() {
        return null;
    }
}
