/*
 * Shows a searchable, filterable, paged list of the logged-in station's customers, either as a
 * home tab or as a standalone screen, with a mode for choosing several customers or quickly
 * creating one and handing the choice back. In onCreate, launch arguments become the
 * CustomerController's first filter parameters, with CustomerMultipleSelectHelper singleton values
 * overriding them when set. Search text, the filter popup and pull-to-refresh all go through that
 * controller, and the public onRefreshSuccess, onLoadMoreSuccess and related methods take the list
 * results. Those methods switch between progress, empty, notice and content displays and fill the
 * CustomerSearchAdapter. A cached list read on a background thread may appear before the first
 * network result, and a failed refresh keeps it on screen. The listeners, receivers and EventBus
 * subscription added in onCreate and initData are removed in onDestroy.
 */
package com.alibaba.cun.assistant.module.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.customer.CustomerWeexHeightMessage;
import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.adapter.CustomerSearchAdapter;
import com.alibaba.cun.assistant.module.customer.config.Constant;
import com.alibaba.cun.assistant.module.customer.control.CustomerController;
import com.alibaba.cun.assistant.module.customer.event.CustomerChangeParams;
import com.alibaba.cun.assistant.module.customer.event.CustomerEventListener;
import com.alibaba.cun.assistant.module.customer.event.CustomerNotifyEvent;
import com.alibaba.cun.assistant.module.customer.event.CustomerWeexViewEventListener;
import com.alibaba.cun.assistant.module.customer.event.CustomersChangeMessage;
import com.alibaba.cun.assistant.module.customer.model.CustomerModel;
import com.alibaba.cun.assistant.module.customer.mtop.SimpleCustomerQueryData;
import com.alibaba.cun.assistant.module.customer.util.CustomerTraceUtil;
import com.alibaba.cun.assistant.module.customer.util.SpCacheUtil;
import com.alibaba.cun.assistant.module.customer.view.CustomerMultipleSelectHelper;
import com.alibaba.cun.assistant.module.customer.view.CustomerSearchFilterControl;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountStatusListener;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.cun.assistant.work.widget.CunPartnerDialog;
import com.alibaba.fastjson.JSONObject;
import com.rey.material.widget.ProgressView;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.cunweex.view.CunWeexView;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.TabFragment;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.ui.util.WatermarkUtils;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TrackAnnotation(pageName = "Page_Cun_Partner_Customer_Manager", spm = "9043439")
public class CustomerTabFragment extends TabFragment implements SearchView.OnQueryTextListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener, CustomerMultipleSelectHelper.CustomerSelectedListener, CustomerSearchFilterControl.OnButtonClickListener, CunPartnerAccountStatusListener, XRecyclerView.LoadingListener {
    private View backView;
    private View toolbar;
    private SearchView searchView;
    private XRecyclerView xRecyclerView;
    private CustomerSearchAdapter adapter;
    private ImageView filterCustomer;
    private ImageView filterTipCloseTv;
    private TextView emptyTv;
    private ProgressView progressView;
    private TextView noticeTv;
    private ImageView addCustomer;
    private TextView searchHintTv;
    private TextView filterTipTv;
    private ImageView searchHintIcon;
    private View filterViewLayout;
    private TextView filterCustomerNumTv;
    /**
     * Preset tag filter from the arguments or the selection helper. Zero means no tag filter: it
     * then is not sent to the controller, and the filter button stays visible.
     */
    private long tagValue;
    /**
     * Display name of the active filter. When it is blank, no filter banner is shown and customers
     * pushed in by "add" change messages are inserted into the list.
     */
    private String filterParamsName;
    private CustomerController customerController;
    /**
     * Set once cached rows are shown, so that a later failed network refresh keeps them instead of
     * replacing them with the error notice.
     */
    private boolean hasLoadCache;
    private AccountCAService accountCAService;
    private View maskViewLayout;
    private CommonAccountService accountService;
    private CustomerEventListener customerEventListener;
    /**
     * Created with the field, so it is non-null when onCreate registers it and onDestroy removes
     * it.
     */
    private CustomerWeexViewEventListener weexViewEventListener = new CustomerWeexViewEventListener();
    public CunWeexView getCunWeexView() {
        return cunWeexView;
    }

    public boolean posCustomerType;
    public boolean isMultipleSelectMode;

    private CunPartnerAccountService cunPartnerAccountService;

