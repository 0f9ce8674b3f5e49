// Stand-in for the push SDK's message service (see README, stand-ins): an intent it is started
// with is handed to onMessage, as the push channel would hand a received message.
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoBaseIntentService extends IntentService {

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);

    public abstract void onError(Context context, String errorId);

    public abstract void onRegistered(Context context, String token);

    public abstract void onUnregistered(Context context, String token);
}
