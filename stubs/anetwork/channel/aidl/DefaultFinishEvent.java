/* Stand-in for the network SDK's finish event: status code, description, statistics and the request. */
package anetwork.channel.aidl;

import anet.channel.request.Request;
import anetwork.channel.statist.StatisticData;

public class DefaultFinishEvent {
    public Request request;
    private final int httpCode;
    private final String desc;
    private final StatisticData statisticData;

    public DefaultFinishEvent(int httpCode, String desc, Request request, StatisticData statisticData) {
        this.httpCode = httpCode;
        this.desc = desc;
        this.request = request;
        this.statisticData = statisticData;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getDesc() {
        return desc;
    }

    public StatisticData getStatisticData() {
        return statisticData;
    }
}
