/*
 * Checks the clipboard for a share password through the password SDK and, when it recognises one,
 * shows the result in a Weex popup. startAutoCheckTaoPassword registers a receiver that fires on
 * every activity resume. The receiver reads the clipboard through getCopyBoardText and hands the
 * text to ShareService. checkTaoPassword builds either a text or a picture recognition request.
 * Its callback logs trace events, clears the clipboard, works out an item id and opens the popup.
 * The static lastCreatePassword is shared by every caller and sets whether input is sent as text
 * or as a picture check.
 */
package com.taobao.cun.bundle.share;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.appeventcenter.ActivityLifeStateMessage;
import com.taobao.cun.bundle.foundation.cunweex.CunWeexService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.share.config.SDKConfig;
import com.taobao.share.taopassword.ALPassWordSDKManager;
import com.taobao.share.taopassword.busniess.callback.ALRecognizeCallBack;
import com.taobao.share.taopassword.busniess.model.ALRecoginzeResultModel;
import com.taobao.share.taopassword.busniess.model.ALRecognizePassWordModel;

import java.util.HashMap;

/**
 * 剪切板淘口令检测类
 */
public class TaoPasswordCheckHelper {

    /**
     * Created lazily by getInstance, so the constructor's SDK setup runs once, on the first call.
     */
    private static TaoPasswordCheckHelper instance;
    /**
     * The last text sent for text recognition. It is static, so setLastCreatePassword and
     * checkTaoPassword share it across all callers.
     */
    private static String lastCreatePassword;
    /**
     * Written by each checkTaoPassword call and read later by that call's success callback to
     * choose which trace event to log.
     */
    private String checkPasswordType = "text";// 检测方式："text" 或 "pic"
    private String tracePage = "TaoPassword";

    /**
     * The Weex page opened by showWeexPopupDialog, with the recognised result passed to it as
     * JSON.
     */
    private static final String TAO_PASSWORD_POP_DIALOG_URL = "https://market.m.taobao.com/app/ctm/taopassword/pages/password-popup?wh_weex=true";

    public static TaoPasswordCheckHelper getInstance() {
        if (instance == null) {
            instance = new TaoPasswordCheckHelper();
        }
        return instance;
    }

    /**
     * Before any recognition runs, this passes the SDK a config map whose picture-password disable
     * switch is set to "false".
     */
    private TaoPasswordCheckHelper() {
        HashMap<String, String> disableMap = new HashMap<>();
        disableMap.put("share_disable_picPassword", "false");
        SDKConfig.setDisablePicPassword(disableMap);
    }

