/*
 * Store profile tab built on the dynamic template base class, which inflates the layout returned
 * by getContentViewRes. Once the view is created, it starts a refresh of the
 * "home_digital_store_my" template with empty URL parameters. Resume, pause and hidden changes
 * send trace events, and resume only styles the status bar while this tab is the selected home
 * tab.
 */
package com.alibaba.cun.assistant.module.profile.fragment;

import android.graphics.Color;
import android.view.View;

import com.alibaba.cun.assistant.module.profile.R;
import com.alibaba.taobao.cun.dynamicTemplate.fragment.AbstractDynamicTemplateFragment;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.statusbar.StatusBarUtil;

import java.util.HashMap;

@TrackAnnotation(pageName="Page_CUN_Parnter_Digital_My", spm="14568741")
public class StoreProfileTabFragment extends AbstractDynamicTemplateFragment {




    @Override
    public void initView(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BundlePlatform.getService(HomeTabService.class).isSelectedTab(StoreProfileTabFragment.class.getName())) {
            return;
        }
        new StatusBarUtil.Builder()
            .setStatusBarColor(Color.parseColor("#ffffff"))
            .setTranslucentAlpha(30)
            .setAppliedInFixStatusBarTypePage(true)
            .build()
            .apply(getActivity());
        BundlePlatform.getService(TraceService.class).pageAppear(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.profile_store_user_centertab_home;
    }

    /**
     * The refresh starts only if the base class has already created the presenter and the recycler
     * view.
     */
    @Override
    public void onDoCreateViewComplete() {
        HashMap<String, Object> urlParams = new HashMap<>();

        if (dynamicTemplatePresenter != null && recyclerView != null) {
            dynamicTemplatePresenter.startRefresh("home_digital_store_my", urlParams, true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.getService(TraceService.class).pageDisAppear(this);
    }

    /**
     * On show, onResume is called without a tab check, but onResume returns early unless this tab
     * is selected.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            onPause();
        } else {
            onResume();
        }
    }
}
