// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import java.util.List;

/** Stand-in for the chat SDK: hooks of the chat page (the page calls them on its advice). */
public interface CustomChattingReplyBarAdvice extends Advice {
    boolean onlySupportAudio();
    void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton);
    int getCustomChattingInputEditTextHeight();
    int getFaceViewBgResId();
    int getVoiceViewBgResId();
    int getKeyboardViewBgResId();
    int getExpandViewCheckedBgResId();
    int getExpandViewUnCheckedBgResId();
    boolean needHideExpandView(Fragment fragment, YWConversation conversation);
    int getCustomChattingReplyBarHeight();
    boolean needAlignReplyBar();
    boolean needHideChattingReplyBar();
    boolean needHideChattingReplyBar(YWConversation conversation);
    View getCustomReplyBarView(Fragment fragment, YWConversation conversation);
    List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation, List<YWInputViewPlugin> adjustList);
    int getGoneViewWhenSendBtnVisible();
    int getSendButtonBgId();
    boolean needHideVoiceView();
    boolean needHideFaceView();
    boolean needHideSelfHelpMenu(Fragment fragment, YWConversation conversation);
}
