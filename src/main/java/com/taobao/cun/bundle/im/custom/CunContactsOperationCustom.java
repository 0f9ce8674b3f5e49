/*
 * Handles taps in the contacts list by opening a chat with the tapped contact, identified by its
 * user id and app key through the kit's chatting intent.
 */
package com.taobao.cun.bundle.im.custom;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMContactsOperation;
import com.alibaba.mobileim.contact.IYWContact;
import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.bundle.im.ImManager;

/**
 * 联系人列表点击处理
 */
public class CunContactsOperationCustom extends IMContactsOperation{

    public CunContactsOperationCustom(Pointcut pointcut) {
        super(pointcut);
    }
    
    @Override
    public boolean onListItemClick(Fragment fragment, IYWContact contact){
    	Intent intent = ImManager.getInstance().getIMKit().getChattingActivityIntent(contact.getUserId(), contact.getAppKey());
		if(intent != null && fragment.getActivity() != null){
			// The host activity's context parameters are merged into the intent before it is
			// launched.
			CommonUtils.mergeContextParameter(intent, fragment.getActivity());
			fragment.getActivity().startActivity(intent);
		}
    	
    	// Returns true in every case, including when no intent or host activity was available and
    	// nothing was started.
    	return true;
    }
}
