/*
 * Hosts the service-order list screen on top of the shared order-list base activity. It filters
 * the list either by a service type chosen from a title drop-down or, in search mode, by a query
 * string or villager id over a selectable year. Intent data is read before creation and again on
 * each new intent. Every filter change funnels through updateWholePage, which caches the current
 * list tab, writes a JSON condition to OrderEngine, redraws the title and rebuilds the tab strip
 * and list. SELECTED_INDEX, isSearch, selectYear and pageTabCache are state shared by the title
 * menu, the year picker and those update steps, while account-message and EventBus registrations
 * made in onCreate are released in onDestroy.
 */
package com.taobao.cun.bundle.order.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.order.kit.component.biz.SubHolder;
import com.taobao.android.order.kit.render.CellHolderIndexImp;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.android.trade.provider.ImageProvider;
import com.taobao.cun.bundle.account.AccountMessage;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.order.CtOrderRefreshMessage;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.controller.ServiceOrderController;
import com.taobao.cun.bundle.order.model.ServiceTypeModel;
import com.taobao.cun.bundle.order.model.bean.ServiceTypeResult;
import com.taobao.cun.bundle.order.provider.AppProvider;
import com.taobao.cun.bundle.order.provider.ClientHolderProvider;
import com.taobao.cun.bundle.order.provider.LogProvider;
import com.taobao.cun.bundle.order.provider.NavigateProvider;
import com.taobao.cun.bundle.order.provider.ProfileClickProvider;
import com.taobao.cun.bundle.order.provider.ProfileTimeProvider;
import com.taobao.cun.bundle.order.provider.ProfileWarnProvider;
import com.taobao.cun.bundle.order.provider.RecommendViewProvider;
import com.taobao.cun.bundle.order.provider.TabsManagerProvider;
import com.taobao.cun.bundle.order.util.StorageUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.datePicker.DateTimePickerDialog;
import com.taobao.cun.ui.guideview.CustomTarget;
import com.taobao.cun.ui.guideview.OnSpotlightEndedListener;
import com.taobao.cun.ui.guideview.Spotlight;
import com.taobao.cun.ui.toolbar.CunToolbarUtil;
import com.taobao.cun.ui.toolbar.data.CunToolbarDefaultValue;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.order.OrderEngine;
import com.taobao.order.cell.CellType;
import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.IActivityHelper;
import com.taobao.order.common.IEventRegister;
import com.taobao.order.common.helper.FrameHolderIndexImp;
import com.taobao.order.list.LimitDialogHelper;
import com.taobao.order.list.OrderCoreListActivity;
import com.taobao.order.list.OrderListManager;
import com.taobao.order.list.utils.OrderTools;
import com.taobao.tao.purchase.inject.InjectEngine;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@TrackAnnotation(pageName = "Page_Cun_Partner_Service_Order", spm = "9043532")
@BundleAction(uri = "serviceorder/list")
public class CTOrderListActivity extends OrderCoreListActivity {

    /**
     * Position of the active service type in serviceTypeResult's search list. It indexes that list
     * directly, so it must stay within its bounds, and it is also the key into pageTabCache.
     */
    private int SELECTED_INDEX = 0;
    public String spm;
    /**
     * Service-type configuration loaded in parseIntnet; the title, menu and update steps read its
     * search list without null checks, so it must be set before they run.
     */
    private ServiceTypeResult serviceTypeResult;
    private TitleMenu titleMenu;
    private TextView titleTextView;
    private ImageView searchView;
    /**
     * Query text from the intent; when set it turns on search mode and is sent as queryString both
     * in the engine condition and on the search page link.
     */
    private String searchKey;
    private String villagerMirrorId;
    /**
     * Set true whenever the intent carries a query or villager id, and set back to false only when
     * a service type is picked from the title menu.
     */
    private boolean isSearch = false;
    private IEventRegister mEventRegister;
    private LimitDialogHelper mLimityHelper;
    private MessageReceiver<AccountMessage> loginMsgReceiver;
    /**
     * Maps a service-type index to the code of the list tab last shown under it, so switching back
     * to a type reopens that tab; it is seeded from the serviceOrderListType intent parameter.
     */
    private HashMap<Integer, String> pageTabCache = new HashMap<Integer, String>();

    /**
     * Ignores titles set through this method; the visible title is titleTextView, which
     * updateTitle fills.
     */
    @Override
    public void setTitle(String title) {
    }