    /**
     * True when the fragment is hosted as its own screen. The cached list is then skipped and only
     * the network result is shown.
     */
    private boolean isActivity = false;
    public boolean isNeedBack = false;
    private CunWeexView cunWeexView;


    /**
     * 显示底部确定 选择栏
     */
    @Nullable
    LinearLayout bottomConfirmLinerLayout;

    @Nullable
    TextView chooserCountTextView;
    /**
     * Fills the multiple-select footer, e.g. a count of 3 gives "添加 3 位客户". The text view exists
     * only in the multiple-select layout, hence the null check.
     */
    private void setChooserCountTextView(int count){
        if(chooserCountTextView!=null){
            String text = String.format("添加 %s 位客户",count);
            chooserCountTextView.setText(text);
        }
    }

    @Nullable
    TextView confirmButton;
    @Nullable
    TextView selectAllButton;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; every mode reads its switches from it.
        isActivity = getArguments().getBoolean("isActivity");
        posCustomerType = getArguments().getBoolean("posCustomerType",false);
        filterParamsName = getArguments().getString("valueName");
        isMultipleSelectMode = getArguments().getBoolean("isMultipleChoiceMode",false);
        //是否需要返回 按钮（不是作为Fragment而是作为Activity存在的时候需要返回按钮)
        isNeedBack = getArguments().getBoolean("is_need_back",false);

        HashMap<String, Object> params = new HashMap<>();
        tagValue = getArguments().getLong("tagValue");
        String extend = getArguments().getString("extend");

        // In multiple-select mode, non-blank values held by the selection helper take precedence
        // over the arguments for the filter name, tag and extend string.
        if(isMultipleSelectMode){
            CustomerTraceUtil.widgetUsed("SelectCustomerModel", null);
            if(StringUtil.isNotBlank(CustomerMultipleSelectHelper.getInstance().valueName)){
                filterParamsName = CustomerMultipleSelectHelper.getInstance().valueName ;
            }
            if(StringUtil.isNotBlank(CustomerMultipleSelectHelper.getInstance().tagValue)){
                // If the helper's tag is not a number, the exception is printed and the tagValue
                // from the arguments stays in force.
                try {
                    tagValue = Long.parseLong(CustomerMultipleSelectHelper.getInstance().tagValue) ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(StringUtil.isNotBlank(CustomerMultipleSelectHelper.getInstance().extend)){
                extend = CustomerMultipleSelectHelper.getInstance().extend;
            }
        }

        // Only filters that are actually present go into the map, so an unset tag or extend string
        // adds no parameter.
        if(tagValue != 0){
            params.put("tagValue", tagValue);
        }
        if(StringUtil.isNotBlank(extend)){
            String extendParams = buildExtendsParams(extend);
            if(StringUtil.isNotBlank(extendParams)){
                params.put("extend",extendParams);
            }
        }
        // The controller holds this fragment and the filter map. Later query, station id and
        // paging calls all act on this one instance.
        customerController = new CustomerController(this);
        customerController.setFilterParams(params);

        accountCAService = BundlePlatform.getService(AccountCAService.class) ;
        accountService =  BundlePlatform.getService(CommonAccountService.class);
        cunPartnerAccountService = BundlePlatform.getService(CunPartnerAccountService.class);
        customerEventListener = new CustomerEventListener();
        if(customerEventListener != null){
            WVEventService.getInstance().addEventListener(customerEventListener);
        }

        if(weexViewEventListener!= null){
            WVEventService.getInstance().addEventListener(weexViewEventListener);
        }

        // Matches the onEventMainThread handlers below. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void doActivityCreated(Bundle savedInstanceState) {

    }

    /**
     * The multiple-select layout adds the footer, select-all button and "show selected" checkbox.
     * initView looks those up only in that mode, and initData needs the views that initView binds,
     * so the order matters.
     */
    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if(isMultipleSelectMode){
            view = inflater.inflate(R.layout.customer_tabs_fragment_mult_choice, container, false);
        }else {
            view = inflater.inflate(R.layout.customer_tabs_fragment, container, false);
        }
        initView(view);
        initData();
        return view;
    }

    @Nullable
    private CheckBox filterSelectedCheckBox;

    @Nullable
    private View checkBoxLayout;

