/*
 * Intercepts taps in the conversation list. Custom conversations whose body identity starts with
 * "sysfrdreq" open CunContactSystemMessageActivity, and every other tap returns false.
 */
package com.taobao.cun.bundle.im.custom;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.extension.util.CommonUtils;

public class CunConversationListOperationCustom extends IMConversationListOperation {

    public CunConversationListOperationCustom(Pointcut pointcut) {
        super(pointcut);
    }
    /**
     * Matched with startsWith, so any identity that begins with these characters, such as
     * "sysfrdreq" followed by a suffix, takes the system message path.
     */
    public static final String SYSTEM_FRIEND_REQ_CONVERSATION = "sysfrdreq";//系统好友会话

    @Override
    public boolean onItemClick(Fragment fragment, YWConversation  conversation ) {

        if(conversation.getConversationType()==YWConversationType.Custom){
            if(((YWCustomConversationBody)conversation.getConversationBody()).getIdentity().startsWith(SYSTEM_FRIEND_REQ_CONVERSATION)){
                // The intent is built from the application context; the host activity's context
                // parameters are then merged in, and the activity starts it.
                Intent intent = new Intent(CunAppContext.getApplication(),
                        CunContactSystemMessageActivity.class);
                CommonUtils.mergeContextParameter(intent,
                    fragment.getActivity());
                fragment.getActivity().startActivity(intent);
                return true;
            }
        }
        // False for every other conversation type or identity, so this class leaves the tap
        // unhandled.
        return false;
    }
    
}
