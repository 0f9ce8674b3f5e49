/*
 * Navigates to a URI through the Nav router, starting from the given context and passing the
 * optional extras, and returns Nav's boolean result; the for-result variant also sets the request
 * code before routing.
 */
package com.ali.adapt.impl.nav;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ali.adapt.api.nav.AliNaviService;
import com.taobao.android.nav.Nav;

public class AliNaviServiceImpl implements AliNaviService {

  @Override
  public boolean navigate(Context context, Uri uri, @Nullable Bundle extras) {

    return Nav.from(context)
        .withExtras(extras)
        .toUri(uri);
  }

  @Override
  public boolean navigateForResult(Context context, Uri uri, int requestCode,
      @Nullable Bundle extras) {
    return Nav.from(context)
        .withExtras(extras)
        .forResult(requestCode)
        .toUri(uri);
  }
}
