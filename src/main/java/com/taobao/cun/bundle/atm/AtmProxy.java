/*
 * Deprecated contract for a chat client. It covers the unread count, login state, the last message
 * and its time, sign-based login, and opening a chat with a user from an Activity.
 */
package com.taobao.cun.bundle.atm;

import android.app.Activity;

@Deprecated
public interface AtmProxy {

	public abstract int getUnreadCount(); 

	public abstract boolean isLogin(); 
	
	public abstract String getLastMsg();
	
	public abstract long getLastMsgTime();

	/**
	 * 自动登录
	 */
	public void loginBySign();
	
	/**
	 * 聊天
	 * 
	 */
	public void chatTo(Activity activity, String targetUserId);

}
