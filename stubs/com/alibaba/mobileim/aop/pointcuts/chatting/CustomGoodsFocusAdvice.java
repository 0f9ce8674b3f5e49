// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.view.View;
import android.widget.BaseAdapter;
import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.conversation.YWMessage;
import java.util.List;

/** Stand-in for the chat SDK: hooks of the chat page (the page calls them on its advice). */
public interface CustomGoodsFocusAdvice extends Advice {
    boolean enableCustomFocusAdvice();
    View getCustomGoodsFocusView(List<YWMessage> msgs, int position, BaseAdapter adapter);
    View getCustomGoodsFoucusView(String goodsId, BaseAdapter adapter);
    void startGetGoodsInfo(String goodsId, BaseAdapter adapter);
}
