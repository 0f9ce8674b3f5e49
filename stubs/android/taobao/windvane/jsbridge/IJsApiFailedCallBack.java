// Stand-in for the web container's failure callback of a bridge call.
package android.taobao.windvane.jsbridge;

public interface IJsApiFailedCallBack {
    void fail(String result);
}
