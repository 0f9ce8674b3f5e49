/* Stand-in for the file uploader SDK's environment (a(env) sets it: 0 online, 1 pre, 2 daily). */
package com.uploader.portal;

import android.content.Context;

public class UploaderEnvironmentImpl2 {
    private final Context context;
    private volatile int environment;

    public UploaderEnvironmentImpl2(Context context) {
        this.context = context;
    }

    public void a(int env) {
        this.environment = env;
    }

    public int getEnvironment() {
        return environment;
    }
}
