/*
 * Shows a full-size guide overlay for the floating entrance, with its inner guide layout raised to
 * sit near the entrance, and closes it when the tvKnown view is clicked. Binding records in
 * default shared preferences that the guide was shown, and isShowedGuide reads that flag back.
 */
package com.tmall.ighw.wc;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.tmall.ighw.common.utility.FloatViewBuilder;
import com.tmall.ighw.common.utility.ResourceUtils;

/**
 * 入口新手引导
 */
public class WvEntranceGuide extends FloatViewBuilder<WvEntrance.EntranceParams> {
    private static final String TAG = "WvEntranceGuide";

    private View mView;
    private ViewGroup mGuideLayout;
    private Window mWindow;

    public WvEntranceGuide() {
        super(false);
    }

    @NonNull
    @Override
    public View onCreateView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_entrance_guide, null);
        mGuideLayout = (ViewGroup) mView.findViewById(R.id.guideLayout);
        View iKnown = mView.findViewById(R.id.tvKnown);
        iKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Detaches from the window saved in attachFloatView; any error while detaching
                    // is swallowed.
                    detachFloatView(mWindow);
                } catch (Throwable t) {}
            }
        });
        return mView;
    }

    @Override
    public void attachFloatView(Window window, WvEntrance.EntranceParams params) {
        super.attachFloatView(window, params);
        mWindow = window;
    }

    @Override
    @NonNull
    public void onBindView(View contentView, WvEntrance.EntranceParams params) {
        mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The view is measured here so getMeasuredHeight has a value before the margin is worked
        // out.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Context context = contentView.getContext();
        // The bound context must be an Activity. The margin is 35% of the content height minus
        // half the measured height minus 40 dp, floored at 0, which matches the entrance's default
        // position at 65% from the top; content 1600 px, measured 400 px and 40 dp = 120 px give
        // 560 - 200 - 120 = 240 px.
        int marginBottom = (int)(((Activity)context)
                .getWindow().getDecorView().findViewById(android.R.id.content).getHeight() * 0.35F)
                - ((mView.getMeasuredHeight() >> 1) + ResourceUtils.dpToPx(context, 40));
        if (marginBottom < 0) {
            marginBottom = 0;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGuideLayout.getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        mGuideLayout.setLayoutParams(layoutParams);

        // The flag is set on every bind, so isShowedGuide becomes true as soon as the guide is
        // shown once.
        recordShowed(context);
    }

    @NonNull
    @Override
    public String getViewTag() {
        return TAG;
    }

    public static boolean isShowedGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cco_entrance_showed", false);
    }

    public static void recordShowed(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("cco_entrance_showed", true).apply();
    }

}
