/*
 * Sends analytics events: a custom show event named eventId plus _Show_Recomm on the page
 * Page_Extend, and an EnterRecomm button click, which RecMaker fires once per instance.
 */
package com.taobao.tao.recommend.util;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class TrackUtil {
    public static void trackShowRecom(String eventId,Map map){
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId + "_Show_Recomm");
        builder.setEventPage("Page_Extend");
        builder.setProperties(map);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void trackEnterRecomm(){
        TBS.Adv.ctrlClicked(CT.Button,"EnterRecomm");
    }

}
