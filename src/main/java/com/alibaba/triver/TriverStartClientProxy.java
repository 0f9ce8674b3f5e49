/*
 * Launches a Triver app from a host context by choosing an activity class, putting launch extras
 * and transition animations into the intent, and starting it. It also builds the embedded fragment
 * and the prepare controller for the same app record. startClient first finds a context that can
 * start activities. It then reads the record's start params to decide between asking AppManager
 * for an activity slot and registering an IPC client channel keyed by the start token. The chosen
 * class, possibly swapped for a translucent variant, is both launched and returned, even when the
 * launch throws.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.ipc.ClientMsgReceiver;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.container.ContainerAnimModel;
import com.alibaba.triver.container.TriverFragment;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.resource.LaunchPrepareController;
import com.alibaba.triver.utils.CommonUtils;

/**
 * Starts a Triver app in an activity (or sub activity) chosen by {@link AppManager}.
 * @see RVClientStarter
 */
public class TriverStartClientProxy implements RVClientStarter {

    /**
     * Returns the activity class that was targeted; the caller gets it back even when starting
     * failed and the launch setting was reverted in the catch block.
     */
    @Override
    public Class<? extends Activity> startClient(Context context, RVAppRecord appRecord, Intent intent) {

        Context act = null;
        // A null context falls back to the application context, which cannot show UI by itself, so
        // the top activity is preferred below.
        if (context == null) {
            context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }
        if (context instanceof Activity) {
            act = context;
        } else {
            // For a non-Activity context, the environment's current top activity is used as the
            // launcher when one exists.
            act = (Context) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context, so the flag is added only when no activity was found.
        if (act == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act = context;
        }

        AppManager.ActivityInfo activityInfo = null;
        long startToken = -1;
        Bundle startParams = null;
        String appId = null;
        RVAppRecord innerRecord = null;
        if (appRecord != null) {
            startParams = appRecord.getStartParams();
            appId = appRecord.getAppId();
            startToken = appRecord.getStartToken();
            // A restart carries the token of the earlier launch in restartFromToken; that record
            // is looked up so the relaunch goes through preLaunchActivityInCurrentProcess and is
            // started without animation.
            if (startParams != null && BundleUtils.getBoolean(startParams, "isRestart", false)) {
                innerRecord = RVMain.getAppRecord(BundleUtils.getLong(startParams, "restartFromToken"));
            }
        }

        boolean isMainProcess = false;
        boolean hideAppLoading = false;
        if (startParams != null) {
            // _main_process may be stored as a Boolean or a String; toString plus parseBoolean
            // accepts either, so "true" and Boolean.TRUE both give true and anything else gives
            // false.
            Object mainProcessObject = startParams.get("_main_process");
            if (mainProcessObject != null) {
                isMainProcess = Boolean.parseBoolean(mainProcessObject.toString());
            }
            hideAppLoading = startParams.getBoolean("hideAppLoading", false);
        }

        // in none mainProcess mode.
        if (!isMainProcess) {
            // activityInfo is filled only on this path; in IPC mode it stays null and the default
            // TriverMainActivity is used.
            if (null != innerRecord) {
                activityInfo = AppManager.getInstance().preLaunchActivityInCurrentProcess(
                    context.getApplicationContext(), appRecord, innerRecord);
            } else {
                activityInfo = AppManager.getInstance().preLaunchActivity(context.getApplicationContext(), appRecord);
            }
        } else {
            // in ipcMode.
            IpcChannelManager.getInstance().registerClientChannel(appRecord.getStartToken(), new IIpcChannel.Stub() {
                @Override
                public void sendMessage(IpcMessage msg) throws RemoteException {
                    // Messages whose bizMsg.what is 204 get biz set to triver_process before
                    // dispatch; every other message is forwarded unchanged.
                    if (204 == msg.bizMsg.what) {
                        msg.biz = "triver_process";
                        ClientMsgReceiver.getInstance().handleMessage(msg);
                    } else {
                        ClientMsgReceiver.getInstance().handleMessage(msg);
                    }
                }

                @Override
                public boolean isFinishing() throws RemoteException {
                    // always reports not finishing
                    return false;
                }
            });
        }

        Class activityClazz = activityInfo != null ? activityInfo.activityClazz : TriverMainActivity.class;

        RVLogger.d("AriverTriver:AppStarter", "target class:" + activityClazz.getSimpleName());
        try {
            String transition = null;
            if (startParams != null) {
                transition = startParams.getString("transition");
                // A non-empty ori_url becomes the intent data, so the launched activity receives
                // the original URL.
                String oriUrl = startParams.getString("ori_url");
                if (!TextUtils.isEmpty(oriUrl)) {
                    intent.setData(Uri.parse(oriUrl));
                }
            }

            // record_id and record_token let the launched activity find its RVAppRecord; with no
            // record they are null and -1.
            intent.putExtra("record_id", appId);
            intent.putExtra("record_token", startToken);

            ContainerAnimModel anim = new ContainerAnimModel();
            // hideAppLoading takes precedence over any transition value: all four animations are
            // zeroed and no window animation plays.
            if (hideAppLoading) {
                // Unless CommonUtils.closeHideAppLoading returns true, the target is replaced by
                // its translucent counterpart and the flag is forwarded to it.
                if (!CommonUtils.closeHideAppLoading()) {
                    activityClazz = TriverSubActivity.getTranslucentActivityClazz(activityClazz);
                    intent.putExtra("hideAppLoading", true);
                }
                // start without any transition animation
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                anim.frontEnterAnim = 0;
                anim.backgroundEnterAnim = 0;
                anim.frontExitAnim = 0;
                anim.backgroundExitAnim = 0;
            } else if ("present".equals(transition)) {
                anim.frontEnterAnim = R.anim.triver_pri_enter_up_in;
                anim.backgroundEnterAnim = R.anim.triver_pri_enter_scale;
                anim.frontExitAnim = R.anim.triver_pri_exit_scale;
                anim.backgroundExitAnim = R.anim.triver_pri_exit_down_out;
            } else if ("drop".equals(transition)) {
                anim.frontEnterAnim = R.anim.triver_enter_down_in;
                anim.backgroundEnterAnim = R.anim.triver_anim_temp;
                anim.frontExitAnim = R.anim.triver_fade_out;
                anim.backgroundExitAnim = R.anim.triver_anim_temp;
            } else {
                anim.frontEnterAnim = R.anim.ariver_fragment_translate_in_left;
                anim.backgroundEnterAnim = R.anim.ariver_fragment_translate_out_left;
                anim.frontExitAnim = R.anim.ariver_fragment_translate_in_right;
                anim.backgroundExitAnim = R.anim.ariver_fragment_translate_out_right;
            }

            // All four animation ids travel with the intent as containerAnim, while only the enter
            // pair is applied through the options built below.
            intent.putExtra("containerAnim", anim);

            // When the record has scene params, they get the same animation model plus an
            // elapsedRealtime stamp taken just before launch.
            if (appRecord != null && appRecord.getSceneParams() != null) {
                appRecord.getSceneParams().putSerializable("containerAnim", anim);
                appRecord.getSceneParams().putLong("startActivityTimeStamp", SystemClock.elapsedRealtime());
            }

            intent.setClass(act, activityClazz);
            ActivityOptionsCompat compat;

            compat = ActivityOptionsCompat.makeCustomAnimation(context, anim.frontEnterAnim, anim.backgroundEnterAnim);

            Integer requestCode = null;
            // A request code is used only when the key is present, and startActivityForResult also
            // needs an Activity launcher; otherwise a plain start is done and no result comes
            // back.
            if (startParams != null && startParams.containsKey("triverRequestCode")) {
                requestCode = startParams.getInt("triverRequestCode");
            }

            // The startActivity overloads that take an options Bundle need API 16, so older
            // devices start without the custom animation. On every API level, a restart from an
            // earlier record launches with no animation and without the options bundle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (innerRecord == null) {
                    if (requestCode != null && act instanceof android.app.Activity) {
                        ((android.app.Activity)act).startActivityForResult(intent, requestCode, compat.toBundle());
                    } else {
                        act.startActivity(intent, compat.toBundle());
                    }
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    if (requestCode != null && act instanceof android.app.Activity) {
                        ((android.app.Activity)act).startActivityForResult(intent, requestCode);
                    } else {
                        act.startActivity(intent);
                    }
                }
            } else {
                if (innerRecord != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                if (requestCode != null && act instanceof android.app.Activity) {
                    ((android.app.Activity)act).startActivityForResult(intent, requestCode);
                } else {
                    act.startActivity(intent);
                }
            }

            RVLogger.d("AriverTriver:AppStarter", "start finish");
        } catch (Throwable t) {
            RVProxy.get(RVMonitor.class).errorLog("START_APP_FAIL", "StartClient exception", "AppStart", appId, null, null);
            RVLogger.e("AriverTriver:AppStarter", "startClient exception:", t);
            AppManager.getInstance().revertLaunchSetting(activityInfo);
        }

        return activityClazz;
    }

    /**
     * appRecord, its scene params and bundle must be non-null here, since none of them is checked.
     * The bundle gets the same record_id and record_token keys as the activity path before
     * TriverFragment is instantiated from it.
     */
    @Override
    public synchronized Fragment createFragment(Context context, RVAppRecord appRecord, Bundle bundle) {
        bundle.putString("record_id", appRecord.getAppId());
        bundle.putLong("record_token", appRecord.getStartToken());
        appRecord.getSceneParams().putLong("startActivityTimeStamp", SystemClock.elapsedRealtime());
        return Fragment.instantiate(context, TriverFragment.class.getName(), bundle);
    }

    /**
     * Both launch routes use LaunchPrepareController for preparation.
     */
    @Override
    public PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback innerCallback) {
        return new LaunchPrepareController(prepareContext, innerCallback);
    }

}
