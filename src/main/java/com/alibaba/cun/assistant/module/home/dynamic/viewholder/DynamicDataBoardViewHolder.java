/*
 * Drives the home data board card. It wires the "more" entrance, a show/hide toggle saved in
 * shared storage, and a DataBoardPresenter whose callbacks decide what is visible. Each bind
 * starts a presenter load. The result of a full load switches between the board and the empty
 * view, collapses or restores the root height, posts a HomeRefreshMessage for the data board
 * request and records a trace. Real-time refresh callbacks return at once.
 */
package com.alibaba.cun.assistant.module.home.dynamic.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.config.Constant;
import com.alibaba.cun.assistant.module.home.dashboard.adapter.AssistantDataBoardAdapter;
import com.alibaba.cun.assistant.module.home.message.HomeRefreshMessage;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicDataBoardModel;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.presenter.DataBoardPresenter;
import com.taobao.cun.bundle.dataview.widget.DataBoardView;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DynamicDataBoardViewHolder extends BaseViewHolder<DynamicDataBoardModel>
    implements DataBoardPresenter.OnDataBoardLoadListener {
    /**
     * This storage key holds the user's hide toggle. It is read once at construction and written
     * again on every toggle click.
     */
    private final String DASHBOARD_HIDE_KEY = "_home_dashboard_hide";

    private ImageView dashboardSwitch;

    private DataBoardView dataBoardView;

    private DataBoardPresenter dataBoardPresenter;

    /**
     * This field mirrors the saved toggle state. It starts from storage, and the switch click
     * listener flips it.
     */
    private boolean dashboardHide;

    private View emptyView;

    private View dashBoardEntranceLayout;

    private View dashboardTitle;

    /**
     * Set by the first full-load success. After that, a failed load keeps the board instead of
     * switching to the empty state. hasHide records whether the root is collapsed.
     */
    private boolean hasLoadboardData = false;
    private boolean hasHide = false;

    public DynamicDataBoardViewHolder(ViewGroup parent) {
        super(parent, R.layout.home_dynamic_data_board_view);
        initDataDashboard(getRootView());

    }

    private void initDataDashboard(final View rootView) {
        dataBoardView = (DataBoardView)rootView.findViewById(R.id.home_data_databoard);
        dashboardSwitch = (ImageView)rootView.findViewById(R.id.home_data_dashboard_switch);
        dashBoardEntranceLayout = rootView.findViewById(R.id.home_data_dashboard_route_more_layout);
        // Users with the UM role see the entrance only when the config center has a non-blank
        // more-URL, and tapping it routes to that URL. All other users keep the visibility set by
        // the layout, are routed to a fixed page and get a widget-used trace.
        if (CommonUtil.hasInlucdeRole("UM")) {
            ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
            final String umDataBoardMoreUrl = configCenterService.getConfig("UMDataBoardMoreUrl", "");
            //um分支有个设置项，控制是否显示数据星盘入口
            if (StringUtil.isNotBlank(umDataBoardMoreUrl)) {
                dashBoardEntranceLayout.setVisibility(View.VISIBLE);
                dashBoardEntranceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BundlePlatform.route(rootView.getContext(), umDataBoardMoreUrl, null);
                    }
                });
            } else {
                dashBoardEntranceLayout.setVisibility(View.GONE);
            }
        } else {
            dashBoardEntranceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BundlePlatform.router(v.getContext(),
                        "https://page.m.taobao.com/app/ctm/dataMilitaryAdviser/datacounsellor-home?wh_weex=true");
                    HomeTraceUtil.widgetUsed("HomeDataBoardMoreInfo", null);
                }
            });
        }

        dashboardTitle = rootView.findViewById(R.id.data_board_view_title);
        emptyView = rootView.findViewById(R.id.home_data_dashboard_empty_tv);

        StorageService storageService = BundlePlatform.getService(StorageService.class);

        final ISpStorage storage = storageService.createSpStorage(null);
        // When nothing has been saved yet, the default is false, so the values are shown.
        dashboardHide = storage.getBoolean(DASHBOARD_HIDE_KEY, false);

        dashboardSwitch.setImageResource(dashboardHide ? R.drawable.home_data_dashboard_hide :
            R.drawable.home_data_dashboard_show);

        // The adapter is created with the saved state, so the first render already matches the
        // switch icon.
        final AssistantDataBoardAdapter adapter = new AssistantDataBoardAdapter(dashboardHide);
        dataBoardView.setAdapter(adapter);

        dashboardSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click flips the state and saves it with commit, so the next holder reads the
                // new value at construction. The icon and the adapter are updated together so they
                // stay consistent.
                dashboardHide = !dashboardHide;
                storage.saveBoolean(DASHBOARD_HIDE_KEY,dashboardHide).commit();
                dashboardSwitch.setImageResource(dashboardHide ? R.drawable.home_data_dashboard_hide :
                    R.drawable.home_data_dashboard_show);
                adapter.setHide(dashboardHide);

            }
        });

        // The presenter renders into dataBoardView and reports back to this holder's listener
        // methods. The interval 30 * 60 * 1000 is 1,800,000 ms, which is 30 minutes between
        // real-time updates.
        dataBoardPresenter = new DataBoardPresenter(dataBoardView);
        dataBoardPresenter.addOnDataBoardLoadListener(this);
        dataBoardPresenter.setRealDataUpdateInterval(30 * 60 * 1000);

    }

    @Override
    public void bindData(int position, ComponentDataWrapper<DynamicDataBoardModel> data, IComponentFeature adapter) {
        // Each rebind of this holder requests another load, and the listener callbacks below
        // handle the result.
        dataBoardPresenter.loadData();
    }

    @Override
    public void unbindData() {

    }

    @Override
    public void onStartLoadDataKeys(boolean realTime) {

    }

    @Override
    public void onLoadDataKeysComplete(boolean realTime, @NonNull List<DataKeyModel> dataCardViewModels) {
        // Real-time refreshes are ignored here; only full loads change visibility or post events.
        if (realTime) {
            return;
        }

        // This flag is set before the list check, so even a successful but empty result counts as
        // loaded. From then on a failed load keeps whatever the board is showing.
        hasLoadboardData = true;

        // Example: a first load fails, which collapses the root and sets hasHide. A later load
        // with three keys then shows the switch, hides the empty text and restores the root
        // height.
        if (dataCardViewModels != null && !dataCardViewModels.isEmpty()) {
            dashboardSwitch.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (hasHide) {//仅hide的状态下需要显示，如果此时为显示状态，则不需要
                showDataBoardView();
            }
        } else {
            // An empty list hides the switch, shows the empty view and collapses the root through
            // hideDataBoardView, which also sets hasHide.
            dashboardSwitch.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            hideDataBoardView();
        }

        // Posted after every full load, whether it succeeded or failed.
        EventBus.getDefault().post(new HomeRefreshMessage(Constant.ServiceRequestFlag.DATA_BOARD_REQUEST));

        HomeTraceUtil.traceSuccess("DataBoard");
    }

    @Override
    public void onLoadDataKeysFail(boolean realTime, String errCode, String errMsg) {
        if (realTime) {
            return;
        }

        if (!hasLoadboardData) {//只有没加载成功，才显示为空
            dashboardSwitch.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            hideDataBoardView();
        }

        // As on the success path, a failed full load still posts the refresh message. It then
        // records a failure trace and shows an error toast when the board view exists.
        EventBus.getDefault().post(new HomeRefreshMessage(Constant.ServiceRequestFlag.DATA_BOARD_REQUEST));
        HomeTraceUtil.traceFail("DataBoard", null, null, null);
        if (null != dataBoardView) {
            UIHelper.showToast(dataBoardView.getContext(), R.drawable.toast_error, "获取数据失败，请稍后重试");
        }

    }


    /**
     * 隐藏databoard
     */
    public void hideDataBoardView() {
        if (null != getRootView()) {
            ViewGroup.LayoutParams layoutParams = getRootView().getLayoutParams();
            // A height of 0 collapses the card inside its parent without removing it. hasHide lets
            // a later non-empty load restore it. Nothing changes if the root view is missing.
            layoutParams.height = 0;
            getRootView().setLayoutParams(layoutParams);
            hasHide = true;
        }

    }

    public void showDataBoardView() {
        if (null != getRootView()) {
            ViewGroup.LayoutParams layoutParams = getRootView().getLayoutParams();
            // The value -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the card sizes itself to its
            // content again.
            layoutParams.height = -2;
            getRootView().setLayoutParams(layoutParams);
            hasHide = false;
        }

    }
}
