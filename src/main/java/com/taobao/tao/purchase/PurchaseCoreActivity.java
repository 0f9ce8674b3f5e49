/*
 * Drives a purchase (build-order) screen: on creation it registers proxy types with InjectEngine,
 * fills the @ExternalInject fields, builds query parameters from the launch intent and starts the
 * build-order query through an injected QueryClient, with a BuildOrderQueryListener bound to this
 * activity as the result callback. The layout, PurchaseViewBuilder and event subscriptions are set
 * up while that query runs. Results from other screens either feed address data into the shared
 * BuyEngine, re-run or rebuild the build-order query, pass data to the view builder, or go to the
 * injected navigator. On destroy, query clients are cancelled and the event center is torn down.
 */
package com.taobao.tao.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.cun.pos.trade.PurchaseQueryProxy;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.tao.purchase.core.R;
import com.taobao.tao.purchase.definition.AlipayProxyInvoker;
import com.taobao.tao.purchase.definition.QueryClient;
import com.taobao.tao.purchase.event.SubscribeRunner;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.tao.purchase.network.BuildOrderQueryListener;
import com.taobao.tao.purchase.network.QueryKey;
import com.taobao.tao.purchase.network.QueryListener;
import com.taobao.tao.purchase.network.QueryParamsMaker;
import com.taobao.tao.purchase.ui.PurchaseViewBuilder;
import com.taobao.tao.purchase.utils.AddressUtils;
import com.taobao.tao.purchase.utils.PurchaseUtils;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.Map;

public class PurchaseCoreActivity extends Activity {
    /**
     * 引擎本身
     */
    public BuyEngine buyEngine = new BuyEngine();

    public boolean firstFrontTracked = true;

    /**
     * 构造查询对象
     */
    public QueryKey queryKey;

    /**
     * 监听器
     */
    public QueryListener buildOrderListener;
    public QueryListener createOrderListener;
    public QueryListener adjustOrderListener;

    /**
     * 各个流程执行的client
     */
    @ExternalInject
    public Lazy<QueryClient> buildOrderQueryClient;
    @ExternalInject
    public Lazy<QueryClient> createOrderQueryClient;
    @ExternalInject
    public Lazy<QueryClient> adjustOrderQueryClient;

    /**
     * 跳转
     */
    @ExternalInject
    public Lazy<NavigateProtocol> navigator;

    protected void onNew(){
        InjectEngine.join("purchase", PurchaseQueryProxy.class, AlipayProxyInvoker.class);
    }

