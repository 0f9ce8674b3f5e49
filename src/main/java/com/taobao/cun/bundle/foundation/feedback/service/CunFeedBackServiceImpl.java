/*
 * Implements the feedback bundle service. Three methods post feedback, upload base64 files and
 * search through ApiService, and each passes success, or the failure code and message, to an
 * optional callback. A screenshot watch binds one ScreenshotObserver to the foreground activity
 * and uploads each screenshot through PhotoMediaService. When the upload returns a URL and
 * CunFeedConfigManager allows it, InnerResultCallback opens a Weex pop window over the activity's
 * decor view and counts the showing. The pop window's container, parent, root view, rendered view
 * and cancel flag are fields shared by showPopWindow, cancelPopWindow, closePopWindow and the
 * render listener, so only one pop window is tracked at a time.
 */
package com.taobao.cun.bundle.foundation.feedback.service;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.feedback.CunAddFeedBackInfo;
import com.taobao.cun.bundle.foundation.feedback.CunAddFeedCallback;
import com.taobao.cun.bundle.foundation.feedback.CunFeedBackService;
import com.taobao.cun.bundle.foundation.feedback.CunGetFeedBackInfo;
import com.taobao.cun.bundle.foundation.feedback.CunGetFeedCallback;
import com.taobao.cun.bundle.foundation.feedback.CunUploadFileCallback;
import com.taobao.cun.bundle.foundation.feedback.base.CunFeedBackModel;
import com.taobao.cun.bundle.foundation.feedback.config.CunFeedConfigManager;
import com.taobao.cun.bundle.foundation.feedback.mtop.CunFileUploadResponse;
import com.taobao.cun.bundle.foundation.feedback.mtop.CunGetFeedResponse;
import com.taobao.cun.bundle.foundation.feedback.util.StorageUtil;
import com.taobao.cun.bundle.foundation.feedback.view.CunWeexView;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.bean.UploadPhotoBean;
import com.taobao.cun.bundle.foundation.media.callback.UploadPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.WeakReferenceApiCallback;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.ScreenshotObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import cun.taobao.com.feedback.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BundleService
public class CunFeedBackServiceImpl implements CunFeedBackService {
    private CunWeexView weexContainer;            // 弹窗weex
    /**
     * Replaced on every startScreenShotWatch; the screenshot listener reads this field when a shot
     * arrives, so uploads report to the activity and url of the latest call.
     */
    private InnerResultCallback callback; // 截屏通知

    private ViewGroup parentViewGroup;           // 弹窗的父view
    private ScreenshotObserver observer;         // 截屏侦听
    /**
     * Set by InnerRenderListener when a view is created, but only while isCanceled is false.
     */
    private View showedWeexView;                 // 弹窗的weex view
    private View popBaseView;                    // root view of the pop window added to the decor view

