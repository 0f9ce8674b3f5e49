/* Stand-in for the network SDK's statistics of one request as monitors receive it. */
package anet.channel.statist;

public class RequestStatistic {
    public String url;
    public String bizId;
    public String msg;
    public int ret;
    public int statusCode;

    @Override
    public String toString() {
        return "RequestStatistic{url=" + url + ", bizId=" + bizId + ", ret=" + ret + ", statusCode=" + statusCode
                + ", msg=" + msg + "}";
    }
}
