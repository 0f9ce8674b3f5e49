/*
 * Turns a push payload into a system notification. The JSON text is read into a NotifyInfoModel, a
 * deep-link Intent to SplashActivity is chosen from the message type, and a NotificationHelper
 * posts the title under a fresh id. Each posted push is also reported as a ReceivePushMessage
 * widget event with its type. The JSON number and boolean helpers fall back to a default when a
 * key is missing or blank.
 */
package com.alibaba.cun.assistant.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alibaba.cun.assistant.R;
import com.alibaba.cun.assistant.activity.SplashActivity;
import com.alibaba.cun.assistant.work.tools.BaseTraceUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.publics.message.models.NotifyInfoModel;
import com.taobao.cun.bundle.push.NotifyService;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.HashMap;

public class NotifyServiceImpl implements NotifyService {
    private static final String PARAM_ROUTE_URL = "routeUrl";

    /**
     * Static and post-incremented per push, so each notification gets its own id and does not
     * replace the previous one within the process.
     */
    private static int NOTIFY_ID = 13333;

    @Override
    public void notify(Context context, String actionName, String msg) {

        // A blank payload posts nothing and records no trace.
        if (StringUtil.isBlank(msg)) {
            return;
        }

        NotifyInfoModel notifyInfoModel = buildNotifyInfoModel(msg);

        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction("android.intent.action.VIEW");
        // Announcements open the fixed announcement list. Any other type opens the message list
        // with messageId set to the type value, and messageUrl is added only when the payload
        // carried a routeUrl.
        if(notifyInfoModel.getMsgType() != null && notifyInfoModel.getMsgType().equals("cunpartnerAnnounce")){
            Uri uri = Uri.parse("cunpartner://annmsg/list");
            intent.setData(uri);
        } else {
            UrlBuilder urlBuilder = new UrlBuilder();
            urlBuilder.setScheme("cunpartner")
                    .setPath("message/list")
                    .addParam("messageId", notifyInfoModel.getMsgType());
            if(notifyInfoModel.getRouteUrl() != null) {
                urlBuilder.addParam("messageUrl", notifyInfoModel.getRouteUrl());
            }
            Uri uri = Uri.parse(urlBuilder.build());
            intent.setData(uri);
        }
        // CLEAR_TOP finishes activities above an existing SplashActivity, and NEW_TASK lets the
        // launch run from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Built on the application context rather than the caller's context; a new helper per push
        // re-registers the channel on O and later.
        NotificationHelper notificationHelper = new NotificationHelper(CunAppContext.getApplication());
        // Post-increment: the first push uses 13333 and the next uses 13334; the title becomes the
        // notification text.
        notificationHelper.notify(NOTIFY_ID++, notificationHelper.getNotification(notifyInfoModel.getTitle(), intent));
        HashMap<String, String> prop = new HashMap<>();
        if(StringUtil.isNotBlank(notifyInfoModel.getMsgType())){
            prop.put("msgType", notifyInfoModel.getMsgType());
        }
        BaseTraceUtil.widgetUsed("Page_Cun_Partner_Home","ReceivePushMessage", prop);
    }

    private static Notification getNotification(Context context, String message, PendingIntent pendingIntent) {
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(message)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                                  R.mipmap.cun_assistant_notification_simple : R.mipmap.cun_assistant_notification_icon)
                .setContentIntent(pendingIntent)
                .build();

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        return notification;
    }

    private static NotifyInfoModel buildNotifyInfoModel(String text) {
        NotifyInfoModel model = null;
        JSONObject jsonObject = JSON.parseObject(text);
        // The model is built only when parsing returns an object; otherwise null is returned.
        if (jsonObject != null) {
            model = new NotifyInfoModel();
            model.setTtMsgId(jsonObject.getString("msgId"));
            model.setSendTime(getLongFromJsonStr(jsonObject, "publishTime", 0L));
            model.setCover(jsonObject.getString("coverUrl"));
            model.setTitle(jsonObject.getString("title"));
            model.setText(jsonObject.getString("content"));
            model.setMsgType(jsonObject.getString("type"));
            if (jsonObject.containsKey(PARAM_ROUTE_URL)) {
                model.setRouteUrl(jsonObject.getString(PARAM_ROUTE_URL));
            } else {
                model.setRouteUrl(null);
            }
            // String concatenation turns a missing field into the text "null", so loginId "u1"
            // with no orgId gives "u1 null".
            model.setSender(jsonObject.getString("loginId") + " " + jsonObject.getString("orgId"));
            Boolean topEnable = getBooleanFromJsonStr(jsonObject, "topEnable", null);
            // Action is set to "true" only for an explicit true; a false, missing or blank
            // topEnable leaves it unset.
            if (topEnable != null && topEnable) {
                model.setAction(Boolean.TRUE.toString());
            }
        }

        return model;
    }

    /**
     * Boolean.valueOf treats any non-blank text other than a case-insensitive "true" as false, so
     * "yes" gives false, not the default.
     */
    private static Boolean getBooleanFromJsonStr(JSONObject jsonObject, String name, Boolean defaultVal) {
        Boolean res = null;
        if (jsonObject != null && !StringUtil.isBlank(name)) {
            String v = jsonObject.getString(name);
            if (!StringUtil.isBlank(v)) {
                res = Boolean.valueOf(v);
            }
        }
        if (res == null) {
            res = defaultVal;
        }
        return res;
    }

    /**
     * A missing or blank value gives defaultVal, such as 0 for publishTime; non-integer text such
     * as "12.5" makes Long.valueOf throw NumberFormatException.
     */
    private static Long getLongFromJsonStr(JSONObject jsonObject, String name, Long defaultVal) {
        Long res = null;
        if (jsonObject != null && !StringUtil.isBlank(name)) {
            String v = jsonObject.getString(name);
            if (!StringUtil.isBlank(v)) {
                res = Long.valueOf(v);
            }
        }
        if (res == null) {
            res = defaultVal;
        }
        return res;
    }

}
