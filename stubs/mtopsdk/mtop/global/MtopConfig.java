/* Stand-in for the gateway SDK's per-instance settings. */
package mtopsdk.mtop.global;

import mtopsdk.framework.manager.impl.InnerFilterManagerImpl;
import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * In this stub, each Mtop instance owns a separate filter chain.
 */
public class MtopConfig {
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    public volatile String routerId;
    public volatile String placeId;
    public volatile InnerFilterManagerImpl filterManager = new InnerFilterManagerImpl();
}
