// Stand-in for the web container's context helper: the Activity behind wrapped contexts.
package android.taobao.windvane.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class WVContextUtil {
    public static Context getRealContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) break;
            c = base;
        }
        return c instanceof Activity ? c : context;
    }
}
