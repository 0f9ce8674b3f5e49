/*
 * Hosts a store data board card on the home map, as a transparent LinearLayout. Every constructor
 * runs initView, which inflates the card layout and passes it to initDataDashboard. That method
 * makes taps on the title, entrance and card body open the store data page, and restores the
 * stored hide flag. It then starts a DataBoardPresenter whose full-load results drive
 * showDataBoard. The hide flag is shared between the stored preference, the switch icon and the
 * bound adapter, and each switch click updates all three together.
 */
package com.alibaba.cun.assistant.module.home.map.marker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.dashboard.adapter.AssistantDataBoardAdapter;
import com.alibaba.cun.assistant.module.home.map.marker.adapter.StoreMarkerDataBoardAdapter;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.presenter.DataBoardPresenter;
import com.taobao.cun.bundle.dataview.widget.DataBoardView;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.ui.UIHelper;

import java.util.List;

public class CunStoreMarkerView extends LinearLayout {

	private DataBoardPresenter dataBoardPresenter;
    private ImageView dashboardSwitch;
    private View dashBoardEntranceLayout;
    private View dashboardTitle;
    private TextView centerTitle;
    private View emptyView;

    private View dashboardLayout;

    /**
     * Preference key for the hide flag. It is read once at init and rewritten on each switch
     * click, so the choice persists across new instances of the view.
     */
    private final String DASHBOARD_HIDE_KEY = "_home_dashboard_hide";
    private boolean dashboardHide;

    private StoreMarkerDataBoardAdapter adapter;
    private DataBoardView dataDashboardView;

	public CunStoreMarkerView(Context context) {
		super(context);
		initView();
	}

	public CunStoreMarkerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CunStoreMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Each call inflates and appends another copy of the card layout; every constructor already
	 * calls it once.
	 */
	public void initView(){

		setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transparent));

		// Inflated with a null root, so the layout's own root params are not applied; addView
		// below gives wrap_content for both dimensions instead.
		View view = inflate(getContext(), R.layout.map_sotre_data_board_view, null);
		initDataDashboard(view);
		addView(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	}

    /**
     * Shared by three views in initDataDashboard. It routes to the store data page through
     * BundlePlatform.router, then records a click_enter_store usage event.
     */
    private View.OnClickListener jumpToStoreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            BundlePlatform.router(v.getContext(), "https://page.m.taobao.com/app/ctm/dataMilitaryAdviser/datacounsellor-home?wh_weex=true");
            HomeTraceUtil.widgetUsed("click_enter_store", null);
        }

    };


    private void initDataDashboard(View view) {
        dataDashboardView = (DataBoardView) view.findViewById(R.id.map_store_marker_data_databoard);
        dashboardSwitch = (ImageView) view.findViewById(R.id.home_data_dashboard_switch);
        dashBoardEntranceLayout = view.findViewById(R.id.home_data_dashboard_route_more_layout);
        centerTitle = (TextView) view.findViewById(R.id.map_store_marker_center_title);
        dashboardLayout = view.findViewById(R.id.map_store_marker_data_layout);
        emptyView = view.findViewById(R.id.home_data_dashboard_empty_tv);

        centerTitle.setOnClickListener(jumpToStoreClickListener);
        dashBoardEntranceLayout.setOnClickListener(jumpToStoreClickListener);
        dashboardLayout.setOnClickListener(jumpToStoreClickListener);
        dashboardTitle = view.findViewById(R.id.data_board_view_title);
        // Created with a null name. The same instance is captured by the switch listener below, so
        // the initial read and the later writes go through one store.
        final ISpStorage storage = BundlePlatform.getService(StorageService.class).createSpStorage(null);
        dashboardHide = storage.getBoolean(DASHBOARD_HIDE_KEY, false);
        dashboardSwitch.setImageResource(dashboardHide ? R.drawable.home_data_dashboard_hide : R.drawable.home_data_dashboard_show);
        // A local AssistantDataBoardAdapter is bound to the board rather than the adapter field,
        // and the switch listener toggles this local instance.
        final AssistantDataBoardAdapter adapter = new AssistantDataBoardAdapter(dashboardHide);
        dataDashboardView.setAdapter(adapter);
        dashboardSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the flag, persist it with commit, then update the icon and the adapter, so
                // the stored value, the icon and the masked cells stay in step.
                dashboardHide = !dashboardHide;
                storage.saveBoolean(DASHBOARD_HIDE_KEY, dashboardHide).commit();
                dashboardSwitch.setImageResource(dashboardHide ? R.drawable.home_data_dashboard_hide : R.drawable.home_data_dashboard_show);
                adapter.setHide(dashboardHide);
            }
        });

        dataBoardPresenter = new DataBoardPresenter(dataDashboardView);
        dataBoardPresenter.addOnDataBoardLoadListener(new DataBoardPresenter.OnDataBoardLoadListener() {
            @Override
            public void onLoadDataKeysComplete(boolean realTime, @NonNull List<DataKeyModel> dataKeys) {
                // Real-time refreshes never change visibility. Only a full load shows the card
                // (keys present) or hides it (empty list).
                if(!realTime) {
                    if(dataKeys.isEmpty()){
                        showDataBoard(false);
                    }else{
                        showDataBoard(true);
                    }
                }
            }

            @Override
            public void onLoadDataKeysFail(boolean realTime, String errorCode, String errorMsg) {
                // A failed real-time refresh is ignored. Only a failed full load hides the card.
                if(!realTime) {
                    showDataBoard(false);
                }
            }
            @Override
            public void onStartLoadDataKeys(boolean realTime){
            }
        });

        // Real-time refresh interval in milliseconds: 30 * 60 * 1000 = 1,800,000, i.e. every 30
        // minutes.
        dataBoardPresenter.setRealDataUpdateInterval(30 * 60 * 1000);
        dataBoardPresenter.loadData();
    }

    /**
     * Shows or hides the whole marker view. The empty hint is set to the opposite state, and the
     * card body is always made visible. The card width is then fixed to the screen width minus
     * 32dp; for example, a 1080px screen at density 3 gives about 1080 - 96 = 984px.
     */
    public void showDataBoard(boolean show) {
        if(show) {
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
        emptyView.setVisibility(show?GONE:VISIBLE);
        dashboardLayout.setVisibility(VISIBLE);

        ViewGroup.LayoutParams layoutParams = dashboardLayout.getLayoutParams();
        layoutParams.width = UIHelper.getScreenWidth(getContext())-UIHelper.dip2px(getContext(),32);
        dashboardLayout.setLayoutParams(layoutParams);
        dashboardLayout.requestLayout();

    }


}
