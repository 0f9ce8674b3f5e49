// Stand-in for the web container's event answer: whether a listener took the event.
package android.taobao.windvane.service;

public class WVEventResult {
    public boolean isSuccess;

    public WVEventResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
