/* Stand-in for the gateway SDK's network statistics of one request. */
package mtopsdk.network.domain;

public class NetworkStats {
    public String connectionType = "local";
    public boolean isSSL;
    public int retryTimes;
    public String ip_port = "";
    public long firstDataTime;
    public long recDataTime;
    public long oneWayTime_ANet;
    public long serverRT;
    public long recvSize;
    public long dataSpeed;
}
