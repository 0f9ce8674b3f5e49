/*
 * Reads the signed-in account's station coordinates and then either plots the store on the map or
 * centers the map on it. Both methods follow the same flow. They return quietly when there is no
 * profile or station. They force a one-time logout when either coordinate is blank. Otherwise they
 * divide the stored values by 100000 to get degrees. The once-only logout is tracked by the
 * "logoutForUpdateLocation" preference, which both methods share, so whichever method hits blank
 * coordinates first uses it up.
 */
package com.alibaba.cun.assistant.module.home.map.model;

import android.content.Context;

import com.alibaba.cun.assistant.module.home.map.manager.CunMapDataManager;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapSettingManager;
import com.alibaba.cun.assistant.module.home.tools.HomeSpCacheUtil;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MapTabModel {
    /**
     * Sends a one-element annotation list for the store to CunMapDataManager; the coordinates and
     * the 90 by 90 icon size are put in as strings.
     */
    public static void loadMyStoreLocation(Context context) {
        AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
        AccountProfile accountProfile = accountCAService.getUserProfile();
        if (accountProfile == null || accountProfile.station == null) {
            return;
        }

        if (StringUtil.isBlank(accountProfile.station.lat) || StringUtil.isBlank(accountProfile.station.lng)) {
            //如果拿到的云店经纬度为空, 就强制重登
            //只重登一次
            boolean logoutForUpdateLocation = HomeSpCacheUtil.getInstance().getSharedPreferences().getBoolean("logoutForUpdateLocation", false);
            // commit() writes the flag synchronously before the logout starts, and nothing here
            // clears it, so later calls with blank coordinates skip the logout.
            if (!logoutForUpdateLocation) {
                HomeSpCacheUtil.getInstance().getSharedPreferences().edit().putBoolean("logoutForUpdateLocation", true).commit();
                BundlePlatform.getService(CunPartnerAccountService.class).logout(null);
            }
        } else {
            JSONObject annotation = new JSONObject();
            annotation.put("annoType", "myStore");
            annotation.put("annoImageName", "defaultStore");
            annotation.put("annoIconWidth", "90");
            annotation.put("annoIconHeight", "90");
            // Example: a station lat of "3025000" becomes 30.25 and is stored as "30.25"; lat and
            // lng must parse as numbers, because the parsing here is not guarded.
            annotation.put("lat",Double.parseDouble(accountProfile.station.lat) / 100000 + "" );
            annotation.put("lng", Double.parseDouble(accountProfile.station.lng) / 100000 + "");
            List<JSONObject> annotations = new ArrayList<>();
            annotations.add(annotation);
            CunMapDataManager.getInstance().loadAnnotationsData(annotations, context);
        }
    }

    /**
     * 将地图中心设为店铺位置
     */
    public static void checkHasStoreLocation(Context context) {
        AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
        AccountProfile accountProfile = accountCAService.getUserProfile();
        if (accountProfile == null || accountProfile.station == null) {
            return;
        }

        if (StringUtil.isBlank(accountProfile.station.lat) || StringUtil.isBlank(accountProfile.station.lng)) {
            //如果拿到的云店经纬度为空, 就强制重登
            //只重登一次
            boolean logoutForUpdateLocation = HomeSpCacheUtil.getInstance().getSharedPreferences().getBoolean("logoutForUpdateLocation", false);
            // Same guard and preference key as loadMyStoreLocation, so a logout triggered by
            // either method suppresses the logout in the other.
            if (!logoutForUpdateLocation) {
                HomeSpCacheUtil.getInstance().getSharedPreferences().edit().putBoolean("logoutForUpdateLocation", true).commit();
                BundlePlatform.getService(CunPartnerAccountService.class).logout(null);
            }
        } else {
            // Uses the same 100000 scaling as loadMyStoreLocation, then passes 19f and false as
            // the remaining arguments.
            double lat = Double.parseDouble(accountProfile.station.lat) / 100000;
            double lng = Double.parseDouble(accountProfile.station.lng) / 100000;
            CunMapSettingManager.getInstance().setMapCenterPosition(lat, lng, 19f, false);
        }
    }
}
