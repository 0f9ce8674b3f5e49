/*
 * Hosts the account SDK login UI. onCreate shows it over an empty view, and activity results are
 * forwarded to the SDK's CallbackContext. A successful login starts IM login through LoginByIM
 * before this activity closes; a failed login just closes it.
 */
package com.alibaba.mobileim.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;

public class WaitProgresssActivity extends Activity{

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(new TextView(this));
		LoginService loginService = (LoginService) AlibabaSDK.getService(LoginService.class);
		loginService.showLogin(this, new InternalLoginCallback());
	}

	class InternalLoginCallback implements LoginCallback {

		private InternalLoginCallback() {
		}

		@Override
		public void onSuccess(Session session) {
            // startLogin returns as soon as its worker thread starts, and that thread still uses
            // this activity for the toast text and the chat launch after finish.
            LoginByIM.getInstance().startLogin(WaitProgresssActivity.this);
			WaitProgresssActivity.this.finish();
		}

		@Override
		public void onFailure(int code, String msg) {
			WaitProgresssActivity.this.finish();
		}

	}
}
