/*
 * Turns finished-request statistics published on the network lifecycle Subject into ApmGodEye
 * events. The registered observer ignores anything that is not a RequestStatistic and drops
 * entries without a URL. It picks the event kind from the ret field.
 */
package com.taobao.monitor.terminator.network;

import android.text.TextUtils;

import anet.channel.statist.RequestStatistic;

import com.taobao.monitor.terminator.ApmGodEye;
import com.taobao.network.lifecycle.Observer;
import com.taobao.network.lifecycle.Subject;

import java.util.HashMap;

public class TBNetworkMonitor {

    public static void init() {

        Subject.instance().register(new Observer() {

            @Override
            public void call(Object result) {
                if (result instanceof RequestStatistic) {
                    transformPojo2Events((RequestStatistic)result);
                }
            }

        });

    }

    private static void transformPojo2Events(RequestStatistic statistic) {

        if (statistic == null) {
            return;
        }

        String url = statistic.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("url", url);
        result.put("msg", statistic.msg);
        result.put("content", statistic.toString());

        String bizId = getSafeBiz(statistic.bizId);
        // ret 0 is reported as an error and 1 as a normal stage. Any other value becomes an
        // exception. Both failure kinds carry the status code as a string, so 404 becomes "404".
        switch (statistic.ret) {
            case 0:
                ApmGodEye.onError("NETWORK", bizId, statistic.statusCode + "",
                    result);
                break;
            case 1:
                ApmGodEye.onStage("NETWORK", bizId, result);
                break;
            default:
                ApmGodEye.onException("NETWORK", bizId,
                    statistic.statusCode + "", result);
                break;
        }

    }

    /**
     * Response names end in "_RESPONSE": bizId "cart" gives "cart_RESPONSE", and an empty id gives
     * "NoBiz_RESPONSE". This matches the "_REQUEST" names used when the request was sent.
     */
    private static String getSafeBiz(String biz) {
        String safeBiz = "NoBiz_RESPONSE";
        if (!TextUtils.isEmpty(biz)) {
            safeBiz = biz + "_RESPONSE";
        }
        return safeBiz;
    }

}
