package com.taobao.android.purchase.protocol.inject.definition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.tao.purchase.inject.Definition;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * Injected page navigation of the checkout: the address editor, links opened for a result, and
 * the results coming back to the page.
 */
public interface NavigateProtocol extends Definition {

    void openAddressEditor(Context context, Component component, int requestCode);

    void openAddressEditor(Context context, Bundle bundle, int requestCode);

    void openUrlForResult(Context context, String url, int requestCode, Bundle bundle);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
}
