/*
 * Opens ShareSaveImgActivity with the share content and from_flag 256, then at once posts a
 * successful ShareResultEvent with the same code 256 and the current short link.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.Intent;

import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.activity.ShareSaveImgActivity;
import com.taobao.cun.bundle.share.event.ShareResultEvent;
import com.taobao.cun.ui.NetworkProgressDialog;

import de.greenrobot.event.EventBus;

public class CunSaveImgHandler extends CunBasicShareHandler {
	
	private  NetworkProgressDialog progressDialog;

	public CunSaveImgHandler(Activity mActivity, ShareContent shareContent,
			int enableTmallGene,int flag) {
		super(mActivity,shareContent,enableTmallGene,flag);
		this.mActivity = mActivity;
	}

	@Override
	public void doShare() {
		Intent intent = new Intent(mActivity,ShareSaveImgActivity.class);
		intent.putExtra("shareContent", mShareContent);
		intent.putExtra("from_flag",256);
		mActivity.startActivity(intent);
		// Posted straight after the launch, without waiting for any outcome from the save screen.
		EventBus.getDefault().post(new ShareResultEvent(256,mShareContent.shortUrl,true));
	}
	
}
