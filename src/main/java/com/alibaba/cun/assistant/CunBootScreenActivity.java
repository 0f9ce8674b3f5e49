/*
 * Full-screen splash that shows the image named by the "image" intent extra under a skip button
 * counting down from 4. A Handler ticks this Runnable to decrement the count, and the screen
 * finishes when the count runs out, when skip is tapped, or when the image is tapped. If a "page"
 * extra is present, tapping the image also routes to that page.
 */
package com.alibaba.cun.assistant;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.util.StringUtil;

public class CunBootScreenActivity extends Activity implements Runnable {

    /**
     * Tick interval in milliseconds, so the full countdown lasts about 4 × 990 = 3960 ms.
     */
    private static final int SECOND = 990;

    /**
     * Seconds shown on the skip button. It starts at 4, and each tick in run lowers it while it is
     * still above 1.
     */
    private int time = 4;
    private ViewGroup container;
    private TextView skipButton;
    private Handler handler;
    private String image;
    private String page;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cun_boot_screen);
        initView();
        initData();
        showImage();
        initSkipButton();
        // Views and the countdown are set up first, then the screen closes at once when no image
        // was passed.
        if (StringUtil.isBlank(image)) {
            finish();
        }
    }

    private void initView() {
        container = (ViewGroup) findViewById(R.id.splash_container);
    }

    private void initData() {
        image = getIntent().getStringExtra("image");
        page = getIntent().getStringExtra("page");
    }

    private void initSkipButton() {
        skipButton = (TextView) findViewById(R.id.skip_button);
        updateSkipButton();
        handler = new Handler();
        handler.postDelayed(this, SECOND);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateSkipButton() {
        skipButton.setText(String.format("跳过 %ds", time));
    }

    private void showImage() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        setTargetOnClickListener(imageView);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The image URL is handed to the photo media service, which loads it into the view before
        // the view is attached to the container.
        BundlePlatform.getService(PhotoMediaService.class).loadPhoto(image, imageView);
        container.addView(imageView, params);
    }

    private void setTargetOnClickListener(View imageView) {
        // Without a page, the image gets no click listener, so tapping it does nothing.
        if (StringUtil.isNotBlank(page)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The splash finishes before routing, so it is not left underneath the routed
                    // page.
                    finish();
                    BundlePlatform.router(CunBootScreenActivity.this, page);
                }
            });
        }
    }

    /**
     * Trace from 4: ticks at 990, 1980 and 2970 ms show 3, 2 and 1 and repost. The tick at 3960 ms
     * finds time equal to 1 and finishes.
     */
    @Override public void run() {
        if (time > 1) {
            time--;
            updateSkipButton();
            handler.postDelayed(this, SECOND);
        } else {
            finish();
        }
    }
}
