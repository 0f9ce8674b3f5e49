/* Stand-in for the gateway SDK's monitor registry: each request and response is committed to the monitors. */
package mtopsdk.mtop.stat;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MtopMonitor {
    private static final List<IMtopMonitor> MONITORS = new CopyOnWriteArrayList<>();

    public static void addMtopMonitor(IMtopMonitor monitor) {
        if (monitor != null) {
            MONITORS.add(monitor);
        }
    }

    public static void commit(String type, HashMap<String, String> values) {
        for (IMtopMonitor monitor : MONITORS) {
            monitor.onCommit(type, new HashMap<>(values));
        }
    }
}
