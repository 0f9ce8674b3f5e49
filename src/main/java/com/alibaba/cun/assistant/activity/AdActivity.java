/*
 * Shows the cached splash ad full screen with a four-second skip countdown, then hands off to the
 * lock screen. The image path comes from AdManager.getAdFile and loads through PhotoMediaService,
 * with this activity as the listener. jumpToLockScreen is the single exit: the skip button, the
 * timer's end, a missing file and a failed load all go through it. Before finishing, it reports
 * the time spent since onCreate.
 */
package com.alibaba.cun.assistant.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.LockScreenHelper;
import com.alibaba.cun.assistant.R;
import com.taobao.cun.PerformanceTiming;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.ui.lockscreen.SkipLockScreen;

import java.io.File;

@SkipLockScreen
public class AdActivity extends FragmentActivity implements LoadPhotoDisplayListener {

    public static final String MODULE = "SplashImage";

    /**
     * Intent extra passed on to the lock screen helper; when it is absent the value defaults to
     * true.
     */
    public static final String EK_B_FORCE_CHECK_LOCKSCREEN = "forceCheckLockScreen";

    private TextView mTvSkip;

    private CountDownTimer mTimer;

    /**
     * elapsedRealtime is monotonic, so the reported duration isn't affected by wall-clock changes.
     */
    private long createTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = SystemClock.elapsedRealtime();
        // These flags, together with the transparent status bar set in onResume, let the ad draw
        // behind the status bar.
        this.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        setContentView(R.layout.activity_ad);
        ImageView ivAd = findViewById(R.id.ivAd);
        mTvSkip = findViewById(R.id.tvSkip);
        mTvSkip.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToLockScreen();
                }
            }
        );

        // Runs 4,000 ms with a tick every 1,000 ms; the label floors to whole seconds, so 2,999 ms
        // left shows 2.
        mTimer = new CountDownTimer(4000, 1000) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                mTvSkip.setText("快速跳过 " + millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                // Clearing the field first means onDestroy won't cancel a timer that has already
                // finished.
                mTimer = null;
                jumpToLockScreen();
            }
        };
        mTimer.start();

        // The timer is already running here, so an early jump finishes the activity and onDestroy
        // then cancels the timer.
        File file = AdManager.getAdFile();
        if (file != null && file.exists()) {
            String path = file.getAbsolutePath();
            if (TextUtils.isEmpty(path)) {
                jumpToLockScreen();
            } else {
                BundlePlatform.getService(PhotoMediaService.class).loadPhoto(path, ivAd, this);
            }
        } else {
            jumpToLockScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void jumpToLockScreen() {
        LockScreenHelper.jumpToLockScreen(this,
            getIntent().getBooleanExtra(EK_B_FORCE_CHECK_LOCKSCREEN, true));
        PerformanceTiming.onBootImageFinish(SystemClock.elapsedRealtime() - createTime);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Back presses are swallowed on key down, so the splash can't be dismissed that way; other
        // keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * No placeholder is shown; the image appears only through the ImageView onLoadBitmap overload,
     * since the View overload does nothing.
     */
    @Override
    public void onLoadPlaceholder(@NonNull final View placeholder) {

    }

    @Override
    public void onLoadFail(@NonNull final View placeholder) {
        jumpToLockScreen();
    }

    @Override
    public void onLoadBitmap(@NonNull final Bitmap bitmap, @NonNull final View placeholder) {

    }

    @Override
    public void onLoadBitmap(@NonNull final Bitmap bitmap, @NonNull final ImageView placeholder) {
        if (placeholder != null) {
            placeholder.setImageBitmap(bitmap);
        }
    }
}
