/*
 * Shows a sequence of guide images, one per tap, using the key and URL list passed as intent
 * extras. initData must run before initGuide, which repeats the launcher's checks and finishes at
 * once if they fail. When the taps run past the list, the activity finishes and stores true under
 * the key, so later launches are skipped.
 */
package com.alibaba.cun.assistant.work.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.cun.assistant.work.base.R;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.util.StringUtil;

import java.util.List;

public class MaskGuideActivity extends FragmentActivity{

    private String guideKey;
    private List<String> guideImageUrlList;
    private ImageView imageView;
    /**
     * Position of the next image to show; it is 1 once the first image has loaded.
     */
    int index = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.cun_activity_mask_guide);
        initData();
        imageView = (ImageView)findViewById(R.id.cun_activity_mask_guide_img);
        initGuide();
    }

    private void initGuide() {
        if (StringUtil.isBlank(guideKey)|| SpCacheUtil.getInstance().getSharedPreferences().getBoolean(guideKey, false) || guideImageUrlList == null || guideImageUrlList.size() == 0){
            finish();
            return;
        }
        BundlePlatform.getService(PhotoMediaService.class).loadPhoto(guideImageUrlList.get(0), imageView);
        index++;

        // each tap shows the next image; after the last one the guide is marked as shown
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two URLs, the first loads and index becomes 1, a tap loads the second and
                // makes it 2, and the next tap finds 2 <= 2 and ends the guide; a null entry ends
                // it early as well.
                if (guideImageUrlList.size() <= index || guideImageUrlList.get(index) == null) {
                    finish();
                    SpCacheUtil.getInstance().getSharedPreferences().edit().putBoolean(guideKey, true).apply();
                } else {
                    BundlePlatform.getService(PhotoMediaService.class).loadPhoto(guideImageUrlList.get(index), imageView);
                    index++;
                }
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initData() {
        guideKey = getIntent().getStringExtra("guideKey");
        guideImageUrlList = getIntent().getStringArrayListExtra("imageUrlList");
    }
}
