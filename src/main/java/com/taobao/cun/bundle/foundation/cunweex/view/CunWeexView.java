/*
 * Hosts a Weex page inside a FrameLayout and loads its JS bundle either from a SharedPreferences
 * cache or over HTTP, then renders it through a WXSDKInstance. loadByUrl decides between cache and
 * network. The network path goes through InnerHttpListener, which stores the downloaded bundle in
 * the cache and posts rendering back to the main thread. The view registers itself as the
 * instance's render listener and forwards every callback to its own list of ICunRenderListener
 * objects. After a successful render it may overlay a watermark. Page lifecycle calls are passed
 * straight to the current instance.
 */
package com.taobao.cun.bundle.foundation.cunweex.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.ICunPageLifeCycle;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.cunweex.R;
import com.taobao.cun.bundle.foundation.cunweex.WeexWatermarkUtils;
import com.taobao.cun.bundle.foundation.cunweex.bean.OptionData;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.http.WXHttpUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * weex 加载的view
 *
 */
public class CunWeexView extends FrameLayout implements ICunPageLifeCycle, IWXRenderListener {

    private static final String TAG = "WeexView";
    /**
     * Replaced by initWeexInstance on every refresh, so callers of getWxsdkInstance should not
     * keep the returned object across a refresh.
     */
    private WXSDKInstance wxsdkInstance = null;
    private Context context = null;
    /**
     * Set by loadByUrl or refresh(url). refresh tries it before jsBundleData, and it is sent as
     * the "bundleUrl" render option.
     */
    private String bundleUrl = null ;
    /**
     * Last bundle text passed to loadByData; refresh only reloads from it when bundleUrl is empty.
     */
    private String jsBundleData = null ;
    private String initData = null ;
    private OptionData optionData ;
    private android.os.Handler mHandler = null ;
    /**
     * When false, loadByUrl skips the cache lookup and always downloads.
     */
    private boolean loadFromCacheEnable = true ;
    /**
     * 用于缓存jsbundle及其缓存时间的SharedPreferences
     */
    SharedPreferences sharedPreferences = BundlePlatform.getContext().getSharedPreferences("WEEX_VIEW_MODULE", Context.MODE_PRIVATE) ;
    /** * 监听事件的收集相关,每个类可以根据业务需求，注册View的监听事件 */
    private List<ICunRenderListener> renderListeners = new ArrayList<ICunRenderListener>() ;
    /**
     * Null is ignored, and the same listener can be added twice, in which case it is called twice
     * per event.
     */
    public void registerRenderListener(ICunRenderListener renderListener){
        if(renderListener != null){
            renderListeners.add(renderListener) ;
        }
    }
    public void unRegisterRenderListener(ICunRenderListener renderListener){
        if(renderListener != null){
            renderListeners.remove(renderListener) ;
        }
    }
    public CunWeexView(Context context) {
        super(context);
        this.context = context ;
        init() ;
    }

