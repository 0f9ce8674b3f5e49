// Stand-in for the web container's event bus: web views post page events (1001 page started,
// 1002 page finished, 1005 load error with code and description) to the listeners, forward
// listeners first, then normal, then backward ones; the first answer that took the event ends it.
package android.taobao.windvane.service;

import java.util.ArrayList;
import java.util.List;

public class WVEventService {
    public static final int WV_FORWARD_EVENT = -1;
    public static final int WV_NORMAL_EVENT = 0;
    public static final int WV_BACKWARD_EVENT = 1;

    private static final WVEventService INSTANCE = new WVEventService();
    private final List<WVEventListener> forward = new ArrayList<>();
    private final List<WVEventListener> normal = new ArrayList<>();
    private final List<WVEventListener> backward = new ArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public synchronized void addEventListener(WVEventListener listener) {
        addEventListener(listener, WV_NORMAL_EVENT);
    }

    public synchronized void addEventListener(WVEventListener listener, int order) {
        if (listener == null) {
            return;
        }
        (order == WV_FORWARD_EVENT ? forward : order == WV_BACKWARD_EVENT ? backward : normal).add(listener);
    }

    public synchronized void removeEventListener(WVEventListener listener) {
        forward.remove(listener);
        normal.remove(listener);
        backward.remove(listener);
    }

    public WVEventResult onEvent(int id, WVEventContext context, Object... args) {
        List<WVEventListener> all = new ArrayList<>();
        synchronized (this) {
            all.addAll(forward);
            all.addAll(normal);
            all.addAll(backward);
        }
        for (WVEventListener listener : all) {
            WVEventResult result = listener.onEvent(id, context, args);
            if (result != null && result.isSuccess) {
                return result;
            }
        }
        return new WVEventResult(false);
    }
}
