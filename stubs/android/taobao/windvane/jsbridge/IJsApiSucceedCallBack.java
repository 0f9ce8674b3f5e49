// Stand-in for the web container's success callback of a bridge call.
package android.taobao.windvane.jsbridge;

public interface IJsApiSucceedCallBack {
    void succeed(String result);

    /** The bridge hands each callback the context of the call it answers. */
    default void setMethodContext(WVCallMethodContext context) {
    }
}
