/*
 * Copies the share text to the clipboard, shows a success toast and posts a successful result on
 * EventBus.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.event.ShareResultEvent;
import com.taobao.cun.ui.UIHelper;

import de.greenrobot.event.EventBus;

public class CunCopyShareHandler extends CunBasicShareHandler{

	public CunCopyShareHandler(Activity activity, ShareContent shareContent, int iconId, int iconTitle) {
		super(activity, shareContent, iconId, iconTitle);
	}
	
	@Override
	public void doShare() {
		// Needs a non-null activity and content. The text written here replaces whatever the
		// clipboard held before.
		ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the content and the short URL joined by a space. A null short URL is
        // left out.
        cmb.setText(mShareContent.shortUrl == null ? mShareContent.content : mShareContent.content + " " + mShareContent.shortUrl);
		UIHelper.showToastByType(mActivity, UIHelper.TOAST_TYPE_SUCCESS, mActivity.getString(R.string.copy_success));
		// Posted with channel 32 and success true right after the clipboard write, with no other
		// check.
		EventBus.getDefault().post(new ShareResultEvent(32,mShareContent.shortUrl,true));
	}

}
