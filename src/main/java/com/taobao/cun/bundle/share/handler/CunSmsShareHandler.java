/*
 * Shares by text message, or hands off to CunTaoPasswordShareHandler when targetAppScheme is
 * "taobao" and enableTaoPassword() holds. Otherwise it opens a messaging app on an smsto: URI,
 * with the content and short link as the body, and posts a successful ShareResultEvent with code
 * 16.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.event.ShareResultEvent;

import de.greenrobot.event.EventBus;

public class CunSmsShareHandler extends CunBasicShareHandler {
	public CunSmsShareHandler(Activity mActivity, ShareContent shareContent,
			 int enableTmallGene, int flag) {
		super(mActivity, shareContent, enableTmallGene, flag);
	}

	@Override
	public void doShare() {
		// targetAppScheme must not be null, since equals is called on it directly.
		boolean showTaobaoPasword = mShareContent.targetAppScheme.equals("taobao") && enableTaoPassword();
		if (showTaobaoPasword) {
			// After delegating, the method returns without posting the code-16 event.
			CunTaoPasswordShareHandler cunTaoPasswordShareHandler = new CunTaoPasswordShareHandler(mActivity, mShareContent,0,0, true);
			cunTaoPasswordShareHandler.doShare();
			return;
		} else {
			Uri uri = Uri.parse("smsto:");  
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			String shortUrl = mShareContent.shortUrl;
			// A missing short link becomes empty so the body never ends in "null"; e.g. content
			// "Hi" with no link gives "Hi " with a trailing space.
			if(shortUrl==null){
				shortUrl = "";
			}
			intent.putExtra("sms_body",mShareContent.content+" "+shortUrl);  
			try {
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Posted even when no messaging app was found, because the exception is caught above.
		EventBus.getDefault().post(new ShareResultEvent(16,mShareContent.shortUrl,true));
    }

}
