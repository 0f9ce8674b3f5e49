// Stand-in for the web container's build check: debuggable app or not.
package android.taobao.windvane.util;

import android.content.pm.ApplicationInfo;
import android.taobao.windvane.config.GlobalConfig;

public class EnvUtil {
    public static boolean isDebug() {
        return GlobalConfig.context != null
                && (GlobalConfig.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
