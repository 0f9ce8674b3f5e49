/*
 * Customizes the title bar of the IM SDK conversation list. Back finishes the hosting activity.
 * The contacts button opens CunContactsActivity when ImManager reports a successful login;
 * otherwise it shows an offline dialog whose confirm button starts a relogin. The relogin
 * registers a callback on ImManager and then calls init, and that callback opens the contacts page
 * once login succeeds.
 */
package com.taobao.cun.bundle.im.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.login.YWLoginState;
import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.bundle.im.ImManager;
import com.taobao.cun.bundle.im.R;
import com.taobao.cun.ui.UIHelper;

/**
 * 消息列表页UI自定义入口拦截
 */
public class CunIMConversationListUi extends IMConversationListUI {

    public CunIMConversationListUi(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomConversationListTitle(Fragment fragment, final Context context, LayoutInflater layoutInflater) {
        // Inflated with a null root, so no parent layout parameters are applied to the title view.
        View titleView = layoutInflater.inflate(R.layout.im_conversation_list_title, null, false);
        titleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
        titleView.findViewById(R.id.iv_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each link of the chain is null-checked, so a missing manager or core falls
                // through to the offline dialog just as a failed login state does.
                if(ImManager.getInstance() != null && ImManager.getInstance().getIMCore() != null &&
                        ImManager.getInstance().getIMCore().getLoginState() == YWLoginState.success){
                    Intent intent = new Intent(context,
                            CunContactsActivity.class);
                    CommonUtils.mergeContextParameter(intent, context);
                    context.startActivity(intent);
                }else {
                    UIHelper.showDialog(context, null, "掉线啦，请重新登录~", "取消", null, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            relogOpenImConstacts(context);
                        }
                    });
                }
            }
        });
        return titleView;
    }

	//重新登录，登录成功后打开联系人界面
	private void relogOpenImConstacts(final Context context){
		ImManager.LoginCallback callback = new ImManager.LoginCallback() {
			
			@Override
			public void onLoginSuccess() {
				// Clearing the callback first makes it fire once, so a later login does not open
				// contacts again; onLoginFail leaves it registered.
				ImManager.getInstance().setLoginCallback(null);
				Intent intent = new Intent(context,
						CunContactsActivity.class);
				CommonUtils.mergeContextParameter(intent, context);
				context.startActivity(intent);
			}
			
			@Override
			public void onLoginFail() {
				// do nothing
			}
		};
		ImManager.getInstance().setLoginCallback(callback);
		ImManager.getInstance().init();		
	}
}
