// Stand-in for the crash-loop safe mode SDK (see README, stand-ins).
// What the watcher is told about the app: a context, version, channel, release build, the two
// server suffixes and three switches, under the SDK's own field names.
package com.tmall;

import android.content.Context;

public class SafeModeContext {
    public Context a;
    public String b;
    public String d;
    public boolean e;
    public String g;
    public String h;
    public boolean j;
    public boolean k;
    public boolean l;

    public SafeModeContext(Context context, String version, String ttid, boolean product) {
        a = context;
        b = version;
        d = ttid;
        e = product;
    }
}
