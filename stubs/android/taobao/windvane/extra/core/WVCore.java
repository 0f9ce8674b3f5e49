// Stand-in for the web container SDK's web core loader. The stand-in web view needs no core to
// load, so the core is always ready and a start reports it ready at once.
package android.taobao.windvane.extra.core;

import android.content.Context;
import android.taobao.windvane.webview.CoreEventCallback;

public class WVCore {
    private static final WVCore INSTANCE = new WVCore();

    public static WVCore getInstance() {
        return INSTANCE;
    }

    public boolean isUCSupport() {
        return true;
    }

    public void initUCCore(Context context, String[] appKeys, String libraryPath, CoreEventCallback callback) {
        if (callback != null) {
            callback.onUCCorePrepared();
        }
    }
}
