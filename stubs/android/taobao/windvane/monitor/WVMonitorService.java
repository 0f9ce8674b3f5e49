// Stand-in for the web container's performance monitor: none is installed.
package android.taobao.windvane.monitor;

public class WVMonitorService {
    public interface WVPerformanceMonitorInterface {
        void didExitAtTime(String url, long time);
    }

    private static WVPerformanceMonitorInterface performanceMonitor;

    public static WVPerformanceMonitorInterface getPerformanceMonitor() {
        return performanceMonitor;
    }
}
