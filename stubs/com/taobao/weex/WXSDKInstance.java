/*
 * Stand-in for the Weex renderer SDK (the engine is not rebuilt): it keeps the registered modules
 * and components, "renders" a page by loading its URL into a plain container, and hands module
 * calls through to the registered module classes. Only the members the project calls.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context mContext;
    private final String mInstanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener mRenderListener;
    private RenderContainer mContainer;
    private String mBundleUrl;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public View getContainerView() {
        return mContainer;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /**
     * Loads the page's URL through the HTTP adapter; the loaded page is laid out in a plain
     * container (no JS runs), a failed load is reported as the render's exception.
     */
    public void renderByUrl(final String pageName, String url, final Map<String, Object> options,
                            final String jsonInitData, final WXRenderStrategy flag) {
        mBundleUrl = url;
        IWXHttpAdapter adapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        if (adapter == null) {
            render(pageName, null, options, jsonInitData, flag);
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.instanceId = mInstanceId;
        adapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(final WXResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(response.statusCode) && response.originalData != null) {
                            render(pageName, new String(response.originalData), options, jsonInitData, flag);
                        } else if (mRenderListener != null && !mDestroyed) {
                            mRenderListener.onException(WXSDKInstance.this, "wx_network_error_" + response.statusCode,
                                    response.errorMsg);
                        }
                    }
                });
            }
        });
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (mDestroyed) {
            return;
        }
        WXSDKManager.getInstance().getWXRenderManager().add(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                mContainer = new RenderContainer(mContext);
                if (mRenderListener != null) {
                    mRenderListener.onViewCreated(WXSDKInstance.this, mContainer);
                    mRenderListener.onRenderSuccess(WXSDKInstance.this, mContainer.getWidth(), mContainer.getHeight());
                }
            }
        });
    }

    /**
     * Hands a page's call to the registered module: a new module object bound to this page, its
     * {@code @JSMethod} of that name (or alias), with the arguments converted to its parameter types.
     */
    public Object callModule(String moduleName, String methodName, Object... args) throws Exception {
        Class<? extends WXModule> moduleClass = WXSDKEngine.getModule(moduleName);
        if (moduleClass == null) {
            throw new IllegalArgumentException("no module " + moduleName);
        }
        WXModule module = moduleClass.newInstance();
        module.mWXSDKInstance = this;
        for (Method method : moduleClass.getMethods()) {
            JSMethod jsMethod = method.getAnnotation(JSMethod.class);
            if (jsMethod == null || !(methodName.equals(method.getName()) || methodName.equals(jsMethod.alias()))) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length && i < args.length; i++) {
                values[i] = types[i].isInstance(args[i]) || args[i] == null
                        ? args[i] : TypeUtils.cast(args[i], types[i], ParserConfig.getGlobalInstance());
            }
            return method.invoke(module, values);
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    /** A global event for the page; there is no JS here to listen, so it is logged. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.d("WXSDKInstance", "global event " + eventName + " " + params + " to page " + mBundleUrl);
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public boolean onBackPressed() {
        return false;
    }

    public void destroy() {
        mDestroyed = true;
        WXSDKManager.getInstance().getWXRenderManager().remove(this);
    }
}
