// Stand-in for the push SDK's device id helper (see README, stand-ins): one random id per
// install, kept in app-private preferences.
package com.taobao.accs.utl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UTMini {

    private static final UTMini INSTANCE = new UTMini();

    public static UTMini getInstance() {
        return INSTANCE;
    }

    public synchronized String getUtdId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("push_device", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("utdid", id).commit();
        }
        return id;
    }
}