    /**
     * Opened once when the service is built, over the same "feedback" module that the counter
     * methods open afresh on each call; InnerResultCallback hands it to CunFeedConfigManager to
     * decide whether a pop window may show.
     */
    private final ISpStorage spStorage = BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption(true, false,
            "feedback"));

    /**
     * Reset to false by showPopWindow and set to true by cancelPopWindow; the render listener
     * reads it.
     */
    private boolean isCanceled = false;          // 是否展示取消（被取消就不展示了）

    @Override
    public void addFeedBack(CunAddFeedBackInfo feedBackInfo, final CunAddFeedCallback callback) {

        ApiService apiService = BundlePlatform.getService(ApiService.class);
        // CunFeedBackModel turns the info object into the request map; no response class is given,
        // and the success callback receives no data.
        Map<String, Object> request = new CunFeedBackModel(feedBackInfo).generateRequestParams();

        apiService.sendRequest(-1, "mtop.taobao.kelude.aps.feedback.save", "1.0", new WeakReferenceApiCallback(this) {

            @Override
            public void onSuccess(int requestId, @NonNull Object outputEntity, Object... context) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int requestId, ResponseMessage message) {
                if (callback != null) {
                    // The server's return code and message are passed straight through to the
                    // caller.
                    callback.onFail(message.getRetCode(), message.getRetMsg());
                }
            }

            @Override
            public void prepare(int requestId, ApiExecutor executor) {
            }
        }, request, null);

    }

    @Override
    public void uploadFeedFile(Map<String, String> base64Map, final CunUploadFileCallback callback) {

        ApiService apiService = BundlePlatform.getService(ApiService.class);

        Map<String, Object> requestData = new HashMap<>();
        // Names and values go out as two collections taken from the same map, so the server pairs
        // them by position; for a standard map, keySet and values iterate in one shared order, so
        // {a.png=X, b.jpg=Y} sends each name at the same index as its value.
        requestData.put("originalFileNames", base64Map.keySet());
        requestData.put("base64Values", base64Map.values());

        apiService.sendRequest("mtop.taobao.kelude.aps.feedback.files.upload", "1.0", new WeakReferenceApiCallback(this) {

            @Override
            public void onSuccess(int requestId, @NonNull Object outputEntity, Object... context) {
                if (callback != null) {
                    CunFileUploadResponse.CunFileUploadResponseData data = ((CunFileUploadResponse) outputEntity).data;

                    Map<String, String> result = new HashMap<>();
                    // A missing data block or result map leaves the empty map in place, so the
                    // callback never receives null.
                    if (data != null && data.result != null) {
                        result = data.result;
                    }
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int requestId, ResponseMessage message) {
                if (callback != null) {
                    callback.onFail(message.getRetCode(), message.getRetMsg());
                }
            }

            @Override
            public void prepare(int requestId, ApiExecutor executor) {
            }
        }, requestData, CunFileUploadResponse.class);

    }

    @Override
    public void getFeedBack(CunGetFeedBackInfo searchInfo, int page, int rows, final CunGetFeedCallback callback) {

        ApiService apiService = BundlePlatform.getService(ApiService.class);
        Map<String, Object> request = new HashMap<>();

        apiService.sendRequest(-1, "mtop.taobao.kelude.aps.feedback.search", "1.0", new WeakReferenceApiCallback(this) {

            @Override
            public void onSuccess(int requestId, @NonNull Object outputEntity, Object... context) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int requestId, ResponseMessage message) {
                if (callback != null) {
                    callback.onFail(message.getRetCode(), message.getRetMsg());
                }
            }

            @Override
            public void prepare(int requestId, ApiExecutor executor) {
            }
        }, request, CunGetFeedResponse.class);

    }

    /**
     * Does nothing when the app is in the background. The observer is rebuilt when the activity
     * changes and otherwise reused. Calls swap its listener and the target activity and url.
     */
    @Override
    public void startScreenShotWatch(Activity activity, String url) {

        Logger.d("CunFeedback", "startScreenShotWatch");
        if (!CunAppActivitiesManager.isForeground()) {// 检查当前APP是否在前台
            return;
        }
        // The old listener is cleared first, even when the observer is kept, so at most one
        // listener uploads each screenshot.
        if (this.observer != null) {
            Logger.d("CunFeedback", "stopAllScreenShotWatch");
            this.observer.clearOnScreenshotTakenListener();
        }

        // A new observer is built only for a different activity; the previous one is dropped after
        // its listener was cleared above.
        if (this.observer == null || this.observer.getContext() != activity) {
            this.observer = new ScreenshotObserver(activity);
        }

        this.callback = new InnerResultCallback(activity, url);

        this.observer.addOnScreenshotTakenListener(new ScreenshotObserver.OnScreenshotTakenListener() {

            @Override
            public void onScreenshotTaken(@NonNull String screenShotFileUriStr, @NonNull String screenShotFilePathStr, long timeStamp) {

                Logger.d("CunFeedback", "fileName = " + screenShotFileUriStr + ",filePath = " + screenShotFilePathStr);

                // A shot with no file path is ignored, since the upload works from the local path.
                if (TextUtils.isEmpty(screenShotFilePathStr)) {
                    return;
                }

                PhotoMediaService service = BundlePlatform.getService(PhotoMediaService.class);

                // The local path is wrapped in the file scheme that PhotoMediaService expects and
                // sent as a one-item list.
                String path = ExPhenixSchemeType.FILE.wrap(screenShotFilePathStr);
                List<String> paths = new ArrayList<>(1);
                paths.add(path);

                // callback here is the outer field, read when the shot arrives rather than when
                // the listener was added.
                service.uploadPhoto(paths, "goldeye", callback);

            }
        });

    }

    @Override
    public void stopScreenShotWatch(Activity activity) {
        // Only the observer bound to this same activity is silenced; the observer object is kept,
        // so a later start for that activity reuses it.
        if (this.observer != null && this.observer.getContext() == activity) {
            Logger.d("CunFeedback", "stopScreenShotWatch");
            this.observer.clearOnScreenshotTakenListener();
        }
    }

    @Override
    public void showPopWindow(Activity activity, String url, String params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A pop window still on screen is closed before the new one is shown.
        if (this.popBaseView != null) {
            closePopWindow();
        }
        this.isCanceled = false;
        // Inflated without a parent so it can be added to the decor view below; popBaseView
        // records it for closePopWindow.
        View baseView = LayoutInflater.from(activity).inflate(R.layout.cun_feedback_popwindow, null, false);
        this.popBaseView = baseView;
        weexContainer = (CunWeexView)baseView.findViewById(R.id.weex_container);
        // The decor view is the window's top view, so the pop window lies over the whole activity
        // content.
        this.parentViewGroup = (ViewGroup)activity.getWindow().getDecorView();
        this.parentViewGroup.addView(baseView);
        // The render listener records the rendered view.
        weexContainer.registerRenderListener(new InnerRenderListener(parentViewGroup));
        // Loading starts after the root is attached; params carries the JSON built in
        // InnerResultCallback, which holds a screenShotUrl field.
        weexContainer.loadByUrl(url, params);
    }

    @Override
    public void cancelPopWindow() {
        // A view rendered after this point, until the next showPopWindow, is not recorded in
        // showedWeexView.
        this.isCanceled = true;
        // The Weex instance is torn down but popBaseView stays in the decor view; closePopWindow
        // is what detaches it.
        if (this.weexContainer != null) {
            this.weexContainer.onDestroy();
        }
    }

    @Override
    public void triggerPopTimes(Activity activity) {
        if (activity == null) {
            return;
        }
        // Adds one to the "pop_trigger_" counter for this activity's class, so 2 becomes 3; each
        // call opens a storage over the same "feedback" module.
        StorageUtil.addPopTriggerTimes(BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption(true, false,
            "feedback")), activity.getClass().getName());
    }

    @Override
    public void clearPopTriggerTimes(Activity activity) {
        // Writes 0 rather than deleting the key; a later read gives 0 either way.
        StorageUtil.updatePopTriggerTimes(BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption(true, false,
            "feedback")), activity.getClass().getName(), 0);
    }

    @Override
    public void clearAllTimes() {
        // cleanModule empties the whole "feedback" module, so every pop, trigger and screen
        // counter of every activity is lost.
        StorageUtil.clearAll(BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption(true, false,
            "feedback")));
    }
    /**
     * 关闭弹窗
     */
    @Override
    public void closePopWindow() {
        // popBaseView is null when no pop window is on screen.
        if (this.popBaseView != null) {
            // parentViewGroup is the decor view from the showPopWindow call that attached
            // popBaseView; setting popBaseView to null makes a second close skip the removal.
            this.parentViewGroup.removeView(this.popBaseView);
            this.popBaseView = null;
        }
        // 弹窗可能从未展示过
        if (this.weexContainer != null) {
            this.weexContainer.onDestroy();
        }
    }

    /**
     * Receives Weex render events for one pop window; it writes the outer showedWeexView and reads
     * isCanceled, so a cancel made before the view is created keeps that view from being recorded.
     */
    class InnerRenderListener implements IWXRenderListener {

        private final ViewGroup viewGroup;

        public InnerRenderListener(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {

            if (view == null) {
                return;
            }

            if (!isCanceled) {
                showedWeexView = view;
            } else {
                Logger.d("CunFeedback", "be canceled");
            }

        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            // A render error tears down the current Weex container; the root view stays attached
            // until closePopWindow runs.
            weexContainer.onDestroy();
        }
    }

    /**
     * 内部截屏的回调
     */
    public class InnerResultCallback implements UploadPhotoResultCallback {

        /**
         * Captured at startScreenShotWatch; the activity hosts the pop window and supplies the
         * class-name key for the config check and the counters.
         */
        private Activity activity;
        private String url;

        public InnerResultCallback(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void onStartUpload(int totalCount){

        }

        @Override
        public void onCompleteUpload(@NonNull List<UploadPhotoBean> urls, @NonNull List<String> paths){
            String imageUrl = null;
            // Only the first result is used, since each screenshot is uploaded on its own.
            if(urls != null && urls.size() > 0) {
                imageUrl = urls.get(0).url;
            }
            // An empty URL stops here; in debug builds a toast also reports it.
            if (TextUtils.isEmpty(imageUrl)) {
                Logger.d("CunFeedback", "url null ");
                if (CunAppContext.isDebugMode()) {
                    Toast.makeText(activity, "url null", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // needScreenshotShow decides from the shared spStorage and the activity's class name
            // whether a pop is allowed; when it refuses, nothing is shown or counted.
            if (CunFeedConfigManager.getInstance().needScreenshotShow(spStorage, activity.getClass().getName())) {// 检查是否需要弹层
                //真正上传成功
                Logger.d("CunFeedback", "upload success,url = " + imageUrl);

                JSONObject param = new JSONObject();
                param.put("screenShotUrl", imageUrl);

                // showPopWindow closes any pop window still on screen before showing this one.
                showPopWindow(activity, url, param.toJSONString());

                // The "screen_" counter for this activity rises by one only after the pop window
                // has been asked to show.
                StorageUtil.addScreenPopTimes(
                    BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption(true, false, "feedback")),
                    activity.getClass().getName());
            }
        }

        @Override
        public void onCancelUpload(@NonNull List<UploadPhotoBean> successImagePaths, @NonNull List<String> successDefaultImagePaths, @NonNull List<String> failImagePaths){
            // DO NOTHING
        }

        @Override
        public void onProcessUpload(int processCount, int totalCount, int percent){
            // DO NOTHING
        }

        @Override
        public void onFailure(@NonNull String imagePath, int errorCode, @NonNull String errorMsg) {
            // An upload failure closes any pop window on screen, even one opened by an earlier
            // screenshot.
            closePopWindow();// 失败就关闭
        }
    }
}
