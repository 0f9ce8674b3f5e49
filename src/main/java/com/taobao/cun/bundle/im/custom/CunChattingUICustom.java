/*
 * Customizes the IM SDK chat page: once the page has finished initializing, it prefills the reply
 * bar's input box with text passed to the chat fragment under the "messageText" argument.
 */
package com.taobao.cun.bundle.im.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.taobao.cun.util.StringUtil;

public class CunChattingUICustom extends IMChattingPageUI {

    public CunChattingUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    /** 聊天界面在初始化完成时会回调此接口，提供您可控制一些ui*/
    @Override
    public void onInitFinished(IMChattingBizService chattingPageUIHelper) {
        super.onInitFinished(chattingPageUIHelper);
        // If the helper, fragment, reply bar, input view or arguments are missing, the prefill is
        // skipped without error.
        if (chattingPageUIHelper != null) {
            if (chattingPageUIHelper.getFragment() != null) {
                if (chattingPageUIHelper.getFragment() != null && chattingPageUIHelper.getChattingReplyBar() != null
                    && chattingPageUIHelper.getChattingReplyBar().getInputEditTextView() != null) {
                    Fragment fragment = chattingPageUIHelper.getFragment();
                    if (fragment.getArguments() != null) {
                        // Only text that StringUtil.isNotBlank accepts is copied, so an absent or
                        // blank "messageText" leaves the input box unchanged.
                        if (StringUtil.isNotBlank(fragment.getArguments().getString("messageText"))) {
                            chattingPageUIHelper.getChattingReplyBar().getInputEditTextView().setText(fragment.getArguments().getString("messageText"));
                        }

                    }
                }
            }
        }
    }
}
