/*
 * Hooks into the app prepare pipeline as a step interceptor. It reports launch-monitoring points
 * around the setup, update and offline steps and decides how app info is fetched. init copies
 * start parameters into an EntryInfo and creates a timing record. before and after then run around
 * each PrepareStep, chosen by its StepType, and share mPrepareContext, mAppPerformance and
 * mMainRequestStrategy. Setup picks the update mode, update stores timings and sends the app model
 * over IPC, and start schedules background refreshes. init must run first, because before and
 * after dereference the fields it sets without null checks.
 */
package com.alibaba.triver.resource;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.AppInfoStrategy;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.request.footprint.AddFootprintClient;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppPrepareChecker implements StepInterceptor {

    /**
     * Set once in init and used by every later hook to read the request and write update mode,
     * scene params and entry info.
     */
    private PrepareContext mPrepareContext;
    /**
     * Created in init and filled across steps: mainInfoStartTime in before(SETUP), mainInfoEndTime
     * in after(UPDATE), packageReadyTime in after(START), plus the two strategy names.
     */
    private AppPerformance mAppPerformance;
    /**
     * Result of AppInfoCenter.checkAppInfo in after(SETUP). It stays null when the channel is
     * brandzone_public or the mode was already SYNC_FORCE, so after(START) then skips the async
     * app info update.
     */
    private AppInfoStrategy mMainRequestStrategy;

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback callback) {
        // The start bundle is read without a null check, so getStartParams must return a bundle
        // here.
        mPrepareContext = prepareContext;
        mAppPerformance = new AppPerformance();
        Bundle bundle = mPrepareContext.getStartParams();
        String chInfo = bundle.getString("chInfo");
        String isShop = bundle.getString("isShop");
        EntryInfo entryInfo = new EntryInfo();
        entryInfo.title = bundle.getString("_name");
        entryInfo.iconUrl = bundle.getString("_logo");
        String frameType = bundle.getString("_frame_type");
        String loadingConfig = bundle.getString("loadingParams");
        // chInfo and isShop are stored even when absent (null values), while _frame_type is added
        // only when non-null.
        entryInfo.extraInfo = new JSONObject();
        entryInfo.extraInfo.put("chInfo", chInfo);
        if (frameType != null) {
            entryInfo.extraInfo.put("_frame_type", frameType);
        }
        entryInfo.extraInfo.put("isShop", isShop);
        // loadingParams is added only when non-empty and is parsed as a JSON object, so a
        // malformed string makes fastjson throw out of init.
        if (!TextUtils.isEmpty(loadingConfig)) {
            entryInfo.extraInfo.put("appLoadingConfig", JSON.parseObject(loadingConfig));
        }
        mPrepareContext.setEntryInfo(entryInfo);
    }

    @Override
    public boolean onError(PrepareException exception, PrepareController controller) {
        // Only a LaunchPrepareController exposes the current step; other controllers, and a null
        // step, report nothing.
        if (controller instanceof LaunchPrepareController) {

            PrepareStep currentStep = ((LaunchPrepareController) controller).getCurrentPrepareStep();
            if (currentStep == null) {
                return false;
            }
            // Each nested level of the app model may be missing; the walk stops at the first null
            // and leaves the remaining ids null in the reported point.
            String appId = null;
            String appVersion = null;
            String devVersion = null;
            String templateId = null;
            if (mPrepareContext != null) {
                appId = mPrepareContext.getAppId();
                if (mPrepareContext.getAppModel() != null) {
                    appVersion = mPrepareContext.getAppModel().getAppVersion();
                    if (mPrepareContext.getAppModel().getAppInfoModel() != null) {
                        devVersion = mPrepareContext.getAppModel().getAppInfoModel().getDeveloperVersion();
                        if (mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig() != null) {
                            templateId = mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig().getTemplateId();
                        }
                    }
                }
            }
            // Failures are reported under the same stage names that after() uses for success, but
            // with status 0.0 instead of 1.0. UPDATE maps to appInfoFinish and OFFLINE to
            // packageRequestFinish; other step types report nothing.
            if (currentStep.getType() == StepType.UPDATE) {
                String code = null;
                String msg = null;
                // A null exception still produces a failure point, just with null code and
                // message.
                if (exception != null) {
                    code = exception.getCode();
                    msg = exception.getMessage();
                }
                TriverLaunchPointer pointer = TriverLaunchPointer.build()
                        .setAppId(appId).setVersion(appVersion).setDeveloperVersion(devVersion).setTemplateId(templateId)
                        .setStage("appInfoFinish")
                        .setStatus(0.0)
                        .setErrorCode(code).setErrorMsg(msg)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            } else if (currentStep.getType() == StepType.OFFLINE) {
                String code = null;
                String msg = null;
                if (exception != null) {
                    code = exception.getCode();
                    msg = exception.getMessage();
                }
                TriverLaunchPointer pointer = TriverLaunchPointer.build()
                        .setAppId(appId).setVersion(appVersion).setDeveloperVersion(devVersion).setTemplateId(templateId)
                        .setStage("packageRequestFinish")
                        .setStatus(0.0)
                        .setErrorCode(code).setErrorMsg(msg)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            }
        }
        return false;
    }

    @Override
    public boolean before(PrepareStep currentStep, PrepareController controller) {
        // The SETUP start time is the base for appInfoCost, which after(UPDATE) logs as
        // mainInfoEndTime minus this value.
        if (currentStep.getType() == StepType.SETUP) {
            mAppPerformance.mainInfoStartTime = SystemClock.elapsedRealtime();
            RVLogger.printPerformanceLog("AppPrepare", "Start prepare");
            // Defaults to an empty string here, unlike the null used by the other reporting
            // branches.
            String appId = "";
            if (mPrepareContext != null) {
                appId = mPrepareContext.getAppId();
            }
            // Only the app id goes into the start point; version and template fields are left
            // unset.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setStage("appInfoStart")
                    .setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

        } else if (currentStep.getType() == StepType.OFFLINE) {
            // Same defensive null walk as in onError, so the packageRequestStart point carries
            // whatever version data the context holds when OFFLINE begins.
            String appId = null;
            String appVersion = null;
            String devVersion = null;
            String templateId = null;
            if (mPrepareContext != null) {
                appId = mPrepareContext.getAppId();
                if (mPrepareContext.getAppModel() != null) {
                    appVersion = mPrepareContext.getAppModel().getAppVersion();
                    if (mPrepareContext.getAppModel().getAppInfoModel() != null) {
                        devVersion = mPrepareContext.getAppModel().getAppInfoModel().getDeveloperVersion();
                        if (mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig() != null) {
                            templateId = mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig().getTemplateId();
                        }
                    }
                }
            }

            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId).setVersion(appVersion).setDeveloperVersion(devVersion).setTemplateId(templateId)
                    .setStage("packageRequestStart")
                    .setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        }
        return false;
    }

    @Override
    public boolean after(PrepareStep currentStep, PrepareController controller) {
        if (currentStep.getType() == StepType.SETUP) {
            //品牌空间强制同步渲染
            boolean isBrandZone = false;
            Bundle bundle = mPrepareContext.getStartParams();
            if (bundle != null) {
                String chInfo = bundle.getString("chInfo");
                // Comparing from the constant side keeps a missing chInfo from throwing.
                if ("brandzone_public".equals(chInfo)) {
                    isBrandZone = true;
                }
            }
            // The brandzone channel forces SYNC_FORCE without asking AppInfoCenter, leaving
            // mMainRequestStrategy null.
            if (isBrandZone) {
                mPrepareContext.updateMode = UpdateMode.SYNC_FORCE;
                RVProxy.get(RVMonitor.class).flowLog("APP_INFO_SUCCESS", "chInfo is brandzone_public. SYNC_FORCE!", "AppInfo",
                        mPrepareContext.getAppId(), null, null);
            } else if (mPrepareContext.updateMode != UpdateMode.SYNC_FORCE) {
                // getAppInfoQuery is dereferenced here without a null check, so this branch needs
                // a query in the context.
                mMainRequestStrategy = AppInfoCenter.checkAppInfo(mPrepareContext.getAppId(), mPrepareContext.getAppInfoQuery().getVersion());
                if (mMainRequestStrategy != null) {
                    mAppPerformance.mainInfoStrategy = mMainRequestStrategy.getName();
                    RVLogger.d("AriverTriver:appInfoCenter", "appInfoStrategy:" + mMainRequestStrategy.getName());
                }
                // Only SYNC_LOAD turns into a forced synchronous update. Any other result,
                // including null or ASYNC_LOAD, is logged as served from cache; ASYNC_LOAD
                // additionally triggers a background refresh at START.
                if (mMainRequestStrategy == AppInfoStrategy.SYNC_LOAD) {
                    mPrepareContext.updateMode = UpdateMode.SYNC_FORCE;
                } else {
                    String msg = "get appInfo from cache. request appId:" + mPrepareContext.getAppId() + " version:" + mPrepareContext.getAppInfoQuery().getVersion();
                    RVProxy.get(RVMonitor.class).flowLog("APP_INFO_SUCCESS", msg, "AppInfo", mPrepareContext.getAppId(), null, null);
                }
            }

            // Scene flags: ONLINE or a null query sets neither; TRIAL sets only
            // deleteFileWhenExit; any other scene sets both deleteFileWhenExit and
            // forceCloseKeepAliveWhenExit.
            AppInfoQuery appInfoQuery = mPrepareContext.getAppInfoQuery();
            if (appInfoQuery != null && appInfoQuery.getScene() != AppInfoScene.ONLINE) {
                mPrepareContext.getSceneParams().putBoolean("deleteFileWhenExit", true);
                if (appInfoQuery.getScene() != AppInfoScene.TRIAL) {
                    mPrepareContext.getSceneParams().putBoolean("forceCloseKeepAliveWhenExit", true);
                }
            }

            // The footprint call needs a non-empty config group and footprint_enable exactly
            // "true". The early return gives the same false as the end of the method, so it only
            // skips the footprint.
            Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
            if (commonConfig == null || commonConfig.isEmpty()) {
                return false;
            }
            if (TextUtils.equals(commonConfig.get("footprint_enable"), "true")) {
                AddFootprintClient.addFootPrint(mPrepareContext.getAppId());
            }

        } else if (currentStep.getType() == StepType.UPDATE) {
            // elapsedRealtime is in milliseconds. For example, a start of 1000 and an end of 1350
            // logs appInfoCost:350.
            mAppPerformance.mainInfoEndTime = SystemClock.elapsedRealtime();
            RVLogger.printPerformanceLog("AppPrepare", "End appInfo");
            // The record is stored in scene params at this point; packageReadyTime and
            // appxStrategy are assigned on the same instance only later, at START.
            mPrepareContext.getSceneParams().putParcelable("appInfoPerformance", mAppPerformance);
            RVLogger.d("AriverTriver:appInfoCenter", "appInfoCost:" + (mAppPerformance.mainInfoEndTime - mAppPerformance.mainInfoStartTime));

            String oldUrl = null;
            if (mPrepareContext.getStartParams() != null) {
                oldUrl = mPrepareContext.getStartParams().getString("ori_url");
            }
            // Bundle.getLong returns 0 when startToken was never put, and that 0 is then sent as
            // the token.
            long startToken = mPrepareContext.getSceneParams().getLong("startToken");
            // The IPC payload carries the parcelable app model, the original ori_url from the
            // start bundle and the start token, and is addressed by app id and token.
            Bundle data = new Bundle();
            data.putParcelable("appInfo", mPrepareContext.getAppModel());
            data.putString("url", oldUrl);
            data.putLong("startToken", startToken);
            IpcServerUtils.sendMsgToClient(mPrepareContext.getAppId(), startToken, 204, "triver_process", data);

            // Null walk repeated so the success point carries the version fields of the model that
            // was just sent.
            String appId = null;
            String appVersion = null;
            String devVersion = null;
            String templateId = null;
            if (mPrepareContext != null) {
                appId = mPrepareContext.getAppId();
                if (mPrepareContext.getAppModel() != null) {
                    appVersion = mPrepareContext.getAppModel().getAppVersion();
                    if (mPrepareContext.getAppModel().getAppInfoModel() != null) {
                        devVersion = mPrepareContext.getAppModel().getAppInfoModel().getDeveloperVersion();
                        if (mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig() != null) {
                            templateId = mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig().getTemplateId();
                        }
                    }
                }
            }

            // Success counterpart of onError's appInfoFinish point, with status 1.0.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId).setVersion(appVersion).setDeveloperVersion(devVersion).setTemplateId(templateId)
                    .setStage("appInfoFinish")
                    .setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        } else if (currentStep.getType() == StepType.OFFLINE) {
            // OFFLINE completion reports packageRequestFinish with status 1.0, mirroring the
            // packageRequestStart point from before().
            String appId = null;
            String appVersion = null;
            String devVersion = null;
            String templateId = null;
            if (mPrepareContext != null) {
                appId = mPrepareContext.getAppId();
                if (mPrepareContext.getAppModel() != null) {
                    appVersion = mPrepareContext.getAppModel().getAppVersion();
                    if (mPrepareContext.getAppModel().getAppInfoModel() != null) {
                        devVersion = mPrepareContext.getAppModel().getAppInfoModel().getDeveloperVersion();
                        if (mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig() != null) {
                            templateId = mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig().getTemplateId();
                        }
                    }
                }
            }

            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId).setVersion(appVersion).setDeveloperVersion(devVersion).setTemplateId(templateId)
                    .setStage("packageRequestFinish")
                    .setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        } else if (currentStep.getType() == StepType.START) {
            // START closes the prepare timing; the remote event log tolerates a null context, but
            // the ASYNC_LOAD branch below dereferences it.
            mAppPerformance.packageReadyTime = SystemClock.elapsedRealtime();
            RVLogger.printPerformanceLog("AppPrepare", "End prepare");
            RemoteLogUtils.remoteEventLog("Triver/AppPrepare", null, "EndPrepare", mPrepareContext != null ? mPrepareContext.getAppId() : null);
            // Background app info refresh runs only when the SETUP check returned ASYNC_LOAD, so
            // the launch continues on cached data first.
            if (mMainRequestStrategy == AppInfoStrategy.ASYNC_LOAD) {
                String msg = "Async update appId:" + mPrepareContext.getAppId() + " version:" + mPrepareContext.getAppInfoQuery().getVersion();
                RVProxy.get(RVMonitor.class).flowLog("APP_INFO_SUCCESS", msg, "AppInfo", mPrepareContext.getAppId(), null, null);
                asyncUpdateAppInfo();
            }
            // Unlike the app info refresh, this check runs on every START regardless of the main
            // strategy.
            asyncUpdateAppx();
        }
        return false;
    }

    /**
     * Queues a forced app info update on the IDLE executor, using the context's current update
     * mode, scene and start bundle as extras.
     */
    private void asyncUpdateAppInfo() {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateAppParam param = new UpdateAppParam(mPrepareContext.getAppId(), null);
                    param.setForce(true);
                    param.setUpdateMode(mPrepareContext.updateMode);
                    param.setQueryScene(mPrepareContext.getAppInfoQuery().getScene());
                    param.setExtras(mPrepareContext.getStartParams());
                    Map<String, String> reqAppMap = new HashMap<>();
                    // A non-online scene asks for the exact version from the query; an online
                    // scene asks for "*".
                    if (!mPrepareContext.getAppInfoQuery().isOnlineScene()) {
                        reqAppMap.put(mPrepareContext.getAppId(), mPrepareContext.getAppInfoQuery().getVersion());
                    } else {
                        reqAppMap.put(mPrepareContext.getAppId(), "*");
                    }
                    param.setRequestApps(reqAppMap);
                    IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(mPrepareContext.getAppId(), mPrepareContext.getStartParams());
                    // A null updater skips the update silently.
                    if (appUpdater != null) {
                        // Both callbacks only log; the updated models are not written back into
                        // the prepare context here.
                        appUpdater.updateApp(param, new UpdateAppCallback() {
                            @Override
                            public void onSuccess(List<AppModel> appsList) {
                                RVLogger.d("AriverTriver:AppInfoCenter", mPrepareContext.getAppId() + " async update success!");
                            }

                            @Override
                            public void onError(UpdateAppException exception) {
                                RVLogger.e("AriverTriver:AppInfoCenter", mPrepareContext.getAppId() + " async update error!");
                            }
                        });
                    }

                } catch (Exception e) {
                    RVLogger.e("AriverTriver:AppInfoCenter", mPrepareContext.getAppId() + " async update error!", e);
                }
            }
        });
    }

    private void asyncUpdateAppx() {
        // Queries AppInfoCenter for the fixed id "66666692" at version "*" and records the
        // strategy name when one is returned.
        AppInfoStrategy appxInfoStrategy = AppInfoCenter.checkAppInfo("66666692", "*");
        if (appxInfoStrategy != null) {
            mAppPerformance.appxStrategy = appxInfoStrategy.getName();
            RVLogger.d("AriverTriver:appInfoCenter", "appxInfoStrategy:" + appxInfoStrategy.getName());
        }
        // Any result other than NONE schedules the package prepare, including a null strategy,
        // since null never equals NONE.
        if (appxInfoStrategy != AppInfoStrategy.NONE) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The third argument passed is false and the callback only logs, so the
                        // outcome does not feed back into this launch.
                        ResourceUtils.prepare("66666692", "*", false, new PackageInstallCallback() {
                            @Override
                            public void onResult(boolean success, String version) {
                                if (success) {
                                    RVLogger.d("AriverTriver:appInfoCenter", "appx async update success!");
                                } else {
                                    RVLogger.e("AriverTriver:appInfoCenter", "appx async update error!");
                                }
                            }
                        });
                    } catch (Exception e) {
                        RVLogger.e("AriverTriver:appInfoCenter", "appx async update error!", e);
                    }
                }
            });
        }
    }

    /**
     * Intentionally empty; app info arrival needs no extra handling in this interceptor.
     */
    @Override
    public void onGetAppInfo(AppModel appModel) {

    }

    /**
     * Timing and strategy record carried in scene params as a Parcelable.
     */
    public static class AppPerformance implements Parcelable {
        public long mainInfoStartTime;
        public long mainInfoEndTime;
        public long packageReadyTime;
        public String mainInfoStrategy;
        public String appxStrategy;

        public AppPerformance() {
        }

        /**
         * Fields are read back in exactly the order writeToParcel writes them (three longs, then
         * two strings), so both methods must change together.
         */
        protected AppPerformance(Parcel in) {
            mainInfoStartTime = in.readLong();
            mainInfoEndTime = in.readLong();
            packageReadyTime = in.readLong();
            mainInfoStrategy = in.readString();
            appxStrategy = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(mainInfoStartTime);
            dest.writeLong(mainInfoEndTime);
            dest.writeLong(packageReadyTime);
            dest.writeString(mainInfoStrategy);
            dest.writeString(appxStrategy);
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors or other special objects.
            return 0;
        }

        /**
         * The Parcelable contract requires this static CREATOR so the record can be rebuilt from a
         * parcel and arrays of it allocated.
         */
        public static final Creator<AppPerformance> CREATOR = new Creator<AppPerformance>() {
            @Override
            public AppPerformance createFromParcel(Parcel in) {
                return new AppPerformance(in);
            }

            @Override
            public AppPerformance[] newArray(int size) {
                return new AppPerformance[size];
            }
        };
    }
}
