/*
 * Runs one-time startup of the device SDK stack, and offers device registration and a diagnostic
 * screen. init first sets up DeviceSnOffer, then a service proxy that hands out this package's
 * Logger and ThreadPool. It then sets up the static logger, KVEnv, TrackLogInit, TaskExecutor and
 * APICenter, in that order, and finally sets the inited flag. registerDevice hands the store
 * identifiers to AtmpDeviceRegister and also caches them as JSON in AtmClient. startTest opens
 * IotActivity.
 */
package com.alibaba.retail.lsyiot;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.common.ServiceProxyBase;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.retail.lsyiot.reg.AtmpDeviceRegister;
import com.alibaba.retail.lsyiot.ui.IotActivity;
import com.alibaba.retail.mobile.wrapper.LogService;
import com.privivel.preference.core.KVEnv;
import com.tmall.atm.atmopen.AtmClient;
import com.tmall.ighw.apicenter.APICenter;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.devicesn.DeviceSnOffer;
import com.tmall.ighw.logger.LoggerConfig;
import com.tmall.ighw.logger.TrackLogInit;
import com.tmall.ighw.wireless.common.runtime.AppInfo;
import com.tmall.ighw.wireless.task.gen2.TaskExecutor;

import org.json.JSONObject;

public class LsyIot {


    /**
     * Set only after every step in init has returned, so if a step throws, the flag stays false
     * and the next call starts again from DeviceSnOffer.
     */
    private static boolean inited = false;

    public static void init(Application app) {
        if (inited) {

            Log.d("lsy","lsyiot inited....");
            return;
        }

        //DeviceSn
        DeviceSnOffer.getInstance().init(app);


        // Resolves delegates by name: "common_logger" and LogService's class name both get a new
        // Logger, "common_thread_pool" gets a new ThreadPool, and any other name gets null.
        ServiceProxyBase serviceProxyBase = new ServiceProxyBase(null) {
            @Override
            public Object createServiceDelegate(String serviceDelegateName) {


                if (serviceDelegateName.equals("common_logger")

                        || serviceDelegateName.equals(LogService.class.getName())) {

                    return new Logger();
                } else if (serviceDelegateName.equals("common_thread_pool")) {
                    return new ThreadPool();
                }
                return null;
            }
        };
        // AtmpDeviceRegister's retry path reads an application context back through
        // ServiceProxyFactory.getProxy().getApplicationContext() to schedule its alarms.
        serviceProxyBase.setApplicationContext(app);

        ServiceProxyFactory.registerProxy(serviceProxyBase);

        /** 初始化Logger */
        initLogger(app);

        /**
         * 初始化openKV
         */
        KVEnv.init(app.getPackageName() + "." + "ighwcommon" + "." + "priviVel");

        //TrackLog传输
        TrackLogInit.init(app);

        TaskExecutor.init();

        APICenter.init(new APICenter.Config());
        inited = true;
    }

    /**
     * Does not check inited, but the registration job calls APICenter and DeviceSnOffer, which
     * init prepares.
     */
    public static void registerDevice(String bizCode, long sellerId, long storeId, long mallid,
        String label) {

        AtmpDeviceRegister.getInstance().registerAsync(
                   bizCode, sellerId, storeId, mallid,
                   label);

        try {

            // The same five values go into the cache as a JSON string, with the mall ID under the
            // key "mallid". A JSON error is only printed; by then the registration job has already
            // been handed off.
            JSONObject config = new JSONObject();
            config.put("sellerId", sellerId);
            config.put("storeId", storeId);
            config.put("bizCode", bizCode);
            config.put("mallid", mallid);
            config.put("label", label);

            AtmClient.getInstance().putUserDefineConfigCache(config.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startTest(Context context) {
        IotActivity.start(context);
    }

    /**
     * Reads the flag as a string with "39" as its default, then parses it with 39 as the fallback.
     */
    private static void initLogger(Context context) {
        String flag = Configuration.getInstance().getConfigOrDefault(
            "config_logger_flag",
            String.valueOf(39));

        int flagVal = ConfigUtils.parseIntOrDefault(flag, 39);

        com.tmall.ighw.logger.Logger.init(context, new LoggerConfig().setFlags(flagVal),
            new com.tmall.ighw.logger.Logger.IAppInfo() {
                // Both callbacks query AppInfo on every call rather than capturing the values when
                // the logger is set up.
                @Override
                public String getBizType() {
                    return AppInfo.getInstance().getBiz();
                }

                @Override
                public String getTtid() {
                    return AppInfo.getInstance().getAppIdentifier();
                }
            });
    }

}
