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
import com.alibaba.mobileim.aop.custom.IMContactsOperation;
import com.alibaba.mobileim.aop.custom.IMContactsUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chat SDK: the contacts page; the contacts are the peers of the one-to-one chats. */
public class ContactsFragment extends Fragment implements Pointcut {
    @Override
    public void registerAdvice(Advice advice) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IMContactsUI ui = AdviceObjectInitUtil.initAdvice(PointCutEnum.CONTACTS_UI_POINTCUT, this);
        final IMContactsOperation operation = AdviceObjectInitUtil.initAdvice(PointCutEnum.CONTACTS_OP_POINTCUT, this);
        final List<String> peers = new ArrayList<>();
        for (YWConversation conversation : YWAPI.currentKit().getIMCore().getConversationService().getConversationList()) {
            if (conversation.getConversationType() == YWConversationType.P2P) {
                peers.add(conversation.getConversationId());
            }
        }
        View title = ui == null ? null : ui.getCustomTitle(this, getActivity(), inflater);
        return ListPage.build(getActivity(), title, "联系人", peers, (parent, view, position, id) -> {
            final String peer = peers.get(position);
            IYWContact contact = new IYWContact() {
                public String getUserId() {
                    return peer;
                }

                public String getAppKey() {
                    return null;
                }
            };
            if (operation == null || !operation.onListItemClick(this, contact)) {
                ListPage.openChat(this, peer);
            }
        });
    }
}
