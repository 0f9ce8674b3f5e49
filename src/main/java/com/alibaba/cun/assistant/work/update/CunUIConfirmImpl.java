/*
 * Shows the update SDK's confirmation dialog, and can replace its text and forced state with rules
 * from the config center. alertForConfirm reads the upgradeConfig entry; without one it shows the
 * default dialog at once. Otherwise customCheckUpdate runs on a background thread and picks a rule
 * set by the user's account type. Its result decides, on the main thread, whether a dialog
 * appears, with what text, and whether it can be refused. handleShowDialog holds the dialog back
 * while the top activity is unsuitable, and showDialog builds the buttons that report the choice
 * to UserAction.
 */
package com.alibaba.cun.assistant.work.update;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.EnterpriseDO;
import com.alibaba.cun.assistant.work.account.SimpleStoreDto;
import com.alibaba.cun.assistant.work.update.custom.CustomUpgradeRule;
import com.alibaba.cun.assistant.work.update.custom.EnUpgradeConfig;
import com.alibaba.cun.assistant.work.update.custom.YpUpgradeConfig;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.CunLog;
import com.taobao.cun.util.Logger;
import com.taobao.update.Config;
import com.taobao.update.activitymanager.ActivityStackManager;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.adapter.impl.UIConfirmImpl;
import com.taobao.update.dialog.Dialog;
import com.taobao.update.framework.UpdateRuntime;

import java.util.List;

public class CunUIConfirmImpl implements UIConfirm {

