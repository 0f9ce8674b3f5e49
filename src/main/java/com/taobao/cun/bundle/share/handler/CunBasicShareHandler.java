/*
 * Base for one share channel: it holds the activity and content that doShare uses, and the icon
 * and title resource ids that ShareItemAdapter shows in the row.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;

import com.taobao.cun.bundle.share.ShareContent;

public abstract class CunBasicShareHandler{

	protected Activity mActivity;

	protected ShareContent mShareContent;

	private int mIconId;
	
	private int mIconTitle;
	

	public abstract void doShare();

	public ShareContent getmShareContent() {
		return mShareContent;
	}

	protected boolean enableTaoPassword(){
		// Needs non-null content; a null mShareContent throws NullPointerException here.
		return mShareContent.enableTaoPassword();
	}

	public CunBasicShareHandler (Activity activity, ShareContent shareContent, int iconId, int iconTitle) {
		this.mActivity = activity;
		this.mShareContent = shareContent;
		this.mIconId = iconId;
		this.mIconTitle = iconTitle;
	}
	
	public void setmIconId(int mIconId) {
		this.mIconId = mIconId;
	}

	public int getmIconId(){
		return this.mIconId;
	}
	
	public void setmIconTitle(int mIconTitle){
		this.mIconTitle = mIconTitle;
	}
	
	public int getmIconTitle(){
		return this.mIconTitle;
	}

}
