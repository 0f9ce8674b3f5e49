// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.kit.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** Stand-in for the chat SDK: the chat page with the three places a template menu shows in. */
public class ChattingFragment extends com.alibaba.mobileim.ui.ChattingFragment {
    private RelativeLayout chatTop;
    private RelativeLayout uponInput;
    private RelativeLayout underInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        chatTop = new RelativeLayout(getActivity());
        uponInput = new RelativeLayout(getActivity());
        underInput = new RelativeLayout(getActivity());
        page.addView(chatTop, 1);
        page.addView(uponInput, page.getChildCount() - 2);
        page.addView(underInput);
        return page;
    }

    public RelativeLayout getChatTopView() {
        return chatTop;
    }

    public RelativeLayout getUponInputView() {
        return uponInput;
    }

    public RelativeLayout getUnderInputView() {
        return underInput;
    }
}