    @Override
    public void alertForConfirm(final String message, final UserAction action) {
        CunLog.d(CunCheckUpdateService.MODULE, "alertForConfirm : " + message);

        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        String upgradeConfig = configCenterService.getConfig("upgradeConfig", "");

        // With no configured rules, the default dialog is shown straight away on the calling
        // thread, with no background work.
        if (TextUtils.isEmpty(upgradeConfig)) {
            // 没有配置时不用走线程
            handleShowDialog(message, action, false);
            return;
        }

        // 运行于非ui线程
        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Any throwable from the rule check is printed and then treated the same as a null
                // result.
                CustomUpgradeRule.CheckResult result = null;
                try {
                    result = customCheckUpdate();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // A null result means no rule applied, such as no profile, no config section or
                // neither account type. In that case the default dialog is posted to the main
                // thread.
                if (result == null) {
                    // update原逻辑
                    CunLog.d(CunCheckUpdateService.MODULE, "custom check result is empty.");
                    ThreadPool.getMainHandler().post (new Runnable() {
                        @Override
                        public void run() {
                            handleShowDialog(message, action, false);
                        }
                    });
                    return;
                }

                final CustomUpgradeRule.CheckResult finalResult = result;
                // If a result exists but did not match, or has no config, no dialog is shown at
                // all, so action receives neither onConfirm nor onCancel.
                if (!finalResult.match || finalResult.config == null) {
                    CunLog.d(CunCheckUpdateService.MODULE, "unmatched custom rule.");
                    return;
                }

                // 需要自定义的升级规则,ui线程展示
                final CustomUpgradeRule.BaseConfig config = finalResult.config;
                CunLog.d(CunCheckUpdateService.MODULE, "custom rule : " + config.toString());

                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // forceUpdate is a string in the config. Boolean.parseBoolean gives true
                        // only for "true" in any letter case, so null or other text leaves the
                        // update optional. tipText falls back to the SDK's message.
                        boolean forceUpdate = Boolean.parseBoolean(config.forceUpdate);
                        handleShowDialog(getText(config.tipText, message), action, forceUpdate);
                    }
                });

            }
        });
    }

    private void handleShowDialog(final String message, final UserAction action, final boolean forceUpdate) {
        final Activity activity = ActivityStackManager.getInstance().peekTopActivity();
        // The dialog is deferred when there is no top activity, or when that activity is
        // finishing, its class name contains GuideActivity, contains "welcome" in any case, or
        // appears in Config.blackDialogActivity.
        if (activity == null
                || activity.isFinishing()
                || activity.getClass().getName().contains("GuideActivity")
                || activity.getClass().getName().toLowerCase().contains("welcome")
                || (Config.blackDialogActivity != null && Config.blackDialogActivity.contains(
                activity.getClass().getName())) ) {
            // The callback is registered on the update runtime's application and stays until it
            // has shown the dialog. Each call that defers adds its own callback.
            UpdateRuntime.getContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityStopped(Activity arg0) {
                }

                @Override
                public void onActivityStarted(Activity arg0) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Only the blacklist is checked on resume. A blacklisted activity keeps the
                    // callback waiting for the next resumed activity.
                    if(Config.blackDialogActivity != null && Config.blackDialogActivity.contains(
                            activity.getClass().getName())){
                        return;
                    }
                    // Unregistering before showing means each registered callback shows the dialog
                    // at most once.
                    UpdateRuntime.getContext().unregisterActivityLifecycleCallbacks(this);
                    showDialog(activity, message, action, forceUpdate);
                }

                @Override
                public void onActivityPaused(Activity arg0) {
                }

                @Override
                public void onActivityDestroyed(Activity arg0) {
                }

                @Override
                public void onActivityCreated(Activity arg0, Bundle arg1) {
                }
            });
            return;
        }

        showDialog(activity, message, action, forceUpdate);
    }

    private void showDialog(Activity activity, final String message,
                            final UserAction action, boolean forceUpdate) {
        // With no action or activity, nothing is shown.
        if (action == null || activity == null) {
            return;
        }

        CunLog.d(CunCheckUpdateService.MODULE, "show dialog in " + activity.getClass().getName());
        // The title, message and button labels fall back to fixed Chinese defaults when the SDK's
        // strings are null or empty.
        Dialog dialog = new Dialog(activity,
                getText(action.getTitleText(), "提示"),
                getText(message, "版本更新啦,诚邀您抢先体验!"),
                UIConfirmImpl.sClickbg2Exit);
        dialog.addAcceptButton(getText(action.getConfirmText(), "同意"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onConfirm();
            }
        });
        // A forced update gets only the accept button and sets the dialog non-cancelable. An
        // optional update also gets a cancel button that calls action.onCancel.
        if (!forceUpdate) {
            //非强制升级才显示cancel
            dialog.addCancelButton(getText(action.getCancelText(), "拒绝"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onCancel();
                }
            });
        } else {
            dialog.setCancelable(false);

        }
        // Any throwable from show is printed and swallowed.
        try{
            dialog.show();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Returns d for null or empty text, so empty config values never leave a label blank.
     */
    private String getText(String text, String d) {
        return TextUtils.isEmpty(text) ? d : text;
    }

    /**
     * Returns null whenever the data a rule needs is missing or cannot be parsed, which sends
     * alertForConfirm down the default dialog path.
     */
    private CustomUpgradeRule.CheckResult customCheckUpdate() {
        AccountCAService as = BundlePlatform.getService(AccountCAService.class);
        AccountProfile accountProfile = as.getUserProfile();
        if (accountProfile == null) {
            return null;
        }
        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        JSONObject upgradeConfigJson = configCenterService.getJSONObjectConfig("upgradeConfig", "");
        if (upgradeConfigJson == null) {
            return null;
        }

        Logger.d(CunCheckUpdateService.MODULE, "upgradeConfig = " + upgradeConfigJson);

        // tmallBestProfile takes priority. brandStoreProfile is only checked when tmallBestProfile
        // is null.
        if (accountProfile.tmallBestProfile != null) {
            JSONObject youPinJson = upgradeConfigJson.getJSONObject("youpinUpgradeConfig");
            if (youPinJson == null) {
                return null;
            }

            YpUpgradeConfig ypUpgradeConfig = null;
            try {
                ypUpgradeConfig = youPinJson.toJavaObject(YpUpgradeConfig.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ypUpgradeConfig == null) {
                return null;
            }

            // Without a selected store, the role list and store id both stay null. A store with no
            // shareStoreId gives an empty id; otherwise its id is passed as text, for example
            // 12345 becomes "12345".
            SimpleStoreDto simpleStoreDto = as.getSelectedStore();
            List<String> roleList = null;
            String selectedStoreId = null;
            if (simpleStoreDto != null) {
                roleList = simpleStoreDto.roleList;
                selectedStoreId = simpleStoreDto.shareStoreId == null ? "" : String.valueOf(simpleStoreDto.shareStoreId);
            }
            return ypUpgradeConfig.checkUpdate(roleList, selectedStoreId, accountProfile.userId);

        } else if (accountProfile.brandStoreProfile != null) {

            JSONObject enterpriseConfig = upgradeConfigJson.getJSONObject("enterpriseUpgradeConfig");
            if (enterpriseConfig == null) {
                return null;
            }

            EnUpgradeConfig enConfig = null;
            try {
                enConfig = enterpriseConfig.toJavaObject(EnUpgradeConfig.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (enConfig == null) {
                return null;
            }

            // If enterpriseUpgradeConfig holds an object under the enterprise's uicId, it replaces
            // storeUpgradeConfig. A failed parse of that object sets storeUpgradeConfig to null,
            // while a missing entry keeps the value parsed from the general config.
            EnterpriseDO enterpriseDO = accountProfile.brandStoreProfile.enterpriseDO;
            if (enterpriseDO != null && !TextUtils.isEmpty(enterpriseDO.uicId)) {
                JSONObject upgradConfigForEnt = enterpriseConfig.getJSONObject(enterpriseDO.uicId);
                if (upgradConfigForEnt != null) {
                    try{
                        enConfig.storeUpgradeConfig = upgradConfigForEnt.toJavaObject(EnUpgradeConfig.StoreUpgradeConfig.class);
                    }catch (JSONException e){
                        e.printStackTrace();
                        enConfig.storeUpgradeConfig = null;
                    }

                }
            }
            // Enterprise rules are checked against the selected store's storeObjectId, or against
            // null when no store is selected.
            SimpleStoreDto simpleStoreDto = as.getSelectedStore();
            String selectedStoreId = null;
            if (simpleStoreDto != null) {
                selectedStoreId = simpleStoreDto.storeObjectId;
            }
            return enConfig.checkUpdate(selectedStoreId);

        } else {
            return null;
        }
    }
}
