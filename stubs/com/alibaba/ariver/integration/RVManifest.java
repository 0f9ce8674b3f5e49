// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.util.Collections;
import java.util.List;

/** What a mini-app host adds to the container: proxies, bridge extensions, extensions. */
public interface RVManifest {

    List<IProxyManifest> getProxies();

    List<BridgeExtensionManifest> getBridgeExtensions();

    List<ExtensionMetaInfo> getExtensions();

    interface IProxyManifest {
        void register();
    }

    class LazyProxyManifest<T> implements IProxyManifest {
        private final Class<T> proxyClass;
        private final RVProxy.LazyGetter<T> getter;

        public LazyProxyManifest(Class<T> proxyClass, RVProxy.LazyGetter<T> getter) {
            this.proxyClass = proxyClass;
            this.getter = getter;
        }

        @Override
        public void register() {
            RVProxy.setLazy(proxyClass, getter);
        }
    }

    /** A bridge extension class, by class or by name, and the JS actions it serves. */
    class BridgeExtensionManifest {
        public final String bundleName;
        public final String className;
        public final List<String> actions;

        private BridgeExtensionManifest(String bundleName, String className, List<String> actions) {
            this.bundleName = bundleName;
            this.className = className;
            this.actions = actions;
        }

        public static BridgeExtensionManifest make(Class<? extends BridgeExtension> clazz) {
            return new BridgeExtensionManifest(null, clazz.getName(), Collections.<String>emptyList());
        }

        public static BridgeExtensionManifest makeRaw(String bundleName, String className, List<String> actions) {
            return new BridgeExtensionManifest(bundleName, className, actions);
        }
    }
}
