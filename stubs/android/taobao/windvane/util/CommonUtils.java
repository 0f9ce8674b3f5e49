// Stand-in for the web container's utilities (see README, stand-ins): whether this process is the
// app's main process (its name is the package name).
package android.taobao.windvane.util;

import android.app.Application;
import android.content.Context;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
