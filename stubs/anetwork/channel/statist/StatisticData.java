/* Stand-in for the network SDK's statistics of one request. */
package anetwork.channel.statist;

public class StatisticData {
    public String host;
    public String url;
    public int resultCode;
    public long totalSize;
    public long oneWayTime_ANet;
    public String connectionType = "http";
}
