/* Stand-in for the gateway SDK's per-request statistics; the stand-in fills the times and codes it knows. */
package mtopsdk.mtop.util;

import mtopsdk.network.domain.NetworkStats;

public class MtopStatistics {
    public String retCode;
    public int retType;
    public String mappingCode;
    public int statusCode;
    public String domain;
    public String cacheSwitch;
    public int cacheHitType;
    public String clientTraceId;
    public String serverTraceId;
    public String eagleEyeTraceId;
    public String pageName;
    public String pageUrl;
    public boolean backGround;
    public long totalTime;
    public long netTotalTime;
    public long cacheCostTime;
    public long cacheResponseParseTime;
    public long waitExecuteTime;
    public long waitCallbackTime;
    public long computeSignTime;
    public long computeWuaTime;
    public long computeMiniWuaTime;
    private NetworkStats networkStats = new NetworkStats();
    private RbStatisticData rbStatData = new RbStatisticData();

    public long getTotalTime() {
        return totalTime;
    }

    public NetworkStats getNetworkStats() {
        return networkStats;
    }

    public RbStatisticData getRbStatData() {
        return rbStatData;
    }

    public static class RbStatisticData {
        public long rbReqTime;
        public long toMainThTime;
        public long jsonParseTime;
        public long mtopReqTime;
    }
}
