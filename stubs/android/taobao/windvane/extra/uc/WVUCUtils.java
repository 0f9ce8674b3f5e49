// Stand-in for the web container's UC helpers: the device's CPU architectures.
package android.taobao.windvane.extra.uc;

import android.os.Build;

public class WVUCUtils {
    public static boolean isArchContains(String arch) {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi != null && abi.contains(arch)) {
                return true;
            }
        }
        return false;
    }
}