    /**
     * 创建
     *
     * @param bundle
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // onNew must run before inject so the types joined under "purchase" are registered when
        // the injected fields are resolved.
        onNew();
        InjectEngine.inject(this);
        super.onCreate(bundle);
        ProfileWrapper.watchBuildOrderLoadStart();
        ProfileWrapper.watchBuildOrderInitStart();
        ProfileWrapper.watchBuildOrderRequestStart();

        //监听器和查询都可以直接得到了 走起
        Map<String, String> params = QueryParamsMaker.makeBuildOrderParams(getIntent());
        // queryKey shares buyEngine and supplies the domain, API name and version for the
        // build-order call; reBuildOrderWithAddressInfo later replaces it.
        queryKey = new QueryKey(params, buyEngine);
        String domain = queryKey.getDomain();
        String apiName = queryKey.getBuildOrderApiName();
        String version = queryKey.getBuildOrderVersion();
        buildOrderListener = new BuildOrderQueryListener(this);

        //真正开始query
        buildOrderQueryClient.get().
                initQuery(this, domain, apiName, version, params, buildOrderListener).
                executeQuery();

        //初始化UI
        setTheme(R.style.Purchase_Activity);
        // The theme is set before setContentView so that it applies to the inflated layout.
        setContentView(R.layout.purchase_activity);

        //订阅能够处理的所有信息
        viewBuilder = new PurchaseViewBuilder(this);
        // The view builder is created only after setContentView, and the progress view is shown
        // because the build-order query started above may still be in flight.
        viewBuilder.viewFrame.showProgressView();
        SubscribeRunner.run(this);
        ProfileWrapper.watchBuildOrderInitEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProfileWrapper.commitEnterPageEvent(this, getFrom());
    }

    @Override
    protected void onPause() {
        super.onPause();
        ProfileWrapper.commitLeavePageEvent(this, getFrom());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The got flag is checked first so that each client is cancelled only when that flag marks
        // it as obtained, and get() is not called just to cancel.
        if(buildOrderQueryClient.got) {
            buildOrderQueryClient.get().cancelQuery();
        }
        if (createOrderQueryClient.got) {
            createOrderQueryClient.get().cancelQuery();
        }
        if (adjustOrderQueryClient.got) {
            adjustOrderQueryClient.get().cancelQuery();
        }
        ProfileWrapper.dump();
        EventCenterCluster.destroy(this);
    }

    /**
     * 更换了收获地址之后，重新请求购买信息
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 52 with RESULT_OK passes the returned address into buyEngine; result 772
        // closes the page with a missing-address toast, and any other result does nothing.
        if (requestCode == 52) {
            if (resultCode == Activity.RESULT_OK) {
                AddressUtils.dealWithAddress(intent, buyEngine);
            } else if (resultCode == 772) {
                finish();
                PurchaseUtils.showToast("缺少收货地址，无法完成下单", this);
            }
        } else if(requestCode == 69) {
            if (resultCode == Activity.RESULT_OK) {
                buildOrderQueryClient.get().executeQuery();
            } else {
                finish();
                PurchaseUtils.showToast("缺少收货地址，无法完成下单", this);
            }
        } else if(requestCode == 2 && resultCode == 1) {
            String params = intent.getStringExtra("data");
            if(params != null) {
                viewBuilder.setBridgeInfo(params);
            }
        } else if (requestCode == 1001 || requestCode == 1002) {
            if (intent == null) {
                return;
            }
            // The address id is copied into queryKey only when sent, but the engine is updated
            // whenever any of lon, lat or addressid is present.
            if (intent.hasExtra("lon") || intent.hasExtra("lat") || intent.hasExtra("addressid")) {
                if (intent.hasExtra("addressid")) {
                    String addressId = intent.getStringExtra("addressid");
                    queryKey.setAddressId(addressId);
                }
                AddressUtils.dealWithAddress(intent, buyEngine);
            }
        } else if (requestCode == 1003 || requestCode == 1004) {
            reBuildOrderWithAddressInfo(intent);
        } else {
            navigator.get().onActivityResult(this, requestCode, resultCode, intent);
        }
    }

    /**
     * Rebuilds the build-order query from the original launch intent plus the returned location,
     * re-initialising the same client with a new QueryKey and listener.
     */
    private void reBuildOrderWithAddressInfo(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        String lon = intent.hasExtra("lon") ? intent.getStringExtra("lon") : null;
        String lat = intent.hasExtra("lat") ? intent.getStringExtra("lat") : null;
        String addressId = intent.hasExtra("addressid") ? intent.getStringExtra("addressid") : null;
        // The page closes only when both the lon/lat pair is incomplete and addressid is empty.
        // For example, lon "120.1" with no lat and no addressid closes it, while the same lon and
        // lat with addressid "a1" proceeds.
        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
            if (TextUtils.isEmpty(addressId)) {
                finish();
                return;
            }
        }
        // Parameters are rebuilt from getIntent() each time, so an earlier rebuild's location does
        // not carry over; only the values from this result are merged.
        Map<String, String> params = QueryParamsMaker.makeBuildOrderParams(getIntent());
        String exParams = params.get("exParams");
        JSONObject jsonObject = exParams != null ? JSON.parseObject(exParams) : new JSONObject();
        JSONObject life_order_location;
        // An existing life_order_location object is updated in place, so keys not set below stay
        // as the caller sent them.
        if (jsonObject.containsKey("life_order_location")) {
            life_order_location = jsonObject.getJSONObject("life_order_location");
        } else {
            life_order_location = new JSONObject();
            jsonObject.put("life_order_location", life_order_location);
        }
        // Null checks, not emptiness checks, guard these puts, so an empty lat that passed the
        // addressid check is still written as "".
        if (lon != null) {
            life_order_location.put("longitude", lon);
        }
        if (lat != null) {
            life_order_location.put("latitude", lat);
        }
        if (addressId != null) {
            life_order_location.put("addressId", addressId);
        }
        params.put("exParams", jsonObject.toJSONString());
        queryKey = new QueryKey(params, buyEngine);
        String domain = queryKey.getDomain();
        String apiName = queryKey.getBuildOrderApiName();
        String version = queryKey.getBuildOrderVersion();
        buildOrderListener = new BuildOrderQueryListener(this);

        //真正开始query
        buildOrderQueryClient.get().
                initQuery(this, domain, apiName, version, params, buildOrderListener).
                executeQuery();
    }

    /**
     * ui代理
     */
    public PurchaseViewBuilder viewBuilder;

    /**
     * 处理点击空白位置隐藏软键盘的的方法
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, so the keyboard is hidden once per gesture, not on every
        // move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 处理点击空白位置隐藏软键盘的的方法
     *
     * @param view
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        // Any focused view that is not an EditText returns true, so the keyboard is hidden.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The bounds are strict: for an EditText at window position (100, 200) with size 300
            // by 80, a touch at x 250 and y 240 keeps the keyboard, but a touch at x exactly 100
            // hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ProfileWrapper.commitClickBackButtonEvent();
    }

    /**
     * 返回按钮的回调
     *
     * @param view
     */
    public void onBackClicked(View view) {
        // Closes the page directly rather than through onBackPressed, so it logs the back-click
        // event itself.
        finish();
        ProfileWrapper.commitClickBackButtonEvent();
    }
    /**
     * 统计来源
     *
     * @return 来源
     */
    public int getFrom() {
        // When the launching intent has no "purchase_from" extra, 3 is reported as the source.
        return getIntent().getIntExtra("purchase_from", 3);
    }

}
