/*
 * Hosts the profile tab as a pull-to-refresh list whose rows are filled by NewProfilePresenter
 * through the adapter this fragment exposes. Work that depends on being visible runs in onResume
 * only when the home tab service reports this tab as selected. That work registers the click
 * receiver, reports page appearance, styles the status bar and refreshes data; onPause undoes the
 * first two. Hide and show events are mapped onto those two methods. An account listener is
 * attached for the life of the view and closes the activity on logout.
 */
package com.alibaba.cun.assistant.module.profile.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.profile.R;
import com.alibaba.cun.assistant.module.profile.presenter.NewProfilePresenter;
import com.alibaba.cun.assistant.module.profile.util.ProfileTraceUtil;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountStatusListener;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.TabFragment;
import com.taobao.cun.ui.dynamic.RecycleViewAdapter;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;

/**
 * The page name and spm values are passed to the tracing service through this annotation when the
 * page appears.
 */
@TrackAnnotation(pageName = "Page_Cun_Partner_My_New_Center", spm = "12808584")
public class NewProfileTabFragment extends TabFragment implements CunPartnerAccountStatusListener {


	private XRecyclerView xRecyclerView;
	private static final int SPAN_COUNT = 1;
	private NewProfilePresenter newProfilePresenter;
	private RecycleViewAdapter recycleViewAdapter;
	private CunPartnerAccountService cunPartnerAccountService;
	/**
	 * False until the first selected resume, so that resume skips autoRefreshData; initView has
	 * already started a refresh by then.
	 */
	private boolean isInit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cunPartnerAccountService = BundlePlatform.getService(CunPartnerAccountService.class);
	}

	@Override
	public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.profile_dynamic_fragment, container, false);
		initView(layout);
		// This is paired with the unregister call in onDestroy. A view created again registers
		// again without an unregister in between.
		cunPartnerAccountService.registerAccountStatusListener(this);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Resumes while another home tab is selected return early, so no receiver is registered
		// and no page view is traced.
		if(!BundlePlatform
			.getService(HomeTabService.class).isSelectedTab(NewProfileTabFragment.class.getName())){
			return;
		}
		BundlePlatform.registerMessageReceiver(DynamicComponentMessage.class, clickReceiver);
		BundlePlatform.getService(TraceService.class).pageAppear(this);
		new StatusBarUtil.Builder().setStatusBarTransparent().setTranslucentEnable(false).setAppliedInFixStatusBarTypePage(true).build().apply(getActivity());
		// For example, the first selected resume only sets isInit to true. Returning to the tab
		// later finds it true and calls autoRefreshData.
		if (isInit){
			newProfilePresenter.autoRefreshData();
		}
		isInit = true;

	}

	@Override
	public void onPause() {
		super.onPause();
		BundlePlatform.unregisterMessageReceiver(DynamicComponentMessage.class, clickReceiver);
		BundlePlatform.getService(TraceService.class).pageDisAppear(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Hiding runs onPause directly, so the click receiver is unregistered and page
			// disappearance is traced, even though the lifecycle pause has not happened.
			onPause();
		} else {
			// Showing the fragment counts as a resume only when it is the selected tab, matching
			// the check inside onResume.
			if(BundlePlatform
				.getService(HomeTabService.class).isSelectedTab(NewProfileTabFragment.class.getName())) {
				onResume();
			}
		}
	}

	@Override
	public void doActivityCreated(Bundle savedInstanceState) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BundlePlatform.getService(TraceService.class).pageDestroyed(this);
		cunPartnerAccountService.unRegisterAccountStatusListener(this);
	}

	private void initView(View view) {
		xRecyclerView = (XRecyclerView) view.findViewById(R.id.notice_list);
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
		xRecyclerView.setLayoutManager(layoutManager);
		// Pull-to-refresh is on and load-more is off; the presenter receives both callbacks as the
		// loading listener.
		xRecyclerView.setPullRefreshEnabled(true);
		xRecyclerView.setLoadingMoreEnabled(false);

		// The presenter is given this fragment so it can reach the list and adapter through the
		// two getters below.
		newProfilePresenter = new NewProfilePresenter(getContext(),this);
		xRecyclerView.setLoadingListener(newProfilePresenter);

		recycleViewAdapter = new RecycleViewAdapter(getContext(), xRecyclerView);
		// This first refresh runs when the view is created, whether or not the tab is selected.
		newProfilePresenter.startRefresh();
	}

	public XRecyclerView getxRecyclerView() {
		return xRecyclerView;
	}

	public RecycleViewAdapter getRecycleViewAdapter() {
		return recycleViewAdapter;
	}

	@Override
	public void onLogout() {
		// Logging out finishes the whole host activity, not only this tab.
		getActivity().finish();
	}

	@Override
	public void onCancel() {

	}

	/**
	 * Created with the fragment instance, so onResume and onPause register and unregister the same
	 * receiver object.
	 */
	MessageReceiver<DynamicComponentMessage> clickReceiver = new MessageReceiver<DynamicComponentMessage>() {

		@Override
		public void onMessage(DynamicComponentMessage msg) {
			if (msg == null) {
				return;
			}
			// A blank target skips routing, but the tap is still traced below.
			if (StringUtil.isNotBlank(msg.target)) {
				BundlePlatform.router(getContext(), msg.target);
			}
			ProfileTraceUtil.widgetUsed("MyIntrestCenter", new HashMap<String,String>() );
		}
	};
}
