// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomFragmentLifeCycleAdvice;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;

/** Stand-in for the chat SDK: a one-to-one chat: the messages, a reply box and a send button. */
public class ChattingFragment extends Fragment implements IMChattingBizService, IMChattingBizService.ReplyBar, Pointcut {
    @Override
    public void registerAdvice(Advice advice) {
    }

    private EditText input;
    private ArrayAdapter<String> messages;
    private YWConversation conversation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversation = YWAPI.currentKit().getIMCore().getConversationService().getConversationCreater()
            .createConversationIfNotExist(getArguments().getString(ChattingActivity.EXTRA_PEER));
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText(conversation.getConversationId());
        page.addView(title);
        messages = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        for (YWMessage message : conversation.getMessages()) {
            messages.add(message.getContent());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(messages);
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        input = new EditText(getActivity());
        page.addView(input);
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(v -> send());
        page.addView(send);
        return page;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CustomFragmentLifeCycleAdvice advice = AdviceObjectInitUtil.initAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this);
        if (advice != null) {
            advice.onInitFinished(this);
        }
    }

    private void send() {
        final String text = input.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 5000, new IWxCallback() {
            public void onSuccess(Object... result) {
                messages.add(text);
                input.setText("");
            }

            public void onError(int code, String info) {
                input.setError(info);
            }

            public void onProgress(int progress) {
            }
        });
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public ReplyBar getChattingReplyBar() {
        return this;
    }

    @Override
    public EditText getInputEditTextView() {
        return input;
    }
}