    /**
     * Binds views, sets visibility for the current mode and wires the click, search and paging
     * listeners. It runs before initData, which sets the adapter and starts the first refresh.
     */
    private void initView(View view) {
        if(isMultipleSelectMode){
            filterSelectedCheckBox = view.findViewById(R.id.customer_show_has_selected_check_box);
            checkBoxLayout = view.findViewById(R.id.customer_show_has_selected_check_box_frame_layout);
            chooserCountTextView = view.findViewById(R.id.tv_chooser_count);
            confirmButton = view.findViewById(R.id.bt_confirm);
            selectAllButton = view.findViewById(R.id.bt_select_all);
            bottomConfirmLinerLayout = view.findViewById(R.id.bottom_confirm_ll);
            // The helper reports selection count changes back through onSelectedCountUpdate.
            CustomerMultipleSelectHelper.getInstance().setListener(this);
            if(StringUtil.isNotBlank(CustomerMultipleSelectHelper.getInstance().confirmText) && confirmButton != null){
                confirmButton.setText(CustomerMultipleSelectHelper.getInstance().confirmText);
            }
            setChooserCountTextView(0);
            if(selectAllButton!=null){
                selectAllButton.setOnClickListener(this);
            }
            confirmButton.setOnClickListener(this);
            if(filterSelectedCheckBox != null){
                filterSelectedCheckBox.setOnCheckedChangeListener(this);
            }
            if(checkBoxLayout!=null){
                checkBoxLayout.setOnClickListener(this);
            }
        }
        backView = view.findViewById(R.id.customer_tab_fragment_back);
        maskViewLayout = view.findViewById(R.id.customer_water_mask_view);
        xRecyclerView = view.findViewById(R.id.customer_recycler_view) ;
        filterCustomer = view.findViewById(R.id.customer_filter);
        addCustomer = view.findViewById(R.id.customer_add);
        filterTipCloseTv = view.findViewById(R.id.customer_filter_notice_close_img);
        progressView = view.findViewById(R.id.customer_progress_view);
        emptyTv = view.findViewById(R.id.customer_empty_tv) ;
        noticeTv = view.findViewById(R.id.customer_notice_tv);
        filterTipTv = view.findViewById(R.id.customer_filter_notice_filter_tip_tv);
        filterCustomerNumTv = view.findViewById(R.id.customer_filter_notice_filter_customer_num);
        noticeTv = view.findViewById(R.id.customer_notice_tv);
        filterViewLayout = view.findViewById(R.id.customer_filter_notice_layout);
        toolbar = view.findViewById(R.id.customer_toolbar);
        searchView = view.findViewById(R.id.customer_search_view);
        searchHintTv = view.findViewById(R.id.customer_search_hint_tv);
        searchHintIcon = view.findViewById(R.id.customer_search_hint_icon);
        cunWeexView = view.findViewById(R.id.customer_weex_view);
        cunWeexView.setLoadFromCacheEnable(false);
        WatermarkUtils.setWatermarkDrawableRes(maskViewLayout,R.color.cun_waster_mask_text_color, R.color.transparent);
        // Recolours the platform search field's text and clear icon white. Both views are looked
        // up first, and any cast failure is only printed.
        if(searchView.findViewById(R.id.search_src_text)!= null && searchView.findViewById(R.id.search_close_btn)!=null){
            try {
                ((ImageView)searchView.findViewById(R.id.search_close_btn)).setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                ((TextView)searchView.findViewById(R.id.search_src_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Standalone uses (selection or quick-add) show a back button and an optional title from
        // the launching intent. The filter button is hidden when a preset filter name or tag
        // already fixes the filter.
        if(isMultipleSelectMode || posCustomerType){
            if(StringUtil.isNotBlank(getActivity().getIntent().getStringExtra("title"))) ((TextView)view.findViewById(R.id.customer_title)).setText(getActivity().getIntent().getStringExtra("title"));
            backView.setVisibility(View.VISIBLE);
            filterTipCloseTv.setVisibility(View.GONE);
            filterCustomer.setVisibility(StringUtil.isBlank(filterParamsName) && tagValue == 0 ? View.VISIBLE : View.GONE);
            if(isMultipleSelectMode){
                addCustomer.setVisibility(View.GONE);
            }
        }else {
            backView.setVisibility(View.GONE);
        }
        // Checked after the mode branch so an explicit back request also applies to the tab mode,
        // which otherwise hides the button.
        if(isNeedBack){
            backView.setVisibility(View.VISIBLE);
        }
        // Expanding and then clearing focus keeps the search field open without the field holding
        // focus when the page opens.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh calls onRefresh and scrolling to the end calls onLoadMore.
        xRecyclerView.setLoadingListener(this);
        addCustomer.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        filterTipCloseTv.setOnClickListener(this);
        filterCustomer.setOnClickListener(this);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The notice text acts as a retry: it shows the list area again and starts a fresh pull
        // refresh.
        noticeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContentView();
                xRecyclerView.refresh();
            }
        });
    }



    /**
     * Hiding and showing a fragment does not run its pause and resume callbacks, so they are
     * called here. Resume only runs while this fragment's tab is selected, matching the check
     * inside onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
          onPause();
        }else {
            if(BundlePlatform.getService(HomeTabService.class).isSelectedTab(CustomerTabFragment.class.getName())){
                onResume();
            }
        }
    }

    /**
     * Runs once the views exist. It creates the adapter for the current mode, may show cached
     * rows, registers for account and customer-change messages, then starts the first refresh.
     */
    private void initData() {
        adapter = new CustomerSearchAdapter();
        adapter.setPosCustomerType(posCustomerType);
        adapter.setMultipleChoiceMode(isMultipleSelectMode);
        xRecyclerView.setAdapter(adapter);


        if(!isActivity){
            loadCacheData();
        }
        // Paired with unRegisterAccountStatusListener and unregisterMessageReceiver in onDestroy.
        cunPartnerAccountService.registerAccountStatusListener(this);
        BundlePlatform.registerMessageReceiver(CustomersChangeMessage.class,customerChangeReceiver);
        xRecyclerView.refresh();


        if(isMultipleSelectMode){
            // In multiple-select mode, a helper type of "market" also asks CustomerModel to query
            // which customers have marketing records.
            if("market".equals(CustomerMultipleSelectHelper.getInstance().type)){
                CustomerModel.queryHasMarketingCustomers();
            }
        }
    }

    /**
     * Turns "key:value" items separated by commas into a JSON map from each key to its list of
     * values. For example, "t:1,t:2,a:x" gives t mapped to ["1","2"] and a mapped to ["x"]. Items
     * without a colon are skipped. Null is returned when the input is blank, a single item has no
     * colon, or nothing was collected.
     */
    private String buildExtendsParams(String extend){
        Map<String,List<String>> params = new HashMap<>();
        if(StringUtil.isBlank(extend)){
            return null;
        }
        if(extend.contains(",")){
            String[] items = extend.split(",");
            for(int i = 0 ; i < items.length; i++){
                String item = items[i];
                //如果含有key
                if(item.contains(":")){
                    // The limit of -1 keeps an empty value, so "t:" yields the value "". Only the
                    // text between the first and second colon is used as the value.
                    String[] keyValue = item.split(":", -1);
                    if(params.containsKey(keyValue[0])){
                        params.get(keyValue[0]).add(keyValue[1]);
                    }else {
                        List<String> list = new ArrayList<>();
                        list.add(keyValue[1]);
                        params.put(keyValue[0],list);
                    }
                }
            }
        }else {
            //如果含有没有,
            //如果含有key
            if(extend.contains(":")){
                String[] keyValue = extend.split(":", -1);
                List<String> list = new ArrayList<>();
                list.add(keyValue[1]);
                params.put(keyValue[0],list);
            }else {
                return null;
            }
        }
        // Covers comma lists in which no item had a colon, e.g. "a,b".
        if(params.isEmpty()){
            return null;
        }
        return JSONObject.toJSONString(params);
    }

    /**
     * Shows the last cached customer list without waiting for the network. It does nothing unless
     * the user is logged in and a station with a non-blank id is known.
     */
    private void loadCacheData(){
        if (!accountService.isLogin() || accountCAService == null || accountCAService.getStation() == null || !StringUtil.isNotBlank(accountCAService.getStation().id)) {
            return;
        }
        ThreadPool.getInstance();
        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {

                // The cache is read off the main thread, and the result goes back to the UI thread
                // only if rows exist and the fragment is still attached to an activity.
                List<SimpleCustomerQueryData.CustomersResult> cacheList = SpCacheUtil.getInstance()
                        .getArrayObject(Constant.getObjectCacheName("CUSTOMER_LIST_CACHE"), SimpleCustomerQueryData.CustomersResult.class);
                Activity activity = getActivity();
                if(cacheList != null && !cacheList.isEmpty() && activity != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showContentView();
                            adapter.setData(cacheList);
                            hasLoadCache = true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Called from onRefresh. The guards run in order: not logged in, then missing user profile,
     * then missing station. Each guard leaves the list with a notice or a re-login request. Only
     * when all pass does the controller get the station id and start a first-page request.
     */
    private void loadCustomerData(){
        if(!accountService.isLogin()){
            //无法加载列表，请登录
            showNoticeView("未登录");
            // Stops the pull-to-refresh spinner, since no request will finish it.
            if(xRecyclerView != null) xRecyclerView.refreshComplete();
            return;
        }
        if(accountCAService!= null){
            if(accountCAService.getUserProfile() == null){
                // With the account service present but no profile, it asks for a new login and
                // stops here without requesting data.
                cunPartnerAccountService.reLogin();
                return;
            }
        }else{
            showNoticeView("未登录");
            if(xRecyclerView != null) xRecyclerView.refreshComplete();
            return;
        }
        if(accountCAService==null|| accountCAService.getStation() == null || !StringUtil.isNotBlank(accountCAService.getStation().id)){
            showNoticeView("数据为空");
            if(xRecyclerView != null) xRecyclerView.refreshComplete();
            return;
        }else{
            // The station id must be numeric for Long.parseLong. It is set on every refresh, so a
            // station change is picked up.
            customerController.setStationId(Long.parseLong(accountCAService.getStation().id));
        }
        customerController.refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab host can resume this fragment while another tab is in front. Page tracking and
        // status bar styling happen only when this tab is selected.
        if(!BundlePlatform.getService(HomeTabService.class).isSelectedTab(CustomerTabFragment.class.getName())){
            return ;
        }
        xRecyclerView.requestFocus();
        BundlePlatform.getService(TraceService.class).pageAppear(this);
        // Sets a solid status bar colour with zero translucency for this page's host activity.
        new StatusBarUtil.Builder()
                .setStatusBarColor(Color.parseColor("#065EE2"))
                .setAppliedInFixStatusBarTypePage(true)
                .setTranslucentAlpha(0)
                .build()
                .apply(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes every registration from onCreate and initData, and tells the selection helper and
     * controller to release their state.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if(customerEventListener != null){
            WVEventService.getInstance().removeEventListener(customerEventListener);
        }
        if(weexViewEventListener != null){
            WVEventService.getInstance().removeEventListener(weexViewEventListener);
        }
        EventBus.getDefault().unregister(this);
        if(CustomerMultipleSelectHelper.getInstance()!=null)CustomerMultipleSelectHelper.getInstance().onDestroy();
        customerController.release();
        BundlePlatform.getService(TraceService.class).pageDestroyed(this);
        cunPartnerAccountService.unRegisterAccountStatusListener(this);
        BundlePlatform.unregisterMessageReceiver(CustomersChangeMessage.class,customerChangeReceiver);
    }

    /**
     * Dispatches on view identity. Views that are not bound in the current layout stay null, so
     * their branches are never matched.
     */
    @Override
    public void onClick(View view) {
        if(addCustomer == view){
            if(posCustomerType){
                showAddCustomerDialog();
            }else {
                RouterAnimHelper.route(getContext(), "https://h5.m.taobao.com/app/villager/edit/index.html?model=add",null);
            }
            CustomerTraceUtil.widgetUsed("AddCustomer", null);
        }else if(filterCustomer == view){
            showShadow(true);
            if(customerFilterControl == null){
                // The filter popup height is the screen height minus 56 dp, e.g. 1920 px at
                // density 3 gives 1920 − 168 = 1752 px. The popup is built once and reused, so its
                // selections remain across openings.
                int hight = UIHelper.getScreenHeight(getContext()) - UIHelper.dip2px(getContext(),56);
                customerFilterControl = new CustomerSearchFilterControl(getContext(),hight);
                customerFilterControl.setOnDismissListener(this);
                customerFilterControl.setListener(this);
            }
            customerFilterControl.show(searchView);
            CustomerTraceUtil.widgetUsed("CustomerFilter", null);
        }else if(filterTipCloseTv == view){
            hideFilterNoticeView();
            filterParamsName = null;
            customerController.setFilterParams(null);
            if(customerFilterControl != null){
                customerFilterControl.reset();
            }
            customerController.refreshData();
        }else if(toolbar == view){
            xRecyclerView.refresh();
        }else if(selectAllButton==view){
            if(adapter!=null){
                adapter.selectedAllCustomers();
            }
        }else if(confirmButton ==view){
            CustomerTraceUtil.widgetUsed("SelectOK",null);
            // With a route URL, the selected customers are passed on as a context parameter to
            // that page. Otherwise they go back to the caller as a JSON extra in the result
            // intent, and this screen closes.
            if(CustomerMultipleSelectHelper.getInstance()!=null){
                if(StringUtil.isNotBlank(CustomerMultipleSelectHelper.getInstance().routeUrl)){
                    UrlBuilder urlBuilder = new UrlBuilder();
                    urlBuilder.setPath(CustomerMultipleSelectHelper.getInstance().routeUrl)
                            .addContextParameter("selectCustomers",CustomerMultipleSelectHelper.getInstance().getSelectedCustomer());
                    BundlePlatform.route(getContext(), urlBuilder.build(), null);
                }else {
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("selectCustomers",CustomerMultipleSelectHelper.getInstance().getJsonString());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }else if(view == checkBoxLayout){
            //超出check box区域也加入点击事件
            if(filterSelectedCheckBox!=null){
                // Makes the whole row around the checkbox toggle it, which in turn runs
                // onCheckedChanged.
                filterSelectedCheckBox.performClick();
            }
        }
    }

    /**
     * Builds the quick-add dialog with name and phone fields. Auto-dismiss is off, so a failed
     * check or a failed request keeps the dialog open with a toast. Only cancel or a successful
     * creation closes it.
     */
    private void showAddCustomerDialog(){
        View userView1 = LayoutInflater.from(getContext()).inflate(R.layout.customer_pos_add_customer_input_view,null);
        final EditText nameEdit = userView1.findViewById(R.id.customer_pos_add_customer_name_edit);
        final EditText phoneEdit = userView1.findViewById(R.id.customer_pos_add_customer_phone_edit);


        final CunPartnerDialog cunPartnerDialog = new CunPartnerDialog.Builder().build();
        cunPartnerDialog.builder.setTitle("创建新客户")
                .setLeftButtonText("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cunPartnerDialog!=null){
                            cunPartnerDialog.dismiss();
                        }
                    }
                })
                .setUserDefineView(userView1)
                .setCanAutoDismiss(false)
                .setRightButtonText("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: name present, phone present, then exactly 11
                        // characters. For example, a 10-digit phone passes the second check but
                        // fails the third.
                        if(StringUtil.isBlank(nameEdit.getText().toString())){
                            Toast.makeText(getContext(),"请先用户姓名", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(StringUtil.isBlank(phoneEdit.getText().toString())){
                            Toast.makeText(getContext(),"请先输入手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(phoneEdit.getText().toString().length()!=11){
                            Toast.makeText(getContext(),"输入手机号位数有误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        customerController.fastAddCustomer(nameEdit.getText().toString(), phoneEdit.getText().toString(), new CustomerController.PosAddCustomerCallback() {
                            @Override
                            public void onFailure(String msg) {
                                Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String userId, String userName, String userMobile) {
                                if (cunPartnerDialog != null) {
                                    cunPartnerDialog.dismiss();
                                }
                                Toast.makeText(getContext(), "已成功创建并选择该客户", Toast.LENGTH_SHORT).show();
                                // The new customer's id and name go back to the calling activity
                                // as the result, and this screen closes.
                                Intent intent = getActivity().getIntent();
                                intent.putExtra("userId",userId);
                                intent.putExtra("userName",userName);
                                getActivity().setResult(Activity.RESULT_OK,intent);
                                getActivity().finish();
                            }
                        });
                    }
                })
                .setOnDialogShowListener(new CunPartnerDialog.Builder.OnDialogStatusListener() {
                    @Override
                    public void onShow() {
                        // The 100 ms delay lets the dialog finish showing before the name field
                        // takes focus and the soft keyboard is forced open.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nameEdit.setFocusable(true);
                                nameEdit.setFocusableInTouchMode(true);
                                nameEdit.requestFocus();

                                InputMethodManager imm = (InputMethodManager) nameEdit.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED);
                            }
                        }, 100);

                    }

                    @Override
                    public void onDismiss() {
                        // Clears focus and hides the keyboard using the field's window token, so
                        // the keyboard does not stay up after the dialog closes.
                        nameEdit.clearFocus();

                        InputMethodManager imm = (InputMethodManager) nameEdit.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(),0);
                    }
                });
        cunPartnerDialog.show(getActivity());
    }

