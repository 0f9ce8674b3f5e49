// Stand-in for the web container's holder of the URL scheme rewriter.
package android.taobao.windvane.webview;

public class WVSchemeInterceptService {
    private static WVSchemeIntercepterInterface intercepter;

    public static void registerWVURLintercepter(WVSchemeIntercepterInterface i) {
        intercepter = i;
    }

    public static WVSchemeIntercepterInterface getWVSchemeIntercepter() {
        return intercepter;
    }
}
