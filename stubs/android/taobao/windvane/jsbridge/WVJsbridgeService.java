// Stand-in for the web container's bridge preprocessors: each sees a call before it runs and may
// refuse it.
package android.taobao.windvane.jsbridge;

import java.util.ArrayList;
import java.util.List;

public class WVJsbridgeService {
    private static final List<WVJSAPIAuthCheck> preprocessors = new ArrayList<>();

    public static synchronized void registerJsbridgePreprocessor(WVJSAPIAuthCheck preprocessor) {
        preprocessors.add(preprocessor);
    }

    static synchronized boolean preprocess(WVCallMethodContext context) {
        for (WVJSAPIAuthCheck p : preprocessors) {
            if (!p.apiAuthCheck(context.webview, context.objectName, context.methodName, context.params)) {
                return false;
            }
        }
        return true;
    }
}