    /**
     * Creates the limit dialog helper on first use and reuses it for every later toggle.
     */
    @Override
    public void setLimitViewVisible(boolean visible) {
        if (mLimityHelper == null) {
            mLimityHelper = new LimitDialogHelper(this);
        }
        mLimityHelper.setDialogVisible(visible);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent fields are parsed before super.onCreate, so search state, the selected index and
        // the cached tab code are already set when base-class creation runs.
        parseIntnet();
        super.onCreate(savedInstanceState);

        // The framework action bar is hidden because the title is drawn into the order_top_bar
        // layout instead.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        initView();
        initTitle();
        register();
        // Needs initView and initTitle to have run first, because it reads the year picker state
        // and writes into titleTextView.
        updateWholePage();
        // Scrolling is posted with a delay so it acts after the freshly rebuilt tabs have been
        // laid out and measured.
        updateTabLocation();
        // Subscribes onEventMainThread so a CtOrderRefreshMessage rebuilds the page; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Previous values are kept so the page is rebuilt only when the query or villager id
        // actually changed; reopening with the same values keeps the current list.
        String lastSearchKey = StringUtil.defaultIfBlank(searchKey);
        String lastVillagerMirrorId = StringUtil.defaultIfBlank(villagerMirrorId);
        searchKey = StringUtil.defaultIfBlank(intent.getStringExtra("queryString"));
        villagerMirrorId = StringUtil.defaultIfBlank(intent.getStringExtra("villagerMirrorId"));
        // A new intent can turn search mode on but never off.
        if (StringUtil.isNotBlank(searchKey) || StringUtil.isNotBlank(villagerMirrorId)) {
            isSearch = true;
        }
        if (!lastSearchKey.equals(searchKey) || !lastVillagerMirrorId.equals(villagerMirrorId)) {
            initView();
            updateWholePage();
        }
    }

    /**
     * Year picker widgets, found in initView and shown only in search mode.
     */
    private View yearPickerLayout, lastYearBtn, centerYearTextLayout;
    private TextView nextYearBtn, currentYearText;
    /**
     * selectYear is the year being filtered; currentDateYear is the calendar year at the time
     * initView ran and caps how far the next-year button can go.
     */
    private int selectYear, currentDateYear;
    /**
     * Zero means no pending start time; updateOrderEngine uses a non-zero value once as the range
     * start and then resets it to zero.
     */
    private long initLastYearMillions; // 外部传递的初始筛选时间

