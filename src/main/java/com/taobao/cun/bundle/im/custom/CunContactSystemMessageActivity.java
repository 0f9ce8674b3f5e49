/*
 * Builds a plain list screen in code, with no layout resource. On create it walks the IM
 * conversation list and picks the custom conversations whose identity starts with the system
 * friend request prefix. It then adds the content of each of their messages as one row, in the
 * order the service returns them.
 */
package com.taobao.cun.bundle.im.custom;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.taobao.cun.bundle.im.ImManager;

/**
 * 系统好友请求消息：lists the messages of the custom conversations that hold system friend requests.
 */
public class CunContactSystemMessageActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Without an IM core the adapter stays empty, so the screen shows an empty list.
        if (ImManager.getInstance().getIMCore() != null) {
            for (YWConversation conversation : ImManager.getInstance().getIMCore().getConversationService().getConversationList()) {
                // The cast to YWCustomConversationBody happens only after the Custom type check,
                // because && stops early for other conversation types.
                if (conversation.getConversationType() == YWConversationType.Custom
                    && ((YWCustomConversationBody)conversation.getConversationBody()).getIdentity()
                        .startsWith(CunConversationListOperationCustom.SYSTEM_FRIEND_REQ_CONVERSATION)) {
                    for (YWMessage message : conversation.getMessages()) {
                        adapter.add(message.getContent());
                    }
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
    }
}