    /**
     * Sets the query and reloads from the first page. It returns true so the search view takes no
     * default submit action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        customerController.setQueryString(query);
        showProgressView();
        customerController.refreshData();
        return true;

    }

    /**
     * Each text change starts a new first-page query. Empty text clears the query and shows the
     * hint again, so deleting the text reloads the unfiltered list.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            customerController.setQueryString(null);
            showProgressView();
            customerController.refreshData();
            searchHintTv.setVisibility(View.VISIBLE);
            searchHintIcon.setVisibility(View.VISIBLE);
            return true;
        } else {
            searchHintTv.setVisibility(View.GONE);
            searchHintIcon.setVisibility(View.GONE);
            showProgressView();
            customerController.setQueryString(newText);
            customerController.refreshData();
            return true;
        }
    }

    @Override
    public void onRefresh() {
        loadCustomerData();

    }


    @Override
    public void onLoadMore() {

        customerController.loadMoreData();
    }

    /**
     * Appends the next page to the rows already shown, then ends the load-more indicator.
     */
    public void onLoadMoreSuccess(List<SimpleCustomerQueryData.CustomersResult> newData) {
        showContentView();
        adapter.addData(newData);
        xRecyclerView.loadMoreComplete();
    }

    public void onLoadMoreFailure() {
        Toast.makeText(getContext(), "加载更多失败", Toast.LENGTH_SHORT).show();
        xRecyclerView.loadMoreComplete();
    }

