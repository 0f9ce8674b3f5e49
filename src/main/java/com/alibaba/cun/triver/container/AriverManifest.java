/*
 * Extends the base mini-app manifest with this app's share, router and feedback proxies and with
 * two extra bridge extensions, while keeping the base extensions unchanged. The runtime reads
 * these lists to decide which implementation serves each proxy interface and which bridge calls
 * are available.
 */
package com.alibaba.cun.triver.container;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.cun.triver.container.bridge.CunScanBridgeExtension;
import com.alibaba.cun.triver.container.proxy.TriverFeedbackProxy;
import com.alibaba.cun.triver.container.proxy.TriverRouteProxy;
import com.alibaba.cun.triver.container.proxy.TriverShareProxy;
import com.alibaba.triver.TriverManifest;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AriverManifest extends TriverManifest {

    public AriverManifest() {

    }

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // The three proxies are appended to the list the superclass returns, after its own
        // entries.
        List<RVManifest.IProxyManifest> proxies = super.getProxies();

        // Each lazy manifest holds a getter, so the proxy object is created only when the runtime
        // first asks for that interface, not when the manifest is read.
        proxies.add(new RVManifest.LazyProxyManifest(IShareProxy.class, new RVProxy.LazyGetter<IShareProxy>() {
            @Override
            public IShareProxy get() {
                return new TriverShareProxy();
            }
        }));

        proxies.add(new RVManifest.LazyProxyManifest(IRouterProxy.class, new RVProxy.LazyGetter<IRouterProxy>() {
            @Override
            public IRouterProxy get() {
                return new TriverRouteProxy();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(IFeedbackProxy.class,new RVProxy.LazyGetter<IFeedbackProxy>() {
            @Override
            public IFeedbackProxy get() {
                return new TriverFeedbackProxy();
            }
        }));
        return proxies;
    }

    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        List<RVManifest.BridgeExtensionManifest> result = new ArrayList<>();
        // The base extensions are copied into a new list before the two entries are added.
        result.addAll(super.getBridgeExtensions());
        // The scan bridge is registered by class reference.
        result.add(RVManifest.BridgeExtensionManifest.make(CunScanBridgeExtension.class));
        // The mtop bridge is registered by class name as a string, under the named package and
        // exposing only the "sendMtop" method, so a wrong string shows up only at runtime.
        result.add(RVManifest.BridgeExtensionManifest.makeRaw("com-alibaba-ariver-ariver", "com.alibaba.cun.triver.container.bridge.CunMtopBridgeExtension", Arrays.asList("sendMtop")));
        return result;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // Returns the base extension list unchanged.
        return super.getExtensions();
    }
}