    /**
     * Finds the year picker views and, in search mode only, resets the selected year to the
     * current year and wires its three controls. Each call reattaches the listeners, which is why
     * onNewIntent can call it again.
     */
    private void initView() {
        yearPickerLayout = findViewById(R.id.order_year_picker);
        lastYearBtn = findViewById(R.id.order_year_picker_last_year_btn);
        nextYearBtn = (TextView)findViewById(R.id.order_year_picker_next_year_btn);
        centerYearTextLayout = findViewById(R.id.order_year_picker_current_year_layout);
        currentYearText = (TextView)findViewById(R.id.order_year_picker_current_year_text);
        if (yearPickerLayout != null && isSearch) {
            yearPickerLayout.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            currentDateYear = calendar.get(Calendar.YEAR);
            selectYear = currentDateYear;
            currentYearText.setText(String.format("%d", selectYear));
            // Starts with the next-year button in its limit color, because the selected year
            // equals the current year.
            nextYearBtn.setTextColor(Color.parseColor("#E1DFDF"));
            centerYearTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectYearDatePicker();
                }
            });
            lastYearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click moves one year back and reloads the list for that year.
                    selectYear--;
                    currentYearText.setText(String.format("%d", selectYear));
                    // Once the selection is below the current year, the next-year button switches
                    // to its active color.
                    if (selectYear < currentDateYear) {
                        nextYearBtn.setTextColor(Color.parseColor("#3B3B3B"));
                    }
                    updateWholePage();
                }
            });
            nextYearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks at the current year do nothing, so selectYear never passes
                    // currentDateYear through this button.
                    if (selectYear < currentDateYear) {
                        selectYear++;
                        currentYearText.setText(String.format("%d", selectYear));
                        if (selectYear >= currentDateYear) {
                            nextYearBtn.setTextColor(Color.parseColor("#E1DFDF"));
                        }
                        updateWholePage();
                    }
                }
            });
        } else {
            if (yearPickerLayout != null) {
                yearPickerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * After a delay, finds the selected tab's position and sums the widths of the tabs before it
     * plus its own. It then scrolls the strip just far enough that the tab's right edge meets the
     * screen edge.
     */
    private void updateTabLocation() { // 滚动使选中的tab可见
        // tryTimes is fixed at 1, so the delay is always 300 ms.
        int tryTimes = 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HorizontalScrollView hsv;
                LinearLayout tabLayout;
                hsv = (HorizontalScrollView)findViewById(R.id.order_type_scrollview);
                if (hsv == null) {
                    return;
                }
                tabLayout = (LinearLayout)hsv.findViewById(R.id.order_type_layout);
                if (tabLayout == null || getListManager() == null) {
                    return;
                }
                // A negative or out-of-range position means there is no matching tab view, and
                // nothing scrolls.
                int selectIndex = OrderTools.getPositionByBasicInfo(TabsManagerProvider.tabs,
                                                                    getListManager().getCurrentTab());
                if (selectIndex >= 0 && selectIndex < tabLayout.getChildCount()) {
                    int beforeSelectWidth = 0;
                    int selectViewWidth = 0;
                    View childView;
                    int screenWidth = Constants.screen_width;
                    // Also sets each tab's weight to 1 while measuring; the widths read here come
                    // from the last measure pass.
                    for (int i = 0; i < tabLayout.getChildCount(); i++) {
                        childView = tabLayout.getChildAt(i);
                        if (childView.getLayoutParams() != null) {
                            ((LinearLayout.LayoutParams)childView.getLayoutParams()).weight = 1.0f;
                        }
                        int childWidth = childView.getMeasuredWidth();
                        if (i < selectIndex) {
                            beforeSelectWidth += childWidth;
                        } else if (i == selectIndex) {
                            selectViewWidth = childWidth;
                        }
                    }
                    // Example: widths of 200, 250 and 300 px with the third tab selected and a 600
                    // px screen give a right edge of 750, so the strip scrolls to x = 150. If the
                    // edge already fits on screen, no scroll happens.
                    int selectIndexRight = beforeSelectWidth + selectViewWidth;
                    if (selectIndexRight > screenWidth) {
                        hsv.scrollTo(selectIndexRight - screenWidth, 0);
                    }
                }
            }
        }, 300 * tryTimes);
    }

    /**
     * Gives every tab in the strip an equal layout weight after the same 300 ms delay; each
     * child's params are cast to LinearLayout params.
     */
    private void updateTabWeight() { // tab平分
        int tryTimes = 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout tabLayout;
                tabLayout = (LinearLayout)findViewById(R.id.order_type_layout);
                if (tabLayout == null) {
                    return;
                }
                View childView;
                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                    childView = tabLayout.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)childView.getLayoutParams();
                    params.weight = 1.0f;
                }
            }
        }, 300 * tryTimes);
    }

    // 解析传过来的参数
    private void parseIntnet() {
        // Reads the search text, villager id, an optional start time, the service type and an
        // initial list tab from the launching intent, each through pickIntentParam.
        Intent intent = getIntent();
        if (intent != null) {
            searchKey = pickIntentParam(intent, "queryString");
            villagerMirrorId = pickIntentParam(intent, "villagerMirrorId");
            String searchLastMillions = pickIntentParam(intent, "searchLastMillions");
            if (StringUtil.isNotBlank(searchLastMillions)) {
                try {
                    // A value that cannot be parsed as a long is logged and leaves the start time
                    // at zero, so the default below applies.
                    initLastYearMillions = Long.parseLong(searchLastMillions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (StringUtil.isNotBlank(searchKey) || StringUtil.isNotBlank(villagerMirrorId)) {
                isSearch = true;
            }
            String serviceTypeTmp = pickIntentParam(intent, "serviceType");
            String serviceOrderListType = pickIntentParam(intent, "serviceOrderListType");
            // Loaded even when no search is requested, because the title menu and the service-type
            // filter both need it.
            serviceTypeResult = ServiceTypeModel.getServiceTypeResult(this);
            // Maps the requested service-type string to its index in the search list; the same
            // index keys pageTabCache below.
            SELECTED_INDEX = serviceTypeResult.getIndexByServiceType(serviceTypeTmp);
            if (StringUtil.isNotBlank(serviceOrderListType)) {
                pageTabCache.put(SELECTED_INDEX, serviceOrderListType);
            }
        }
        // Without a usable start time, it defaults to now minus 31536000000 ms, which is 365 days.
        if (initLastYearMillions == 0L) {
            long nowMillions = System.currentTimeMillis();
            initLastYearMillions = nowMillions - 31536000000L;
        }
    }

    /**
     * Returns the string extra when it is not blank, otherwise the same-named query parameter of
     * the intent URI, otherwise an empty string. A blank extra therefore does not hide a URI
     * value.
     */
    private String pickIntentParam(Intent intent, String key) {
        if (intent == null) {
            return "";
        }
        String res = intent.getStringExtra(key);
        if (StringUtil.isNotBlank(res)) {
            return res;
        }
        if (intent.getData() != null) {
            return StringUtil.defaultIfBlank(intent.getData().getQueryParameter(key));
        }
        return "";
    }

    @Override
    public void onNew() {
        super.onNew();
        // Registers the listed provider classes with InjectEngine under the orderList key, right
        // after the base class's onNew.
        InjectEngine.join("orderList",
                          AppProvider.class,
                          LogProvider.class,
                          ImageProvider.class,
                          ProfileClickProvider.class,
                          ProfileTimeProvider.class,
                          ProfileWarnProvider.class,
                          RecommendViewProvider.class,
                          NavigateProvider.class,
                          TabsManagerProvider.class,
                          ClientHolderProvider.class);
    }

    @Override
    public IEventRegister getEventRegister() {
        // Returns one lazily built CTEventRegister, so the base class and onDestroy work with the
        // same instance.
        return getEventRegisterInternal();
    }

    /**
     * 初始化标题
     * tabmenu
     */
    private void initTitle() {
        // Builds the title menu and the two custom title-bar views, then attaches them to the top
        // bar. titleTextView and searchView must exist before updateTitle or updateTabs run.
        titleMenu = new TitleMenu(this, serviceTypeResult);

        titleTextView = new TextView(this);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleTextView.setTextColor(Color.parseColor(CunToolbarDefaultValue.titleTextColor));
        int padding = UIHelper.dip2px(this, 5);
        titleTextView.setPadding(padding, padding, padding, padding);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setCompoundDrawablePadding(padding);
        RelativeLayout.LayoutParams lp =
            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextView.setLayoutParams(lp);
        // Shows the down arrow at first; updateTitleArrow changes nothing in search mode.
        updateTitleArrow(true);

        searchView = new ImageView(this);
        searchView.setScaleType(ImageView.ScaleType.FIT_XY);
        searchView.setAdjustViewBounds(true);
        Drawable searchBtn = getDrawableWithTint(R.drawable.serviceorder_title_search);
        searchView.setImageDrawable(searchBtn);
        // A margin of 10 dp, scaled by screen density, is applied on the right, top and bottom of
        // the search icon.
        int searchViewWidthPadding = (int)(Constants.screen_density * 10);
        RelativeLayout.LayoutParams rlp =
            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.rightMargin = searchViewWidthPadding;
        rlp.topMargin = searchViewWidthPadding;
        rlp.bottomMargin = searchViewWidthPadding;
        searchView.setLayoutParams(rlp);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page with the ordersearch type, passing along the current query
                // if there is one, then finishes this screen.
                UrlBuilder builder = new UrlBuilder();
                builder.setScheme("cunpartner").setHost("search/base").addParam("searchType", "ordersearch");
                if (StringUtil.isNotBlank(searchKey)) {
                    builder.addParam("queryString", searchKey);
                }

                RouterAnimHelper.route(CTOrderListActivity.this, builder.build(), null);
                finish();
            }
        });
        attachTitleView();
    }

    private void initUserGuide() {// 初始化helpr指示图
        SharedPreferences guidDialogSP = StorageUtil.getInstance().getSharedPreferences();
        if (guidDialogSP.getBoolean("service_order_guide", false)) {
            return;
        }
        searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                startUserGuide();
                searchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void startUserGuide() {
        ArrayList<CustomTarget> guideViewList = new ArrayList<CustomTarget>();
        guideViewList.add(new CustomTarget.Builder(this).setRadius(searchView.getWidth())
                                                        .setPoint(searchView)
                                                        .setView(R.layout.serviceorder_search_guide_view)
                                                        .build());
        guideViewList.add(new CustomTarget.Builder(this).setRadius(titleTextView.getWidth() / 2)
                                                        .setPoint(titleTextView)
                                                        .setView(R.layout.serviceorder_order_guide_view)
                                                        .build());
        guideViewList.add(new CustomTarget.Builder(this).setRadius(0.1f)
                                                        .setPoint(titleTextView)
                                                        .setView(R.layout.serviceorder_person_guide_view)
                                                        .build());
        Spotlight.with(this)
                 .setDuration(400L)
                 .setAnimation(new DecelerateInterpolator(2f))
                 .setTargets(guideViewList.toArray(new CustomTarget[guideViewList.size()]))
                 .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                     @Override
                     public void onEnded() {
                         StorageUtil.getInstance()
                                    .getSharedPreferences()
                                    .edit()
                                    .putBoolean("service_order_guide", true)
                                    .apply();
                     }
                 })
                 .start();
    }

    /**
     * Paints the top bar with the toolbar background color and adds the title text and search
     * icon. When re-attaching, clearFrameViews must run first, because Android rejects adding a
     * view that already has a parent.
     */
    private void attachTitleView() {
        RelativeLayout orderTopBar = (RelativeLayout)findViewById(R.id.order_top_bar);
        orderTopBar.setBackgroundColor(Color.parseColor(CunToolbarDefaultValue.backgroundColor));
        orderTopBar.addView(titleTextView);
        orderTopBar.addView(searchView);
    }

    /**
     * Empties the top bar and the mask layout so the title views can be added again without a
     * parent conflict.
     */
    private void clearFrameViews() {
        ViewGroup group = (ViewGroup)findViewById(R.id.order_top_bar);
        group.removeAllViews();
        group = (ViewGroup)findViewById(R.id.mask_layout);
        group.removeAllViews();
    }

    /**
     * Order matters here: the current list tab is cached before updateTabs rebuilds the list, and
     * the engine condition is set before updateTabs requests data.
     */
    private void updateWholePage() {
        cacheCurrentPageTab();
        updateOrderEngine();
        updateTitle();
        updateTabs();
    }

    /**
     * Builds a two-line title from the main title plus a smaller subtitle. The subtitle is the
     * query in search mode or the selected service type's name otherwise; with a blank subtitle
     * only the main title shows.
     */
    private void updateTitle() {
        String result = "";
        String subText = "";
        result = getString(R.string.serviceorder_title);
        if (isSearch) {
            result = "搜索结果";
            // Example: a ten-character query keeps its first seven characters followed by "...",
            // while a query of seven or fewer characters is shown whole.
            if (searchKey.length() > 7) {
                subText = searchKey.substring(0, 7) + "...";
            } else {
                subText = searchKey;
            }
        } else {
            subText = serviceTypeResult.getSearchServiceTypeList().get(SELECTED_INDEX).getName();
        }
        if (StringUtil.isBlank(subText)) {
            titleTextView.setText(result);
        } else {
            SpannableString str = new SpannableString(result + "\n" + subText);
            // The span starts at the newline and runs to the end, so only the subtitle line
            // shrinks to 70 percent.
            str.setSpan(new RelativeSizeSpan(0.7f), result.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTextView.setText(str);
        }

        // 长条条件搜索时不可查看订单列表
        if (isSearch) {
            // In search mode the title is not clickable, so the service-type menu cannot open.
            titleTextView.setOnClickListener(null);
        } else {
            titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleMenu.show();
                }
            });
        }
    }

    /**
     * Builds the OrderEngine filter as JSON nested as extra, then attributes, then
     * cunParnerQueryJson. It holds the service-type values, the optional query and villager id,
     * and in search mode a creation-time range.
     */
    private void updateOrderEngine() {
        JSONArray serviceTypes = new JSONArray();
        String serviceTypeValue = "";
        if (isSearch) {
            // Search mode always filters with the values of the all service type, whatever
            // SELECTED_INDEX holds.
            serviceTypeValue =
                ServiceTypeModel.getValueByServiceType(serviceTypeResult.getSearchServiceTypeList(), "all");
        } else {
            serviceTypeValue = serviceTypeResult.getSearchServiceTypeList().get(SELECTED_INDEX).getValue();
        }
        if (serviceTypeValue != null && StringUtil.isNotBlank(serviceTypeValue)) {
            // The configured value is a comma-separated list, so "a,b" becomes the array
            // ["a","b"]; a blank value leaves serviceTypes empty.
            String[] split = serviceTypeValue.split(",");
            for (String it: split) {
                serviceTypes.add(it);
            }
        }

        JSONObject cunParnerQueryJson = new JSONObject();
        cunParnerQueryJson.put("serviceTypes", serviceTypes);
        if (StringUtil.isNotBlank(searchKey)) {
            cunParnerQueryJson.put("queryString", searchKey);
        }
        if (StringUtil.isNotBlank(villagerMirrorId)) {
            cunParnerQueryJson.put("villagerMirrorId", villagerMirrorId);
        }
        if (isSearch) {
            // By default the range runs from the start of selectYear to the start of the following
            // year, both from getMillionFromYear.
            long startMillions = getMillionFromYear("" + selectYear);
            long endMillions = getMillionFromYear("" + (selectYear + 1));
            // A pending start time from the intent replaces the range start only once. It is
            // cleared here, so later year changes use whole-year ranges.
            if (initLastYearMillions != 0L) {
                startMillions = initLastYearMillions;
                endMillions = getMillionFromYear("" + (selectYear + 1));
                initLastYearMillions = 0L;
            }
            Logger.d("serviceOrder", "createDateBegin: " + startMillions + " createDateEnd: " + endMillions);
            // getMillionFromYear returns 0 on a parse failure, and then no date range is sent at
            // all.
            if (startMillions != 0 && endMillions != 0) {
                cunParnerQueryJson.put("createDateBegin", startMillions); // 开始时间
                cunParnerQueryJson.put("createDateEnd", endMillions); // 结束时间
            }
        }

        JSONObject attributes = new JSONObject();
        attributes.put("cunParnerQueryJson", cunParnerQueryJson);

        JSONObject extra = new JSONObject();
        extra.put("attributes", attributes);
        JSONObject orderEngineRequest = new JSONObject();
        orderEngineRequest.put("extra", extra);
        // The condition is passed as a JSON string and must be set before requestData runs in
        // updateTabs.
        OrderEngine.setCondition(orderEngineRequest.toString());
    }

    /**
     * Saves the list's current tab code under SELECTED_INDEX; nothing is stored until the list
     * manager and its current tab exist.
     */
    private void cacheCurrentPageTab() { // 缓存当前tab下的列表tab
        OrderListManager listMgr = getListManager();
        if (listMgr == null || listMgr.getCurrentTab() == null) {
            return;
        }
        pageTabCache.put(SELECTED_INDEX, listMgr.getCurrentTab().code);
    }

    /**
     * Switches TabsManagerProvider to the tabs of the all type in search mode, or of the selected
     * type otherwise. It then rebuilds the list frame on the cached tab for SELECTED_INDEX and
     * requests data.
     */
    private void updateTabs() {
        // tabs
        if (isSearch) {
            TabsManagerProvider.switchSelectedTabs(ServiceTypeModel.findTabsByServiceType(serviceTypeResult.getSearchServiceTypeList(),
                                                                                          "all"));
        } else if (serviceTypeResult.getSearchServiceTypeList() != null
                   && serviceTypeResult.getSearchServiceTypeList().get(SELECTED_INDEX) != null) {
            TabsManagerProvider.switchSelectedTabs(serviceTypeResult.getSearchServiceTypeList()
                                                                    .get(SELECTED_INDEX)
                                                                    .getTabList());
        } else {
            TabsManagerProvider.switchSelectedTabs(null);
        }

        // May be null when nothing is cached for this index, and that null is passed on to the
        // list manager's onCreate.
        String code = pageTabCache.get(SELECTED_INDEX);
        if (getListManager() != null) {
            try {
                // Empties the top bar and mask layout, then re-adds the title text and search icon
                // before the list manager is re-created.
                clearFrameViews();
                attachTitleView();
                // OrderListManager.onCreate is reached by reflection with setAccessible. If that
                // declared signature is not found or the call throws, the catch below logs it and
                // the remaining steps in this block are skipped.
                Method method = OrderListManager.class.getDeclaredMethod("onCreate",
                                                                         String.class,
                                                                         AbsActivity.class,
                                                                         IActivityHelper.class,
                                                                         boolean.class);
                method.setAccessible(true);
                method.invoke(getListManager(), code, this, this, false);
                // Sets the inherited refresh flag before requesting data with the current query.
                mNeedRefresh = true;
                requestData(false, searchKey);
                updateTitleBackBtn();
                updateTabWeight();
                final Handler handler = new Handler();
                // Posted to run after the current work on the main thread. It hides the tab strip
                // when there are no tabs or only a single all tab, and shows it otherwise.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TabsManagerProvider.tabs == null || (TabsManagerProvider.tabs.size() == 1
                            && "all".equals(TabsManagerProvider.tabs.get(0).code))) {
                            findViewById(R.id.order_type_scrollview).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.order_type_scrollview).setVisibility(View.VISIBLE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces the base layout's back button background with a tinted back arrow on its left and
     * an 8 dp left padding; nothing happens if that button is absent.
     */
    private void updateTitleBackBtn() {
        TextView backBtn = (TextView)findViewById(com.taobao.trade.order.core.R.id.btn_back);
        if (backBtn != null) {
            backBtn.setBackgroundResource(0);
            backBtn.setCompoundDrawablesWithIntrinsicBounds(getDrawableWithTint(R.drawable.serviceorder_title_back),
                                                            null,
                                                            null,
                                                            null);
            backBtn.setPadding((int)(Constants.screen_density * 8),
                               backBtn.getPaddingTop(),
                               backBtn.getPaddingRight(),
                               backBtn.getPaddingBottom());
        }
    }

    /**
     * Only the first call builds the register, initializes it with this activity's namespace and
     * registers normal events; later calls return the stored instance.
     */
    private IEventRegister getEventRegisterInternal() {
        if (mEventRegister == null) {
            mEventRegister = new CTEventRegister();
            mEventRegister.init(getNameSpace(), this, this);
            mEventRegister.registerNormalEvent();
        }
        return mEventRegister;
    }

    /**
     * A down arrow means the menu is closed and an up arrow means it is open; in search mode the
     * drawables are left unchanged.
     */
    private void updateTitleArrow(boolean isDown) {
        if (isSearch)
            // 长条条件搜索时不可查看订单列表
            return;
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                              getDrawableWithTint(isDown ? R.drawable.serviceorder_title_down_arrow_white : R.drawable.serviceorder_title_up_arrow_white),
                                                              null);
    }

    @Keep
    public void onEventMainThread(CtOrderRefreshMessage message) {
        updateWholePage();
    }

    /**
     * Creates the account receiver once and registers it with BundlePlatform; onDestroy
     * unregisters the same instance.
     */
    private void register() {
        if (loginMsgReceiver == null) {
            loginMsgReceiver = new MessageReceiver<AccountMessage>() {
                @Override
                public void onMessage(AccountMessage message) {
                    // Closes the page when an account message carries a failed or cancelled login.
                    if (AccountMessage.LOGIN_CANCEL == message.getStatus() || message.getStatus() == AccountMessage.LOGIN_FAILED) {
                        CTOrderListActivity.this.finish();
                    }
                }
            };
        }
        BundlePlatform.registerMessageReceiver(AccountMessage.class, loginMsgReceiver);
    }

    /**
     * Unregisters the account receiver and the EventBus subscription, destroys the event register
     * if one was built, and releases the service-order controller singleton, all before the base
     * class tears down.
     */
    @Override
    public void onDestroy() {
        if (loginMsgReceiver != null) {
            BundlePlatform.unregisterMessageReceiver(AccountMessage.class, loginMsgReceiver);
        }
        if (mEventRegister != null) {
            mEventRegister.onDestroy();
        }
        ServiceOrderController.getInstance().release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void replaceHolderFactory(FrameHolderIndexImp factory, CellHolderIndexImp holderIndex) {
        // Maps cell type descriptors to this module's holder factories. Both operation cell types
        // share CtOperateHolder, and the frame factory is left as given.
        if (holderIndex != null) {
            holderIndex.add(CellType.ORDER_OP.getDesc(), new CtOperateHolder.Factory());
            holderIndex.add(CellType.CUN_ORDER_OP.getDesc(), new CtOperateHolder.Factory());
            holderIndex.add(CellType.HEAD.getDesc(), new CTHeadHolder.Factory());
            holderIndex.add(CellType.CUN_VILLAGER.getDesc(), new CTPartnerVillagerHolder.Factory());
            holderIndex.add(CellType.TAOBAO_HEAD.getDesc(), new CTServiceOrderHeadHolder.Factory());
            holderIndex.add(CellType.CUN_SUB.getDesc(), new SubHolder.Factory());
        }
    }

    /**
     * Parses a year string with a yyyy SimpleDateFormat in the default time zone and returns the
     * epoch milliseconds of that year's first moment. An unparsable string is logged and yields 0.
     */
    public long getMillionFromYear(String year) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        long millions = 0L;
        try {
            Date date = sdf.parse(year);
            millions = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.e("serviceOrder", e.getMessage());
        }
        return millions;
    }

    @Override
    public void finish() {
        // Plays the router's close animation after the base finish; this runs for each finish call
        // here, including those from the search icon and the login receiver.
        super.finish();
        RouterAnimHelper.closeAnim(this);
    }

    /**
     * Opens a year-only picker bounded by 2014 and the current year, starting at selectYear. A
     * chosen year updates the label, the next-year button color and the page.
     */
    private void showSelectYearDatePicker() {
        DateTimePickerDialog.Option option = new DateTimePickerDialog.Option();
        option.pickerType = 7;
        option.currentDate = "" + selectYear;
        option.maxDate = "" + currentDateYear;
        option.minDate = "2014";

        DateTimePickerDialog dialog = new DateTimePickerDialog(this);
        dialog.setOnDateTimeSelectListener(new DateTimePickerDialog.OnDateTimeSelect() {
            @Override
            public void onDateTimeSelect(Calendar calendar, String selectedDay) {
                try {
                    // The selected text is parsed as an integer; a non-numeric value is caught and
                    // leaves the label and page unchanged.
                    selectYear = Integer.parseInt(selectedDay);
                    currentYearText.setText(selectedDay);
                    if (selectYear < currentDateYear) {
                        nextYearBtn.setTextColor(Color.parseColor("#3B3B3B"));
                    } else {
                        nextYearBtn.setTextColor(Color.parseColor("#E1DFDF"));
                    }
                    updateWholePage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Shows the dialog anchored to the year label only when initView found that label.
        if (currentYearText != null) {
            dialog.show(currentYearText, option);
        }
    }

    /**
     * Drop-down dialog listing each service type except all. Tapping an unselected one leaves
     * search mode, sets SELECTED_INDEX to that type's position in the full list and rebuilds the
     * page.
     */
    class TitleMenu {
        private Dialog popupWindow;
        private List<ServiceTypeResult.SearchServiceType> searchServiceType;
        /**
         * Check marks in the order their menu items were added, which skips the all entry.
         */
        private List<View> checkeView = new ArrayList<View>();

        public TitleMenu(Context context, ServiceTypeResult serviceTypeResult) {
            searchServiceType = serviceTypeResult.getSearchServiceTypeList();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                             LinearLayout.LayoutParams.WRAP_CONTENT);
            root.setLayoutParams(rootLp);

            for (int i = 0; i < searchServiceType.size(); i++) {
                if (!"all".equals(searchServiceType.get(i).getServiceType())) {
                    View item = LayoutInflater.from(context).inflate(R.layout.order_list_title_menu_item, null);
                    checkeView.add(item.findViewById(R.id.order_list_title_menu_item_checked));
                    TextView textView = (TextView)item.findViewById(R.id.order_list_title_menu_item_tv);
                    textView.setText(searchServiceType.get(i).getName());
                    // Captures the item's position in the full service-type list, counting any all
                    // entry before it.
                    final int finalI = i;
                    item.findViewById(R.id.order_list_title_menu_item_zone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SELECTED_INDEX != finalI) {
                                SELECTED_INDEX = finalI;
                                isSearch = false;
                                updateWholePage();
                            }
                            // The menu closes after every tap, even when the tapped type was
                            // already selected.
                            hide();
                        }
                    });
                    root.addView(item);
                }
            }
            // The dialog closes on an outside touch, and cancelling it resets the title arrow to
            // down.
            popupWindow = new Dialog(context);
            popupWindow.setContentView(root);
            popupWindow.setCanceledOnTouchOutside(true);
            popupWindow.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    updateTitleArrow(true);
                }
            });
            Window window = popupWindow.getWindow();
            // 去掉弹窗默认背景
            window.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog is 95 percent of the screen width, centred at the top with a vertical
            // margin of 2.5 percent.
            layoutParams.width = (int)(Constants.screen_width * 0.95);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layoutParams.verticalMargin = 0.025f;
            window.setAttributes(layoutParams);
        }

        void show() {
            // Ignores calls while already showing. Otherwise it shows each check mark only when
            // its list position equals SELECTED_INDEX, flips the arrow up and shows the dialog.
            if (popupWindow.isShowing())
                return;
            for (int i = 0; i < checkeView.size(); i++) {
                if (SELECTED_INDEX == i) {
                    checkeView.get(i).setVisibility(View.VISIBLE);
                } else {
                    checkeView.get(i).setVisibility(View.GONE);
                }
            }
            updateTitleArrow(false);
            popupWindow.show();
        }

        void hide() {
            // Always resets the arrow, but dismisses only when the dialog is showing.
            updateTitleArrow(true);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private Drawable getDrawableWithTint(int resID) {
        // Loads the drawable and tints it with the toolbar's icon color, so every title icon
        // matches the toolbar.
        Drawable drawable = ContextCompat.getDrawable(this, resID);
        int tintColor = Color.parseColor(CunToolbarDefaultValue.alwaysIconColor);
        return CunToolbarUtil.setDrawableByTint(drawable, tintColor);
    }
}
