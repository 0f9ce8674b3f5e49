package com.taobao.android.purchase.protocol.inject.definition;

import android.content.Context;

import com.taobao.tao.purchase.inject.Definition;

/**
 * Injected device and user facts the checkout reads.
 */
public interface MiscInfo extends Definition {

    String getUtdid(Context context);

    String getUserId();
}