    /**
     * Only RESUMED messages do anything, so the clipboard is read again each time any activity
     * comes to the front. Calls with showFail false, so automatic checks never show a failure
     * toast.
     */
    private MessageReceiver<ActivityLifeStateMessage> receiver = new MessageReceiver<ActivityLifeStateMessage>() {
        @Override
        public void onMessage(final ActivityLifeStateMessage activityLifeStateMessage) {
            switch (activityLifeStateMessage.mActivityLifeState) {
                case RESUMED:
                    getCopyBoardText(activityLifeStateMessage.mActivity, new Function() {
                        @Override
                        public void invoke(String inputText) {
                            // A blank clipboard is passed on as null rather than "", so
                            // ShareService gets one value for "nothing read".
                            if(StringUtil.isNotBlank(inputText)){
                                BundlePlatform.getService(ShareService.class).checkTaoPassword(activityLifeStateMessage.mActivity, inputText, false);
                            } else {
                                //兼容getCopyBoardText可能会返回为空的情况（如，安卓10在应用部分生命周期内，不允许读取剪切板内容）
                                BundlePlatform.getService(ShareService.class).checkTaoPassword(activityLifeStateMessage.mActivity, null, false);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 开启监听模式
     */
    public void startAutoCheckTaoPassword() {
        // Until this is called nothing checks the clipboard on its own. stopAutoCheckTaoPassword
        // removes the same receiver instance.
        BundlePlatform.registerMessageReceiver(ActivityLifeStateMessage.class, receiver);
    }

    /**
     * 结束监听模式
     */
    public void stopAutoCheckTaoPassword() {
        BundlePlatform.unregisterMessageReceiver(ActivityLifeStateMessage.class, receiver);
    }

    /**
     * 剪切板淘口令检测
     */
    public void checkTaoPassword(Context activity, String inputText, boolean showFail) {
        // Three cases pick the request. Text equal to the last recorded password gives a picture
        // check. Other non-blank text gives a text check and is recorded. Blank or null text gives
        // a picture check.
        ALRecognizePassWordModel model = new ALRecognizePassWordModel();
        // Captured before the field may be overwritten below. Example: the field holds "A" and the
        // input is "B". The request carries "B" and the field becomes "B", but the callback still
        // compares the result with "A".
        final String previousPassword = lastCreatePassword;
        //检测口令是否为空
        //口令不为空时
        if (StringUtil.isNotBlank(inputText)) {
            // 与上次记录的口令相同时，改用图片检测
            if(StringUtil.isNotBlank(lastCreatePassword) && lastCreatePassword.equals(inputText)){
                // The repeated text is not sent again. Only the type is set, so the SDK looks for
                // a picture password.
                model.type = "pic";
                checkPasswordType = "pic";
            } else {
                model.text = inputText;
                checkPasswordType = "text";

                setLastCreatePassword(inputText);
            }
        } else {
            // 口令为空时，直接进行图片检测
            model.type = "pic";
            checkPasswordType = "pic";
        }

        ALPassWordSDKManager.getInstance().recognizePassWord(activity, model, new ALRecognizeCallBack() {
            @Override
            public void onSuccess(Object content, Object bizType) {
                if("text".equals(checkPasswordType)){
                    BundlePlatform.getService(TraceService.class).widgetUsed(tracePage, "get_password_success",null);
                } else {
                    BundlePlatform.getService(TraceService.class).widgetUsed(tracePage, "get_password_image",null);
                }
                BundlePlatform.getService(TraceService.class).widgetUsed(tracePage, "request_password_content_success",null);

                ALRecoginzeResultModel resultModel = (ALRecoginzeResultModel) content;

                //检测到的淘口令 和 上次记录的淘口令相同 不再处理
                if(StringUtil.isNotBlank(previousPassword) && previousPassword.equals(resultModel.password)){
                    return;
                }

                //清空剪切板
                ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // Clearing the clipboard after a new result means the next resume reads
                    // nothing, so that same text does not trigger the popup again.
                    clipboard.setText("");
                }
                String itemId = null;
                // An item id in the JSON extend info is used first. The contains check avoids
                // parsing when the key is absent.
                if(StringUtil.isNotBlank(resultModel.getExtendInfo()) && resultModel.getExtendInfo().contains("itemID")){
                    itemId = (JSONObject.parseObject(resultModel.getExtendInfo())).getString("itemID");
                }

                //解析url获取itemID
                if(StringUtil.isBlank(itemId)){
                    if(StringUtil.isNotBlank(resultModel.url) && resultModel.url.startsWith("https://a.m.taobao.com/i")
                        && resultModel.url.contains(".htm?")){
                        String tempItemIdStr = resultModel.url.replace("https://a.m.taobao.com/i", "");
                        // Fallback for item page links. The fixed prefix is stripped, then the
                        // text before the first ".htm?" is kept. For example, prefix +
                        // "123.htm?x=1" gives "123".
                        itemId = tempItemIdStr.substring(0,tempItemIdStr.indexOf(".htm?"));
                        Logger.d("checkTaoPassword", "itemId: " + itemId);
                    }
                }

                String jsonString = "";
                // Without an item id the model is serialized as is. Otherwise it goes through a
                // JSONObject so that an extra "itemId" key can be added.
                if(StringUtil.isBlank(itemId)){
                    jsonString = JSONObject.toJSONString(resultModel);
                } else {
                    JSONObject temp = JSONObject.parseObject(JSONObject.toJSONString(resultModel));
                    temp.put("itemId", itemId);
                    jsonString = temp.toJSONString();
                }

                //检测tao Password结果是否有效
                JSONObject tempObj = JSONObject.parseObject(jsonString);
                // Under fastjson's default settings, null fields are left out when serializing. So
                // this only passes when the result carries both a url and a picUrl.
                if(tempObj.containsKey("url") && tempObj.containsKey("picUrl")){
                    Logger.d("taoPassword", "initData: " + jsonString);
                    BundlePlatform.getService(CunWeexService.class).showWeexPopupDialog(TAO_PASSWORD_POP_DIALOG_URL, jsonString);
                } else {
                    Logger.w("taoPassword", "checkTaoPasswordException: url or picUrl is Empty");
                }
            }

            @Override
            public void onFail(String s, String s1) {
                // The SDK's two failure strings are joined with no separator, both in the log and
                // in the optional toast.
                Logger.w("checkTaoPassword",  s+ s1);
                BundlePlatform.getService(TraceService.class).widgetUsed(tracePage, "request_password_content_failed",null);
                // 需要提示时，显示失败信息
                if(showFail){
                    Toast.makeText(activity, s + s1, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Callback used by getCopyBoardText. It receives the clipboard text, or "" when nothing could
     * be read.
     */
    public interface Function {
        void invoke(String str);
    }

    /**
     * 获取剪切板内容
     */
    public static void getCopyBoardText(Activity inputActivity, Function function) {
        // From API 29 on, reading is deferred through the activity's view. A null activity on any
        // API level takes the direct path below, where the exception from getSystemService is
        // caught and "" is delivered.
        if(Build.VERSION.SDK_INT >= 29 && inputActivity != null) {
            getTextFroClipFromAndroidQ(inputActivity, function);
        } else {
            try {
                ClipboardManager cm = (ClipboardManager) inputActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {

                    ClipData cmpData = cm.getPrimaryClip();
                    if(cmpData != null && cmpData.getItemCount()>0){
                        // Only the first clip item is used. An item with no text throws here, is
                        // caught, and ends with "" below.
                        function.invoke(cmpData.getItemAt(0).getText().toString());
                        return;
                    }
                }
            } catch (Exception e) {
                Logger.e("Exception", e.getMessage());
            }

            // Reached both when there is no clip and after an exception, so the function is always
            // called exactly once on this path.
            function.invoke("");
        }
    }

    /**
     * Reads the clipboard later, in a task posted to the decor view, instead of during the resume
     * callback. The existing comment above notes that Android 10 may refuse clipboard reads during
     * parts of the lifecycle.
     */
    private static void getTextFroClipFromAndroidQ(@NonNull final Activity inputActivity, Function function) {

        // Every early exit still calls the function with "", so the caller always gets exactly one
        // answer once the task runs.
        final Runnable postTask = new Runnable() {
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager)inputActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    //对复制内容进行逻辑处理
                    if (clipboard == null || !clipboard.hasPrimaryClip()) {
                        function.invoke("");
                        return;
                    }
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip == null || clip.getItemCount() < 1) {
                        function.invoke("");
                        return;
                    }
                    ClipData.Item item = clip.getItemAt(0);
                    if (item == null) {
                        function.invoke("");
                        return;
                    }
                    CharSequence pasteText = item.getText();
                    if (TextUtils.isEmpty(pasteText)) {
                        function.invoke("");
                    } else {
                        function.invoke(pasteText.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    function.invoke("");
                }
            }

        };

        // 注册生命周期回调
        final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) { }
            @Override
            public void onActivityStarted(Activity activity) { }
            @Override
            public void onActivityResumed(Activity activity) { }
            @Override
            public void onActivityPaused(Activity activity) { }
            @Override
            public void onActivityStopped(Activity activity) { }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Callbacks fire for every activity in the application, so destruction of any
                // other activity is ignored.
                if(activity != inputActivity){
                    return;
                }
                // If the activity dies before the posted task runs, the pending read is removed
                // and the function is never called.
                CunAppContext.getApplication().unregisterActivityLifecycleCallbacks(this);
                if(activity.getWindow() != null && activity.getWindow().getDecorView() != null){
                    activity.getWindow().getDecorView().removeCallbacks(postTask);
                }
            }
        };
        // Registered before posting, so a destroy that arrives before the task runs still cancels
        // it.
        CunAppContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // If the window or decor view is missing, nothing is posted. The function is then not
        // called, and the callbacks stay registered until this activity is destroyed.
        if(inputActivity.getWindow() != null && inputActivity.getWindow().getDecorView() != null){
            inputActivity.getWindow().getDecorView().post(postTask);
            // Posted runnables run in order, so this unregisters the lifecycle callbacks only
            // after the read task has finished.
            inputActivity.getWindow().getDecorView().post(new Runnable() {
                public void run() {
                    CunAppContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            });
        }
    }

    /**
     * Updates the static field shared by all calls. Setting it to the text just sent makes the
     * next identical clipboard text go to a picture check instead.
     */
    public void setLastCreatePassword(String lastCreatePassword) {
        TaoPasswordCheckHelper.lastCreatePassword = lastCreatePassword;
    }

}
