// Stand-in for the web container's registry of views embedded in pages: view type to class.
package android.taobao.windvane.embed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVEVManager {
    private static final Map<String, WVEmbedViewInfo> views = new ConcurrentHashMap<>();

    public static boolean registerEmbedView(String type, Class<?> cls, boolean force) {
        if (type == null || cls == null || (!force && views.containsKey(type))) {
            return false;
        }
        views.put(type, new WVEmbedViewInfo(cls.getName(), cls.getClassLoader()));
        return true;
    }

    public static WVEmbedViewInfo getEv(String type) {
        return type == null ? null : views.get(type);
    }

    public static class WVEmbedViewInfo {
        private final String className;
        private final ClassLoader classLoader;

        WVEmbedViewInfo(String className, ClassLoader classLoader) {
            this.className = className;
            this.classLoader = classLoader;
        }

        public String getClassName() {
            return className;
        }

        public ClassLoader getClassLoader() {
            return classLoader;
        }
    }
}