    /**
     * Marks the list as finished so scrolling stops asking for more. showContentView clears this
     * flag again for the next list.
     */
    public void onHasNoMore() {
        xRecyclerView.setNoMore(true);
        Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
        xRecyclerView.loadMoreComplete();
    }

    /**
     * Replaces the rows with the first page and updates the filter banner with the count from the
     * response. The banner appears only when a filter name is set.
     */
    public void onRefreshSuccess(List<SimpleCustomerQueryData.CustomersResult> newData,String customerNum) {
        showContentView();
        showFilterNoticeView(filterParamsName,customerNum);
        adapter.setData(newData);
        xRecyclerView.refreshComplete();
    }

    /**
     * With cached rows on screen those rows stay visible. Otherwise the error notice replaces the
     * list. A toast is shown in both cases.
     */
    public void onRefreshFailure() {
        xRecyclerView.refreshComplete();
        if(!hasLoadCache){
            showNoticeView(getString(R.string.customer_customer_error));
        }else{
            showContentView();
        }
        UIHelper.showToastAsCenter(getContext(), "网络不给力");
    }

    public void onLoadDataEmpty() {
        xRecyclerView.refreshComplete();
        showEmptyView();
        // A filtered query with no results still shows its banner, with a count of "0".
        showFilterNoticeView(filterParamsName,"0");

    }

