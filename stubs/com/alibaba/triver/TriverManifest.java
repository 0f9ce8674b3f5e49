// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.basic.scan.ScanBridgeExtension;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The container's default manifest: executors, config from Orange, the zcache switch, scan. */
public class TriverManifest implements RVManifest {

    @Override
    public List<IProxyManifest> getProxies() {
        List<IProxyManifest> proxies = new ArrayList<>();
        proxies.add(new LazyProxyManifest<>(RVExecutorService.class, new RVProxy.LazyGetter<RVExecutorService>() {
            @Override
            public RVExecutorService get() {
                final Executor urgent = Executors.newSingleThreadExecutor();
                final Executor network = Executors.newCachedThreadPool();
                return new RVExecutorService() {
                    @Override
                    public Executor getExecutor(ExecutorType type) {
                        return type == ExecutorType.NETWORK ? network : urgent;
                    }
                };
            }
        }));
        proxies.add(new LazyProxyManifest<>(IConfigProxy.class, new RVProxy.LazyGetter<IConfigProxy>() {
            @Override
            public IConfigProxy get() {
                return new IConfigProxy() {
                    @Override
                    public Map<String, String> getConfigsByGroup(String group) {
                        return OrangeConfig.getInstance().getConfigs(group);
                    }
                };
            }
        }));
        proxies.add(new LazyProxyManifest<>(IZCacheProxy.class, new RVProxy.LazyGetter<IZCacheProxy>() {
            @Override
            public IZCacheProxy get() {
                return new IZCacheProxy();
            }
        }));
        return proxies;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        List<BridgeExtensionManifest> result = new ArrayList<>();
        result.add(BridgeExtensionManifest.make(ScanBridgeExtension.class));
        return result;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return Collections.emptyList();
    }
}
