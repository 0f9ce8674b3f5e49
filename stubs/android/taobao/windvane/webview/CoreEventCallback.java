// Stand-in for the web container SDK: hears that the web core is ready.
package android.taobao.windvane.webview;

public class CoreEventCallback {
    public void onUCCorePrepared() {
    }
}
