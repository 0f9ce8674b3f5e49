/*
 * Static helpers that broadcast notifications to JS pages through WVStandardEventCenter; any
 * failure is printed, not thrown.
 */
package com.tmall.atm.atmopen.windvane;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RAtmpMsgNotify;

import org.json.JSONObject;

public class H5NotifyUtil {

    /**
     * A null message is ignored; otherwise its id, msg and command go out as a JSON string under
     * the event name "atmpMsgNotify".
     */
    public static void postAtmpMsgNotify(final RAtmpMsgNotify rMsg) {
        if (rMsg == null) {
            return;
        }
        try {
            JSONObject jMsg = new JSONObject();
            jMsg.put("id", rMsg.getId());
            jMsg.put("msg", rMsg.getMsg());
            jMsg.put("command", rMsg.getCommand());
            WVStandardEventCenter.postNotificationToJS("atmpMsgNotify", jMsg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is used as the event name, and null data is skipped.
     */
    public static void postNotification(final String key, final String data) {
        if (data == null)
            return;
        try {
            WVStandardEventCenter.postNotificationToJS(key, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