    public CunWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        init() ;
    }

    public CunWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        init() ;
    }

    /** * 初始化主线程Handler和SDKInstance，子类可以复写 */
    public void init(){
        // Bound to the main looper so that render calls and listener callbacks coming from the
        // HTTP callback thread or from loadByData run on the UI thread.
        mHandler = new android.os.Handler(Looper.getMainLooper()) ;
        initWeexInstance() ;
    }
    private void initWeexInstance(){
        /** * 如果目前持有Instance，先将其destroy再重新创建 */
        if(wxsdkInstance != null){
            // Destroying the old instance before replacing it stops its late callbacks from
            // reaching this view once it is no longer referenced.
            wxsdkInstance.destroy();
        }
        wxsdkInstance = new WXSDKInstance(context);
        // Routes the SDK's callbacks into the overrides below, which fan them out to
        // renderListeners.
        wxsdkInstance.registerRenderListener(this);
    }
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Listeners are notified before the null check, so they see the callback even when there
        // is no view to attach.
        if(renderListeners.size() > 0){
            for(IWXRenderListener listener : renderListeners){
                listener.onViewCreated(instance,view) ;
            }
        }
        if(view == null){
            Logger.d(TAG,"view null") ;
            return ;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Each call appends another child, filling this layout.
        this.addView(view,params);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if(renderListeners.size() > 0){
            for(IWXRenderListener listener : renderListeners){
                listener.onRenderSuccess(instance,width,height) ;
            }
        }
        // Runs only after the first render; onRefreshSuccess does not add a watermark.
        addWaterMask(instance,bundleUrl) ;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        // Forwards the refresh to listeners through their onRenderSuccess callback.
        if(renderListeners.size() > 0){
            for(IWXRenderListener listener : renderListeners){
                listener.onRenderSuccess(instance,width,height) ;
            }
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if(renderListeners.size() > 0){
            for(IWXRenderListener listener : renderListeners){
                listener.onException(instance,errCode,msg) ;
            }
        }
    }

    /** * 返回内部持有的instance */
    public WXSDKInstance getWxsdkInstance(){
        return wxsdkInstance ;
    }
    /** * 通过url去加载Weex页面 * @param url bundle的url * @param data 初始化的数据(json) */
    public void loadByUrl(String url,String data){
        bundleUrl = url ;
        initData = data ;
        // Keys are "WeexView_" plus the url for the bundle text and the same key plus "_CacheTime"
        // for the save time in epoch millis. A url never cached reads 0, so the elapsed time is
        // huge and it falls to the network.
        long cacheTime = sharedPreferences.getLong("WeexView_" + url + "_CacheTime", 0);
        // The freshness window is 5 * 60 * 1000 = 300000 ms in normal builds. In debug mode it is
        // 0 ms, so a cached bundle is practically never reused. For example, a bundle saved 200000
        // ms ago is reused, and one saved 400000 ms ago is downloaded again.
        if(isLoadFromCacheEnable() && ((System.currentTimeMillis() - cacheTime) <= (CunAppContext.isDebugMode()?0:(5 * 60 * 1000)))){//如果在有效期内
            String cacheWeexJsBundle = sharedPreferences.getString("WeexView_" + url, null);
            if(StringUtil.isNotBlank(cacheWeexJsBundle)){
                loadByData(cacheWeexJsBundle, data);
            }else{
                loadJsBundleByNet(url);
            }
        }else{//有效期外，直接网络加载
            loadJsBundleByNet(url);
        }
    }
    public void loadJsBundleByNet(String url){
        IWXHttpAdapter httpAdapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        WXRequest request = new WXRequest();
        // The URL is taken from the bundleUrl field, which loadByUrl has just set to the same
        // value.
        request.url = bundleUrl;
        // A 1500 ms timeout; a failure comes back through InnerHttpListener.onHttpFinish as the
        // error branch.
        request.timeoutMs = 1500 ;
        if (request.paramMap == null) {
            request.paramMap = new HashMap<String, String>();
        }
        request.paramMap.put("user-agent", WXHttpUtil.assembleUserAgent(context, WXEnvironment.getConfig()));
        // initData and optionData are captured now, so changes made while the request is in flight
        // do not affect this render.
        InnerHttpListener innerHttpListener = new InnerHttpListener(this,initData) ;
        if(optionData != null){
            innerHttpListener.optionData = optionData ;
        }
        httpAdapter.sendRequest(request, innerHttpListener);
    }
    public void loadByData( final String data , final String initData){
        // An empty bundle returns before any field changes, so a later refresh still uses the
        // previous jsBundleData.
        if(TextUtils.isEmpty(data)){
            return ;
        }
        this.initData = initData ;
        this.jsBundleData = data ;
        if(wxsdkInstance != null){
            final Map<String, Object> options = new HashMap<String, Object>();
            options.put("bundleUrl", bundleUrl);
            if(optionData != null){
                // optionData is handed to the page as the "data" render option; it is null unless
                // setOptionData was called.
                options.put("data",optionData) ;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-checked at run time because the posted task runs later, on the main
                    // thread.
                    if(wxsdkInstance == null) {
                        return ;
                    }
                    // APPEND_ASYNC lets the SDK build the view asynchronously; the result comes
                    // back through onViewCreated and onRenderSuccess.
                    wxsdkInstance.render("feedback", data, options, initData,
                            WXRenderStrategy.APPEND_ASYNC);
                }
            });
        }
    }

    /** * weex页面刷新方法 * @return 是否触发了刷新 */
    public boolean refresh(String url) {
        // A blank argument keeps the previous bundleUrl, so refresh(null) reloads the last URL.
        if(StringUtil.isNotBlank(url)){
            bundleUrl = url ;
        }
        if (!TextUtils.isEmpty(bundleUrl)) {
            // A new instance is created before loading, so the reload goes through a fresh SDK
            // instance and is not appended to the old one.
            initWeexInstance() ;
            loadByUrl(bundleUrl, initData);
            return true ;
        } else if(!TextUtils.isEmpty(jsBundleData)){
            initWeexInstance() ;
            loadByData(jsBundleData,initData);
            return true ;
        }
        return false ;
    }
    /**
     * Returns true even when refresh(null) found nothing to reload.
     */
    public boolean refresh() {
        refresh(null);
        return true;
    }
    /***
     * 处理网络请求的加载回调处理
     */
    public static class InnerHttpListener implements IWXHttpAdapter.OnHttpListener{
        /**
         * A weak reference, so a pending download does not keep the view alive. Every step
         * re-reads it because the view can be collected between two calls.
         */
        private WeakReference<CunWeexView> refView ;
        private CunWeexView getOuterView(){
            return refView == null ? null : refView.get() ;
        }
        private String initData ;
        private OptionData optionData ;
        public InnerHttpListener(CunWeexView outView,final String initData){
            refView = new WeakReference<>(outView) ;
            this.initData = initData ;
        }

        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHeadersReceived(int i, Map<String, List<String>> stringListMap) {

        }

        @Override
        public void onHttpFinish(final WXResponse wxResponse) {
            if(getOuterView() == null || getOuterView().wxsdkInstance == null){
                Logger.d(TAG,"ref null") ;
                return ;
            }
            // A missing body or any status other than "200" counts as failure. The failure is
            // reported on the main thread as onException with code and message "error_no_data".
            if(wxResponse == null || wxResponse.originalData == null || !TextUtils.equals("200",wxResponse.statusCode)){
                Logger.d(TAG,"wxresponse error") ;
                getOuterView().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(getOuterView() == null){
                            return ;
                        }
                        getOuterView().onException(getOuterView().wxsdkInstance,"error_no_data","error_no_data") ;
                    }
                });
                return ;
            }
            if(getOuterView().renderListeners.size() > 0){
                // Listeners get the raw bytes on the main thread, in a task posted before the
                // render task below.
                getOuterView().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(getOuterView() == null || getOuterView().renderListeners == null){
                            return ;
                        }
                        for(ICunRenderListener listener : getOuterView().renderListeners){
                            listener.onJsBundleDownload(wxResponse.originalData) ;
                        }
                    }
                });
            }
            Logger.d(TAG,"onHttpFinish") ;
            // Decodes the bytes with the platform default charset.
            final String data = new String(wxResponse.originalData) ;
            final Map<String, Object> options = new HashMap<String, Object>();
            options.put("bundleUrl", getOuterView().bundleUrl);
            if(optionData != null){
                options.put("data",optionData) ;
            }
            // The URL is read now, because by the time the background task runs the view may have
            // been refreshed with another URL or collected.
            final String cacheUrl = getOuterView().bundleUrl ;
            // Cache writes run on the shared pool so that disk I/O stays off the main thread. The
            // two commits are separate, so a reader can briefly see the new bundle with the old
            // timestamp.
            ThreadPool.getInstance().getPool().execute(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sp = BundlePlatform.getContext().getSharedPreferences("WEEX_VIEW_MODULE", Context.MODE_PRIVATE);
                    sp.edit().putString("WeexView_" + cacheUrl, data).commit();
                    sp.edit().putLong("WeexView_" + cacheUrl + "_CacheTime", System.currentTimeMillis()).commit();
                }
            });
            getOuterView().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(getOuterView() == null || getOuterView().wxsdkInstance == null ){
                        return ;
                    }
                    // Renders the downloaded text directly; it does not go through loadByData, so
                    // jsBundleData is left unchanged on this path.
                    getOuterView().wxsdkInstance.render("feedback", data, options, initData,
                            WXRenderStrategy.APPEND_ASYNC);
                }
            });
        }

        @Override
        public void onHttpResponseProgress(int i) {

        }

        @Override
        public void onHttpUploadProgress(int i) {

        }
    }
    public boolean isLoadFromCacheEnable() {
        return loadFromCacheEnable;
    }

    public void setLoadFromCacheEnable(boolean loadFromCacheEnable) {
        this.loadFromCacheEnable = loadFromCacheEnable;
    }
    @Override
    public void onStart() {
        if (wxsdkInstance != null) {
            // The lifecycle methods below only forward to whichever instance is current and do
            // nothing before one exists.
            wxsdkInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityDestroy();
        }
    }
    public void setOptionData(OptionData data){
        this.optionData = data ;
    }

    private void addWaterMask(WXSDKInstance instance,String bundleUrl){
        // The config is expected to be a JSON array of URL fragments. For example, with
        // ["/promo/"] and a bundleUrl ending ".../promo/page.js", contains() matches and a
        // watermark is added. A blank config or a blank bundleUrl adds nothing.
        String waterMaskUrls = BundlePlatform.getService(ConfigCenterService.class).getConfig("WaterMaskConfig",null);
        if(StringUtil.isBlank(waterMaskUrls)){
            return;
        }
        try{
            List<String> urlStringList = JSONObject.parseArray(waterMaskUrls, String.class);
            if(urlStringList == null || urlStringList.isEmpty()){
                return;
            }
            boolean needWaterMask = false;
            for(String url : urlStringList){
                if(StringUtil.isNotBlank(url) && StringUtil.isNotBlank(bundleUrl) && bundleUrl.contains(url)){
                    needWaterMask = true;
                }
            }
            if(needWaterMask){
                // The overlay is a plain View whose background is a watermark drawable built from
                // the text-color and transparent-color resources.
                View whiteMask = new View(getContext());
                WeexWatermarkUtils.setWatermarkDrawableRes(whiteMask,
                        R.color.waster_mask_text_color, R.color.transparent);
                if (instance != null && instance.getContainerView() != null &&
                        instance.getContainerView() instanceof ViewGroup) {
                    findWeexInnerViewGroup((RenderContainer) instance.getContainerView()).addView(whiteMask);
                }
            }
        }catch (Exception e){
            Logger.e("CunWeexMainActivity",e.getMessage()) ;
            return;
        }
    }
    private ViewGroup findWeexInnerViewGroup(RenderContainer container){
        // If the container has a single child, the container itself receives the watermark.
        if(container == null || container.getChildCount() == 1){
            return container;
        }

        // 沿着只有一个子节点的链条向下查找
        View ret = container.getChildAt(0);
        // Descends from the first child while each level has exactly one child. For example, with
        // container → [A, B] and A → [C] where C has three children, it returns C.
        while (ret != null && ret instanceof ViewGroup && ((ViewGroup) ret).getChildCount() == 1) {
            ret = ((ViewGroup) ret).getChildAt(0);
        }
        return (ViewGroup) ret;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view, so touches are not passed on to parent
        // views.
        return true ;
    }

}
