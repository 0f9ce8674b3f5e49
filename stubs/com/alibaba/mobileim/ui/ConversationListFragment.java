// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chat SDK: the conversations, latest first, under the app's title advice. */
public class ConversationListFragment extends Fragment implements Pointcut {
    @Override
    public void registerAdvice(Advice advice) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IMConversationListUI ui = AdviceObjectInitUtil.initAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, this);
        final IMConversationListOperation operation = AdviceObjectInitUtil.initAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, this);
        final List<YWConversation> conversations = YWAPI.currentKit().getIMCore().getConversationService().getConversationList();
        List<String> rows = new ArrayList<>();
        for (YWConversation conversation : conversations) {
            YWMessage latest = conversation.getLastestMessage();
            rows.add(conversation.getConversationId() + (latest == null ? "" : ": " + latest.getContent()));
        }
        View title = ui == null ? null : ui.getCustomConversationListTitle(this, getActivity(), inflater);
        return ListPage.build(getActivity(), title, "消息", rows, (parent, view, position, id) -> {
            YWConversation conversation = conversations.get(position);
            if (operation == null || !operation.onItemClick(this, conversation)) {
                ListPage.openChat(this, conversation.getConversationId());
            }
        });
    }
}