    /**
     * Clears the rows and the filter banner while a new query is running. The banner comes back in
     * onRefreshSuccess or onLoadDataEmpty.
     */
    public void showProgressView(){
        clearData();
        emptyTv.setVisibility(View.GONE);
        noticeTv.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.start();
        hideFilterNoticeView();
    }

    public void showEmptyView(){
        clearData();
        progressView.stop();
        progressView.setVisibility(View.GONE);
        noticeTv.setVisibility(View.GONE);
        emptyTv.setVisibility(View.VISIBLE);
    }

    /**
     * Returns before touching views when progressView is null, i.e. before initView has bound the
     * layout. The rows are still cleared if the adapter exists.
     */
    public void showNoticeView(String msg){
        clearData();
        if(progressView==null){
            return;
        }
        progressView.stop();
        progressView.setVisibility(View.GONE);
        emptyTv.setVisibility(View.GONE);
        noticeTv.setVisibility(View.VISIBLE);
        noticeTv.setText(msg);
        hideFilterNoticeView();
    }

    /**
     * A blank filter name leaves the banner as it is. onFilterConfirm stores "" when the popup
     * gives no names, so such filters show no banner.
     */
    public void showFilterNoticeView(String filterName,String customerNum){
        if(StringUtil.isBlank(filterName)){
            return;
        }
        filterTipTv.setText(filterName);
        filterCustomerNumTv.setText(customerNum);
        filterViewLayout.setVisibility(View.VISIBLE);
    }

