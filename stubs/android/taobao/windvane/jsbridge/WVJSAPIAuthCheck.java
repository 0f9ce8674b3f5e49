// Stand-in for the web container's bridge access check: may a page at url call object.method?
package android.taobao.windvane.jsbridge;

public interface WVJSAPIAuthCheck {
    boolean apiAuthCheck(String url, String object, String method, String params);
}
