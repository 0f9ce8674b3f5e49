// Stand-in for the web container's registry of views embedded in pages. The app registers no
// embedded view type (its web view embed is left out of the build), so none is found.
package android.taobao.windvane.embed;

public class WVEVManager {

    public static WVEmbedViewInfo getEv(String type) {
        return null;
    }

    public static class WVEmbedViewInfo {
        private String className;
        private ClassLoader classLoader;

        public String getClassName() {
            return className;
        }

        public ClassLoader getClassLoader() {
            return classLoader;
        }
    }
}
