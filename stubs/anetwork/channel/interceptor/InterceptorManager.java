/* Stand-in for the network SDK's interceptor list, run in the order added on each request. */
package anetwork.channel.interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorManager {
    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static void removeInterceptor(Interceptor interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    public static int getSize() {
        return INTERCEPTORS.size();
    }

    public static Interceptor getInterceptor(int index) {
        return INTERCEPTORS.get(index);
    }

    public static List<Interceptor> getInterceptors() {
        return INTERCEPTORS;
    }
}
