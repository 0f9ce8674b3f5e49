/*
 * Watches for screenshots while an activity is in the foreground. When the config switch is not
 * off and the user is logged in, it uploads the screenshot and shows a small thumbnail entrance at
 * the bottom end of that activity's content view. The constructor subscribes to config-update
 * messages and starts a config refresh. Resume and pause attach and detach the screenshot listener
 * and track the resumed activity through a weak reference that the upload callback reads. The
 * callback builds the entrance, slides it away and removes it after five seconds, and on tap
 * routes to a feedback web page carrying the uploaded image URL.
 */
package com.taobao.cun.bundle.foundation.feedback.config;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.widget.FrameLayout;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigUpdateMessage;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.bean.UploadPhotoBean;
import com.taobao.cun.bundle.foundation.media.callback.UploadPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.ScreenshotObserver;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundRectFeature;

import cun.taobao.com.feedback.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CunFeedbackLifecycleCallback
    implements Application.ActivityLifecycleCallbacks, ScreenshotObserver.OnScreenshotTakenListener {
    private static final String TAG = "CunFeedbackLifecycleCallback";
    /**
     * Default feedback page, used when the config key "tmypFeedBackUrl" is missing or empty; its
     * host is rewritten outside the online web environment.
     */
    private static final String SCREEN_SHOT_FEEDBACK_URL =
        "https://web.m.taobao.com/app/retail-apps/customer-support/feedback?pha=true";
    private final ScreenshotObserver mScreenshotObserver;
    private final CunFeedConfigManager feedConfigManager;

    /**
     * Every lookup and removal of the entrance goes through this tag, which lets a second
     * screenshot find an existing entrance.
     */
    private static final String VIEW_TAG = "CunFeedback";

    /**
     * Last resumed activity, held weakly so a closed activity can still be collected; null until
     * the first resume.
     */
    private WeakReference<Activity> mCurActivity = null;

    /**
     * Any config update triggers an asynchronous reload of the feedback config.
     */
    MessageReceiver<ConfigUpdateMessage> messageReceiver = new MessageReceiver<ConfigUpdateMessage>() {
        @Override
        public void onMessage(ConfigUpdateMessage message) {
            Logger.d("CunFeedBack", TAG, "on receive ConfigUpdateMessage");
            feedConfigManager.asyncUpdateConfig();
        }
    };

    /**
     * Registers for config updates, creates the "feedback" preference storage with the same
     * options as the tab listener, and starts a first config load; the observer is built on the
     * application context rather than an activity.
     */
    public CunFeedbackLifecycleCallback() {
        //ConfigUpdateMessage
        BundlePlatform.registerMessageReceiver(ConfigUpdateMessage.class, messageReceiver);

        BundlePlatform.getService(StorageService.class)
            .createSpStorage(new StorageOption(true, false, "feedback"));
        feedConfigManager = CunFeedConfigManager.getInstance();
        feedConfigManager.asyncUpdateConfig();
        mScreenshotObserver = new ScreenshotObserver(CunAppContext.getApplication());
    }

    /**
     * The listener is added on every resume and removed on every pause, so screenshots are only
     * handled while an activity is in the foreground. The stored reference is replaced only when a
     * different activity resumes.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mScreenshotObserver.addOnScreenshotTakenListener(this);
        if (mCurActivity == null) {
            mCurActivity = new WeakReference<Activity>(activity);
        } else {
            if (mCurActivity.get() != activity) {
                mCurActivity.clear();
                mCurActivity = new WeakReference<Activity>(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Pause of the old activity precedes resume of the next, so the listener is detached only
        // briefly during a switch.
        mScreenshotObserver.removeOnScreenshotTakenListener(this);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onScreenshotTaken(@NonNull String fileName, @NonNull String filePath, long dateTaken) {
        Logger.d("CunFeedBack", TAG,
            "onScreenshotTaken fileName = " + fileName + ", flePath = " + filePath + ", dateTaken = " + dateTaken);
        // Only the string "true" (any case) turns the feature off; a missing key or any other
        // value leaves it on.
        boolean isOff = Boolean.parseBoolean(BundlePlatform.getService(ConfigCenterService.class).getConfig(
            "tmypFeedBackOff", "false"));
        if (isOff) {
            return;
        }
        //登录 上传图片
        if (!BundlePlatform.getService(CommonAccountService.class).isLogin()) {
            return;
        }
        // The local path is wrapped in the FILE scheme form and sent as a one-element list; the
        // result arrives in ScreenshotUploadCallback.
        String waltUrl = ExPhenixSchemeType.FILE.wrap(filePath);
        ArrayList<String> pathList = new ArrayList<>(1);
        pathList.add(waltUrl);
        BundlePlatform.getService(PhotoMediaService.class).uploadPhoto(pathList, "goldeye",
            new ScreenshotUploadCallback());
    }

    /**
     * Receives the upload result; only completion builds UI, failure only logs, and the other
     * hooks do nothing.
     */
    class ScreenshotUploadCallback implements UploadPhotoResultCallback {

        private ScreenshotUploadCallback() {
        }

        @Override
        public void onStartUpload(int needUploadCount) {
        }

        @Override
        public void onProcessUpload(int needUploadCount, int uploadSuccessCount, int uploadFailCount) {
        }

        /**
         * Only the first uploaded bean's URL is used; an empty list or empty URL ends here with
         * nothing shown.
         */
        @Override
        public void onCompleteUpload(@NonNull List<UploadPhotoBean> photoBeans, @NonNull List<String> photoIds) {
            try {
                if (photoBeans.isEmpty()) {
                    return;
                }
                final String url = photoBeans.get(0).url;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The screenshot may finish uploading after the activity is gone or finishing, so
                // these guards stop UI work on a dead window.
                if (mCurActivity == null || mCurActivity.get() == null) {
                    return;
                }
                if (mCurActivity.get().isFinishing()) {
                    return;
                }
                Window window = mCurActivity.get().getWindow();
                if (window == null) {
                    return;
                }
                final ViewGroup decorView = (ViewGroup) window.getDecorView();
                final FrameLayout contentLayout = (FrameLayout) decorView.findViewById(android.R.id.content);
                // a second screenshot while the entrance is shown just removes it
                View viewExist = contentLayout.findViewWithTag(VIEW_TAG);
                if (viewExist != null) {
                    contentLayout.removeView(viewExist);
                    return;
                }

                // The thumbnail is a quarter of each screen dimension, e.g. a 1080×2340 screen
                // gives 270×585 px.
                final DisplayMetrics displayMetrics = decorView.getResources().getDisplayMetrics();
                final View screenshotView = LayoutInflater.from(decorView.getContext()).inflate(R.layout.cun_feedback_screenshot_entrance,
                    null);
                TUrlImageView thumb = (TUrlImageView) screenshotView.findViewById(R.id.screenshot_thumb);
                RoundRectFeature roundRectFeature = new RoundRectFeature();
                roundRectFeature.setRadiusX(16.0f);
                roundRectFeature.setRadiusY(16.0f);
                thumb.addFeature(roundRectFeature);
                ViewGroup.LayoutParams thumbLayoutParam = thumb.getLayoutParams();
                // Sizing is applied only when the inflated thumbnail has layout params; otherwise
                // the layout's own size stands.
                if (thumbLayoutParam != null) {
                    thumbLayoutParam.width = (int) (displayMetrics.widthPixels * 0.25);
                    thumbLayoutParam.height = (int) (displayMetrics.heightPixels * 0.25);
                }

                thumb.setImageUrl(url);
                screenshotView.findViewById(R.id.close_entrance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the pending slide before removing the entrance, then reports the
                        // close click with the image URL.
                        screenshotView.animate().cancel();
                        clearEntrance();

                        Map<String, String> data = new HashMap<String, String>(2);
                        data.put("imageUrl", url);
                        BundlePlatform.getService(TraceService.class)
                            .widgetUsed("tmypFeedBackCloseButtonClick", data);
                    }
                });

                // A tap anywhere else on the entrance opens the feedback page.
                screenshotView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToFeedback(url);
                    }
                });

                // Pinned to the bottom end, lifted by 20% of the screen width, e.g. 216 px on a
                // 1080-px-wide screen.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.END | Gravity.BOTTOM;
                params.bottomMargin = (int) (displayMetrics.widthPixels * 0.2);
                // The tag is set before adding, so a later screenshot or clearEntrance can find
                // this view.
                screenshotView.setTag(VIEW_TAG);
                contentLayout.addView(screenshotView, params);

                // after a delay, slide the entrance partly off screen to the right and remove it
                ViewPropertyAnimator propertyAnimator = screenshotView.animate();
                // Cancelling first discards any earlier animation on this view before the new one
                // is configured.
                propertyAnimator.cancel();
                // Shift is 28% of the width, e.g. about 302 px on a 1080-px screen, slightly more
                // than the 270-px thumbnail.
                propertyAnimator.translationX((float) (displayMetrics.widthPixels * 0.28));
                propertyAnimator.setDuration(300);
                // The entrance stays still for 5 s, then slides for 300 ms.
                propertyAnimator.setStartDelay(5000);
                propertyAnimator.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removal goes through clearEntrance, which looks up the entrance by tag
                        // in the activity tracked at that moment.
                        clearEntrance();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                propertyAnimator.start();
            } catch (Throwable e) {
                Logger.d("CunFeedBack", TAG, e.getMessage(), e);
            }
        }

        /**
         * Removes the entrance, reports the confirm click with the current activity's simple class
         * name, then routes to the resolved feedback URL.
         */
        private void jumpToFeedback(String url) {
            if (mCurActivity == null || mCurActivity.get() == null) {
                return;
            }
            if (mCurActivity.get().isFinishing()) {
                return;
            }
            try {
                Window window = mCurActivity.get().getWindow();
                if (window != null) {
                    final View decorView = window.getDecorView();
                    ViewGroup contentLayout = (ViewGroup) decorView.findViewById(android.R.id.content);
                    View viewExist = contentLayout.findViewWithTag(VIEW_TAG);
                    if (viewExist != null) {
                        contentLayout.removeView(viewExist);
                    }
                }

                String currentPage = mCurActivity.get().getClass().getSimpleName();
                Map<String, String> data = new HashMap<String, String>(2);
                data.put("imageUrl", url);
                BundlePlatform.getService(TraceService.class).widgetUsed(currentPage,
                    "tmypFeedBackOKButtonClick", data);
                // An empty configured value falls back to the default page, same as a missing one.
                String queryUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig(
                    "tmypFeedBackUrl", SCREEN_SHOT_FEEDBACK_URL);
                if (TextUtils.isEmpty(queryUrl)) {
                    queryUrl = SCREEN_SHOT_FEEDBACK_URL;
                }
                //线下地址
                if (!CunAppContext.isWebOnlineEnv()) {
                    queryUrl = queryUrl.replace("web.m.taobao.com", "web.wapa.taobao.com");
                }
                // appendQueryParameter encodes the image URL, e.g. the default page becomes
                // "...feedback?pha=true&imageUrl=<encoded url>".
                Uri uri = Uri.parse(queryUrl);
                Uri.Builder old = uri.buildUpon();
                uri = old.appendQueryParameter("imageUrl", url).build();
                BundlePlatform.route(mCurActivity.get(), uri.toString(), null);
            } catch (Throwable e) {
                Logger.d("CunFeedBack", TAG, e.getMessage(), e);
            }
        }

        /**
         * Silently does nothing when the activity is gone, finishing or has no window; it never
         * throws, since lookup errors are logged.
         */
        private void clearEntrance() {
            if (mCurActivity == null || mCurActivity.get() == null) {
                return;
            }
            if (mCurActivity.get().isFinishing()) {
                return;
            }
            Window window = mCurActivity.get().getWindow();
            if (window == null) {
                return;
            }
            try {
                final View decorView = window.getDecorView();
                ViewGroup contentLayout = (ViewGroup) decorView.findViewById(android.R.id.content);
                View viewExist = contentLayout.findViewWithTag(VIEW_TAG);
                if (viewExist != null) {
                    contentLayout.removeView(viewExist);
                }
            } catch (Throwable exp) {
                Logger.d("CunFeedBack", TAG, exp.getMessage(), exp);
            }
        }

        /**
         * Upload failure only logs, so no entrance appears for that screenshot.
         */
        @Override
        public void onFailure(@NonNull String photoId, int errCode, @NonNull String errMsg) {
            Logger.d("CunFeedBack", TAG,
                "upload failure. mPhotoId = " + photoId + " errCode = " + errCode + ", errMsg = "
                    + errMsg);
        }

        @Override
        public void onCancelUpload(@NonNull List<UploadPhotoBean> successPhotos, @NonNull List<String> failPhotoIds,
            @NonNull List<String> cancelUrlPathList) {
        }
    }
}
