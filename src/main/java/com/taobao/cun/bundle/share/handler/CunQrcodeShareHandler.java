/*
 * Shares content as a QR code. When the Weex popup switch is "true", the target scheme is taobao
 * and enableTaoPassword() holds, it opens the popup with value 64; otherwise it starts
 * ShareQrcodeActivity and posts a successful ShareResultEvent.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.Intent;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.activity.ShareQrcodeActivity;
import com.taobao.cun.bundle.share.event.ShareResultEvent;
import com.taobao.cun.bundle.share.uitl.CunShareUtil;

import de.greenrobot.event.EventBus;

public class CunQrcodeShareHandler extends CunBasicShareHandler{
	
	public CunQrcodeShareHandler(Activity mActivity, ShareContent shareContent,
			 int enableTmallGene, int flag) {
		super(mActivity, shareContent, enableTmallGene, flag);
	}

	@Override
	public void doShare() {
		ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
		String useWeexDialog = configCenterService.getConfig("useWeexSharePopupDialog", "true");
		if("true".equals(useWeexDialog) && "taobao".equals(mShareContent.targetAppScheme) && enableTaoPassword()){
			CunShareUtil.shareImgByWeexPopupDialog(mActivity,mShareContent,64);
			return ;
		}
		Intent intent = new Intent(mActivity,ShareQrcodeActivity.class);
		intent.putExtra("shareContent", mShareContent);
		mActivity.startActivity(intent);
		// The success event with code 64 is posted right after the activity is launched, not when
		// the user finishes; the popup branch returns before this line and posts nothing.
		EventBus.getDefault().post(new ShareResultEvent(64,mShareContent.shortUrl,true));
	}

}
