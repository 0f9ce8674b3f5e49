/*
 * Trampoline screen opened by a desktop shortcut. It reads the route from the intent action and
 * hands it to the platform router only when the account service reports a logged-in user. Every
 * branch calls finish(), so the screen never stays open.
 */
package com.taobao.cun.bundle.foundation.shortcut;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;

public class ShortCutMiddlePageActivity extends Activity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String route = getIntent().getAction();

    // A shortcut intent without an action has nothing to route to, so the screen closes silently.
    if (TextUtils.isEmpty(route)){
      finish();

    } else {
      if(!BundlePlatform.getService(CommonAccountService.class).isLogin()){
        Toast.makeText(this, "检测到未登录，请打开app登录后重试", Toast.LENGTH_SHORT).show();
        finish();
      } else {
        BundlePlatform.route(this, route, null);
        finish();
      }
    }
  }
}
