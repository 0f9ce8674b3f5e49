/*
 * Installs and tears down the mini-program debugging session for one app and one activity. bindApp
 * and bindActivity supply the app and the activity. In NETWORK mode, install builds the
 * RVToolsContext, fetches a WebSocket URL, connects, and creates a RequestDispatcher; initCore
 * then swaps in the intercepting native bridge and the mock layer, and a handshake supplies the
 * device id. Other modes run only initCore. Operation messages go from dispatchOperationMessage to
 * the dispatcher, which sends them over the socket. uninstall reverses initCore and, in NETWORK
 * mode, closes the socket and stops the dispatcher.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.MockTools;
import com.alibaba.ariver.tools.connect.ConnectHelper;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcher;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcherFactory;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.jsapiintercept.RVToolsBridgeHelper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsPageLifeCycleExtension;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.OperationRequest;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * 小程序调试工具管理类，管理调试工具的核心信息
 */
@Keep
public class DefaultRVToolsManagerImpl implements RVToolsManager {
    private static final String TAG = "RVTools_RVToolsManager";

    /**
     * 当前App
     */
    private App mApp;

    /**
     * 当前页面
     */
    private WeakReference<Page> mCurrentPage;

    /**
     * App生命周期管理器
     */
    private RVToolsAppLifeCycleManager mAppLifeCycleManager;

    /**
     * 核心信息
     */
    private RVToolsContext mRVToolsContext;

    /**
     * WebSocket 连接层
     */
    private WebSocketWrapper mWebSocketWrapper;

    /**
     * 本类持有的 RequestDispatcher
     */
    private RequestDispatcher mRequestDispatcher;

    /**
     * JSApi拦截处理类
     */
    private RVToolsBridgeHelper mRVToolsBridgeHelper;

    /**
     * 接口mock类
     */
    private MockTools mMockTools;

    /**
     * 弱引用持有Activity
     */
    private WeakReference<Activity> mAttachedActivity;

    /**
     * Each call replaces the life-cycle manager and the context. In NETWORK mode the order
     * matters: initNetWork creates the socket that the handshake uses. The device id is stored
     * only when the reply's app id matches the current one, ignoring case. For example, "appA" and
     * "APPA" match, while a reply of "appB" leaves the id unset.
     */
    @Override
    public RVToolsManager install(RVToolsStartParam param) {
        RVLogger.d(TAG, "begin install");
        // 初始化生命周期通知器
        mAppLifeCycleManager = new RVToolsAppLifeCycleManagerImpl();

        mRVToolsContext = new RVToolsContext();
        mRVToolsContext.setRVToolsStartParam(param);
        switch (param.getStartMode()) {
            case NETWORK:
                initNetWork(param);
                initCore();
                HandshakeResponse handshakeResponse = requestHandleShake(param);
                if (param.getCurrentAppId().equalsIgnoreCase(handshakeResponse.getAppId())) {
                    mRVToolsContext.getNetWorkConfig().setDeviceId(handshakeResponse.getDeviceId());
                }
                break;
            default:
                initCore();
                break;
        }

        return this;
    }

    /**
     * Registers both the page and the app life-cycle extensions on the app. initCore passes
     * whatever mApp holds at install time to the bridge helper.
     */
    @Override
    public RVToolsManager bindApp(App app) {
        mApp = app;
        mApp.getExtensionManager().getExtensionRegistry()
                .register(RVToolsPageLifeCycleExtension.class, App.class);
        mApp.getExtensionManager().getExtensionRegistry()
                .register(RVToolsAppLifeCycleExtension.class, App.class);
        return this;
    }

    /**
     * Held weakly so the tools do not keep the activity alive. The failure paths in initNetWork
     * and requestHandleShake dereference this reference, so bindActivity has to run before
     * install.
     */
    @Override
    public RVToolsManager bindActivity(Activity activity) {
        mAttachedActivity = new WeakReference<>(activity);
        return this;
    }

    @Override
    public App getBindApp() {
        return mApp;
    }

    @Override
    public Activity getBindActivity() {
        // Returns null once the activity has been garbage-collected.
        return mAttachedActivity.get();
    }

