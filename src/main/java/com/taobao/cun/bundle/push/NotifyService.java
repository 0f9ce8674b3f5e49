/*
 * Contract for showing one push message, given its id and raw body.
 */
package com.taobao.cun.bundle.push;

import android.content.Context;

public interface NotifyService {

    public void notify(Context context, String id, String body);
}
