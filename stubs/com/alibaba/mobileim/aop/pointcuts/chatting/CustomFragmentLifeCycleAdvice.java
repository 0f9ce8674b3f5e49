// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter;

/** Stand-in for the chat SDK: hooks of the chat page (the page calls them on its advice). */
public interface CustomFragmentLifeCycleAdvice extends Advice {
    void init(Fragment fragment, YWConversation conversation);
    void onStart(Fragment fragment, Intent intent,ChattingDetailPresenter presenter);
    void onStop(Fragment fragment, YWConversation conversation);
    void onDestroy(Fragment fragment, YWConversation conversation);
    void onResume(Fragment fragment, YWConversation conversation);
    void onActivityResult(Fragment fragment, YWConversation conversation, int requestCode, int resultCode, Intent data);
    boolean onBackPressed(Fragment fragment);
    void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation);
    void onDestory();
    void onInitStarted(IMChattingBizService service);
    void onInitFinished(IMChattingBizService service);
}
