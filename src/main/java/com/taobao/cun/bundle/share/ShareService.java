package com.taobao.cun.bundle.share;

import android.app.Activity;
import android.content.Context;

/**
 * Share service: opens the share panel for a content and checks the clipboard for a tao password.
 */
public interface ShareService {

	void startShare(Activity activity, ShareContent shareContent, ShareResultCallback callback);

	void checkTaoPassword(Context activity, String inputText, boolean showFail);

	void setLastCreatePassword(String password);

	void startAutoCheckTaoPassword();

	void stopAutoCheckTaoPassword();
}