    /**
     * Core teardown runs first, then network teardown only for NETWORK mode. requestHandleShake
     * also calls this when the handshake fails.
     */
    @Override
    public void uninstall() {
        unInitCore();
        RVToolsStartMode startMode = mRVToolsContext.getRVToolsStartParam().getStartMode();
        if (startMode == RVToolsStartMode.NETWORK) {
            unInitNetWork();
        }
    }

    @Override
    public void dispatchOperationMessage(OperationRequest operationRequest) {
        // The dispatcher exists only after a successful NETWORK install, so in other modes
        // messages are silently dropped.
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(operationRequest);
        }
    }

    @Override
    public void dispatchOperationMessage(OperationRequest operationRequest, long delay) {
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(operationRequest, delay);
        }
    }

    @Override
    public RVToolsContext getContext() {
        return mRVToolsContext;
    }

    @Override
    public WebSocketWrapper getWebSocketWrapper() {
        return mWebSocketWrapper;
    }

    @Override
    public RVToolsStartMode getStartMode() {
        return mRVToolsContext.getRVToolsStartParam().getStartMode();
    }

    @Override
    public Role getRole() {
        return mRVToolsContext.getRVToolsStartParam().getRole();
    }

    @Override
    public String getCurrentAppId() {
        return mRVToolsContext.getRVToolsStartParam().getCurrentAppId();
    }

    @Nullable
    @Override
    public Page getCurrentPage() {
        // Synchronized with setPage. Once setPage has run, its weak reference is used even if that
        // page has been collected, which yields null. The app's active page is the fallback only
        // when no page was ever set.
        synchronized (this) {
            return mCurrentPage != null ? mCurrentPage.get() : mApp.getActivePage();
        }
    }

    @NotNull
    @Override
    public String getCurrentPageUrl() {
        String currentAppId = getCurrentAppId();
        Page page = getCurrentPage();
        String currentPageUrl;
        // With app id "appA", a missing page gives "appA_null_page" and an empty URI gives
        // "appA_empty_page_uri". Otherwise the result of UrlUtils.getHash on the page URI is
        // returned.
        if (page == null) {
            RVLogger.d(TAG, "null page");
            currentPageUrl = currentAppId + "_null_page";
        } else {
            String pageUri = page.getPageURI();
            if (TextUtils.isEmpty(pageUri)) {
                RVLogger.d(TAG, "empty page uri");
                currentPageUrl = currentAppId + "_empty_page_uri";
            } else {
                currentPageUrl = UrlUtils.getHash(pageUri);
            }
        }
        return currentPageUrl;
    }

    @Override
    public void setPage(Page page) {
        synchronized (this) {
            mCurrentPage = new WeakReference<>(page);
        }
    }

    @Override
    public void restartApp() {
        // Restart commands that arrive before RVTools reports it has run are ignored. Otherwise
        // the app restarts from the server with its own start params.
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "init processing, ignore restart command");
            return;
        }

        if (mApp != null) {
            mApp.restartFromServer(mApp.getStartParams());
        }
    }

    @Override
    public RVToolsAppLifeCycleManager getAppLifeCycleManager() {
        return mAppLifeCycleManager;
    }

    /**
     * Replaces the app's native bridge with the intercepting helper and installs the mocks;
     * unInitCore undoes both in the same order.
     */
    private void initCore() {
        // 初始化JSApi拦截处理类
        mRVToolsBridgeHelper = new RVToolsBridgeHelper();
        // 替换当前nativeBridge
        mRVToolsBridgeHelper.replaceNativeBridge(mApp);

        // 初始化mock类
        mMockTools = new MockTools();
        mMockTools.install();
    }

    private void unInitCore() {
        mRVToolsBridgeHelper.resetNativeBridge(mApp);

        mMockTools.uninstall();
    }

    /**
     * 初始化 WebSocket 链接
     *
     * @param param 初始化参数
     */
    private void initNetWork(RVToolsStartParam param) {
        // 获取web socket 链接地址
        String webSocketUrl = requestWebSocketUrl(param);
        // requestWebSocketUrl turns any fetch failure into an empty string, so this check covers
        // both a failed fetch and a missing URL.
        if (TextUtils.isEmpty(webSocketUrl)) {
            Activity activity = mAttachedActivity.get();
            if (activity != null) {
                Toast.makeText(activity, "获取Websocket Server Url失败", Toast.LENGTH_LONG).show();
            }
            throw new RuntimeException("webSocketUrl=null");
        }

        RVToolsNetWorkConfig config = new RVToolsNetWorkConfig();
        config.setWebSocketUrl(webSocketUrl);
        mRVToolsContext.setNetWorkConfig(config);

        // 创建web socket wrapper
        mWebSocketWrapper = new WebSocketWrapper(param.getCurrentAppId());
        try {
            // connectSync blocks while it connects. Both an IOException and a socket that is still
            // not open afterwards end install with RuntimeException, and in either case no
            // dispatcher is created.
            mWebSocketWrapper.connectSync(webSocketUrl, null);
        } catch (IOException e) {
            Activity activity = mAttachedActivity.get();
            if (activity != null) {
                Toast.makeText(activity, "连接服务端失败", Toast.LENGTH_LONG).show();
            }
            RVLogger.e(TAG, e.getMessage(), e);
            throw new RuntimeException("connect web socket server failed");
        }
        if (!mWebSocketWrapper.isConnectionOpened()) {
            throw new RuntimeException("connect web socket server failed");
        }
        RVLogger.d(TAG, "connectSync finish");

        // 创建Request调度器
        mRequestDispatcher = new RequestDispatcher(mWebSocketWrapper);
    }

    /**
     * The null checks let teardown run even when setup stopped part way, for example a socket
     * created but no dispatcher.
     */
    private void unInitNetWork() {
        if (mWebSocketWrapper != null) {
            mWebSocketWrapper.disconnect();
        }
        if (mRequestDispatcher != null) {
            mRequestDispatcher.quit();
        }
    }

    /**
     * 通过WebSocketIO通道发送HandShakeRequest请求
     *
     * @param rvToolStartParam param
     * @return HandshakeResponse
     */
    private HandshakeResponse requestHandleShake(RVToolsStartParam rvToolStartParam) {
        // 通过WebSocketIO通道请求握手申请
        HandshakeResponse handshakeResponse = ConnectHelper
                .requestHandshakeSync(mWebSocketWrapper,
                        new HandshakeRequest(rvToolStartParam.getCurrentAppId()),
                        2000L);
        // A null reply means the handshake did not complete within the wait passed as 2000L.
        // uninstall runs before the throw so the bridge and mocks from initCore are restored.
        if (handshakeResponse == null) {
            Activity activity = mAttachedActivity.get();
            if (activity != null) {
                Toast.makeText(activity, "握手失败", Toast.LENGTH_LONG).show();
            }
            uninstall();
            throw new RuntimeException("handshakeResponse = null");
        }

        return handshakeResponse;
    }

    /**
     * 通过WebSocketInfFetcher请求Websocket url
     *
     * @param rvToolsStartParam StartParam
     * @return if return "", Exceptions must be catch it.
     */
    private String requestWebSocketUrl(RVToolsStartParam rvToolsStartParam) {
        // The factory chooses the fetcher from the tiny app's start params.
        WebSocketInfoFetcher fetcher = WebSocketInfoFetcherFactory.createWebSocketInfoFetcher(
                rvToolsStartParam.getTinyAppStartClientBundle().startParams);
        try {
            RVLogger.d(TAG, "request WebSocket Server Url begin");
            String url = fetcher.fetchWebSocketInfo().getWebSocketUrl();
            RVLogger.d(TAG, "request WebSocket Server Url finished, url= " + url);
            return url;
        } catch (Throwable t) {
            // 如果抛出异常，则返回""
            RVLogger.e(TAG, "init failed: ", t);
            // Any Throwable from the fetch, including one raised by a null result, becomes an
            // empty string, which initNetWork rejects.
            return "";
        }
    }
}
