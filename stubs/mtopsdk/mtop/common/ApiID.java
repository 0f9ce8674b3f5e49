/* Stand-in for the gateway SDK's handle of an async call. */
package mtopsdk.mtop.common;

import java.util.concurrent.Future;

public class ApiID {
    private final Future<?> future;

    public ApiID(Future<?> future) {
        this.future = future;
    }

    public boolean cancelApiCall() {
        return future != null && future.cancel(true);
    }
}
