package com.alibaba.cun.assistant.module.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.map.MapTabFragment;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.module.home.tools.NoticeUtil;
import com.alibaba.cun.assistant.module.home.tools.ToolsZoneHelper;
import com.alibaba.cun.assistant.work.message.UnReadMsgUpdateMesage;
import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.alibaba.cun.assistant.work.service.UnReadMessageService;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.taobao.cun.dynamicTemplate.fragment.AbstractDynamicTemplateFragment;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@TrackAnnotation(pageName = "Page_CUN_Parnter_Digital_Home", spm = "14568739")
public class StoreHomeTabFragment extends AbstractDynamicTemplateFragment {

    private View messageLayout;
    private TextView messageUnReadTv;
    private View searchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundlePlatform.getService(HomeTabService.class).hideTabViewByTag(HomeTabFragment.class.getName());
        BundlePlatform.getService(HomeTabService.class).hideTabViewByTag(MapTabFragment.class.getName());
        BundlePlatform.getService(HomeTabService.class).hideTabViewByTag(
            "com.alibaba.cun.assistant.module.profile.fragment.ProfileTabFragment");
        BundlePlatform.getService(HomeTabService.class).hideTabViewByTag(
            "com.alibaba.cun.assistant.module.profile.fragment.NewProfileTabFragment");

        if ("true".equals(BundlePlatform.getService(ConfigCenterService.class).getConfig("needHideOldCustomerTab", "false"))) {
            BundlePlatform.getService(HomeTabService.class).hideTabViewByTag(
                "com.alibaba.cun.assistant.module.customer.fragment.CustomerTabFragment");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BundlePlatform.getService(HomeTabService.class).isSelectedTab(StoreHomeTabFragment.class.getName())) {
            return;
        }

        updateMessage();
        new StatusBarUtil.Builder().setStatusBarColor(Color.parseColor("#065EE2"))
            .setTranslucentAlpha(0)
            .setAppliedInFixStatusBarTypePage(true)
            .build()
            .apply(getActivity());
        BundlePlatform.getService(TraceService.class).pageAppear(this);
        NoticeUtil.loadNotice(getActivity());
        BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, "userEvent_MainHomeAppear");
    }

    @Override
    public int getContentViewRes() {
        return R.layout.fragment_store_tab_home;
    }

    @Override
    public void initView(View view) {
        searchLayout = view.findViewById(R.id.map_search_zone);
        messageLayout = view.findViewById(R.id.map_tab_toolbar_right_message_layout);
        messageUnReadTv = (TextView) view.findViewById(R.id.map_tab_toolbar_message_tv);

        view.findViewById(R.id.store_tab_toolbar_scan_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = BundlePlatform.getService(ConfigCenterService.class).getConfig("mapToolbarScanUrl",
                    null);
                if (StringUtil.isNotBlank(url)) {
                    BundlePlatform.route(v.getContext(), url, null);
                } else {
                    ToolsZoneHelper.onJumpToScan(v, null);
                }
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlBuilder builder = new UrlBuilder().setScheme("cunpartner").setHost("search/base");
                RouterAnimHelper.route(getActivity(), builder.build(), null);
                HomeTraceUtil.widgetUsed("Search", null);
            }
        });

        messageLayout.setVisibility(
            ModulePermissionManager.getInstance().checkModulePermission("gis_home", "message") ? View.VISIBLE
                : View.GONE);
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = new UrlBuilder().setScheme("cunpartner").setHost("cun/fragment").addParam(
                    "fragmentClassName",
                    "com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment").addParam("title",
                    "我的消息").build();
                BundlePlatform.route(v.getContext(), uri, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDoCreateViewComplete() {
        HashMap<String, Object> params = new HashMap<>();
        if (dynamicTemplatePresenter == null || recyclerView == null) {
            return;
        }
        dynamicTemplatePresenter.startRefresh("home_digital_store_home", params, true);
    }

    @Keep
    public void onEventMainThread(UnReadMsgUpdateMesage event) {
        if (messageUnReadTv == null) {
            return;
        }
        if (event != null && event.unReadCount >= 1) {
            messageUnReadTv.setVisibility(View.VISIBLE);
            if (event.unReadCount > 99) {
                messageUnReadTv.setText("99+");
            } else {
                messageUnReadTv.setText("" + event.unReadCount);
            }
        } else {
            messageUnReadTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.getService(TraceService.class).pageDisAppear(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    public void updateMessage() {
        if (!ModulePermissionManager.getInstance().checkModulePermission("gis_home", "message")) {
            return;
        }
        UnReadMessageService service = BundlePlatform.getService(UnReadMessageService.class);
        service.getTotalUnreadCnt();
    }

}