    public void hideFilterNoticeView(){
        filterCustomerNumTv.setText("");
        filterTipTv.setText("");
        filterViewLayout.setVisibility(View.GONE);
    }

    public void showContentView(){
        if(progressView==null){
            return;
        }
        progressView.stop();
        progressView.setVisibility(View.GONE);
        emptyTv.setVisibility(View.GONE);
        noticeTv.setVisibility(View.GONE);
        xRecyclerView.setVisibility(View.VISIBLE);
        // Resets the no-more flag so a freshly shown list can page again.
        xRecyclerView.setNoMore(false);
    }
    private CustomerSearchFilterControl customerFilterControl;
    @Override
    public void onDismiss() {
        showShadow(false);
    }

    /**
     * Dims the whole activity window to 40% alpha while the filter popup is open. onDismiss
     * restores full alpha.
     */
    public void showShadow(boolean flag){
        if(flag){
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.4f;
            getActivity().getWindow().setAttributes(lp);
        }else {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
    }


    /**
     * Empties the list through the adapter. It does nothing before initData has created the
     * adapter.
     */
    public void clearData(){
        if(adapter==null){
            return;
        }
        adapter.setData(null);
    }

    @Override
    public void onFilterConfirm(HashMap<String, Object> filterParams) {
        showProgressView();
        if(filterParams.containsKey("filterNames")){
            filterParamsName = (String) filterParams.get("filterNames");
            filterParams.remove("filterNames");
        }else {
            filterParamsName = "";
        }
        customerController.setFilterParams(filterParams);
        customerController.refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.getService(TraceService.class).pageDisAppear(this);
    }

    @Override
    public void onCancel() {

    }

    /**
     * Closes the hosting activity when the account logs out.
     */
    @Override
    public void onLogout() {
        getActivity().finish();
    }

    /**
     * Applies customer changes broadcast elsewhere in the app without a reload. The message
     * carries JSON whose "param" field is itself a JSON string. "delete" removes the matching row.
     * "add" inserts only when no filter is active, since the new customer may not match it. Other
     * types and any parse errors are ignored.
     */
    private MessageReceiver<CustomersChangeMessage> customerChangeReceiver = new MessageReceiver<CustomersChangeMessage>() {
        @Override
        public void onMessage(CustomersChangeMessage message) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(message.params);
                String param = jsonObject.getString("param");
                if(param != null && adapter != null){
                    CustomerChangeParams params = JSONObject.parseObject(param, CustomerChangeParams.class);
                    if(params != null){
                        if("delete".equals(params.getType())){
                            adapter.removeItem(params);
                        }else if("add".equals(params.getType())){
                            if (StringUtil.isBlank(filterParamsName)) {
                                adapter.addItem(params);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Called by the selection helper whenever the number of chosen customers changes.
     */
    @Override
    public void onSelectedCountUpdate(int count) {
         setChooserCountTextView(count);
    }

    @Keep
    public void onEventMainThread(CustomerWeexHeightMessage message) {
        if(message == null || cunWeexView == null){
            return;
        }
        if(message.sectionHeight != 0){
            cunWeexView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = cunWeexView.getLayoutParams();
            layoutParams.height = message.sectionHeight;
            cunWeexView.setLayoutParams(layoutParams);
        }else {
            cunWeexView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws all rows so that changes to shared selection state appear.
     */
    @Keep
    public void onEventMainThread(CustomerNotifyEvent event) {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Checking shows only the customers already selected. The current page list is stored in the
     * controller first, and refresh and paging are turned off, since the selected set is not a
     * server page. Unchecking puts the stored list back and turns paging on again. If nothing was
     * stored, nothing changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            CustomerTraceUtil.widgetUsed("HasSelect",null);
            if(CustomerMultipleSelectHelper.getInstance()!=null){
                if(customerController!=null){
                    customerController.setTempCustomerList(adapter.getData());
                }
                // A copy of the selected customers is passed, so changes the adapter makes to its
                // list do not reach the helper's collection.
                adapter.setData(new ArrayList<>(CustomerMultipleSelectHelper.getInstance().getSelectedCustomer()));
                xRecyclerView.setPullRefreshEnabled(false);
                xRecyclerView.setLoadingMoreEnabled(false);
            }else {
                Toast.makeText(getContext(),"未知错误", Toast.LENGTH_SHORT).show();
            }
        }else {
            if(customerController.getTempCustomerList()!=null){
                this.adapter.setData(customerController.getTempCustomerList());
                xRecyclerView.setPullRefreshEnabled(true);
                xRecyclerView.setLoadingMoreEnabled(true);
            }
        }
    }
}
