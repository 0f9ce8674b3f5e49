/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

/** Hosts one Weex page: shows the progress bar, renders the URL, then the page or the error view. */
public class WeexPageFragment extends Fragment {
    public static final String ARG_URL = "arg_uri";
    public static final String ARG_RENDER_URL = "arg_render_uri";

    private WXRenderListenerAdapter mRenderListener;
    private WeexPageContract.IProgressBar mProgressBar;
    private WeexPageContract.IErrorView mErrorView;
    private FrameLayout mRoot;
    private WXSDKInstance mInstance;

    public static Fragment newInstance(Context context, Class<? extends WeexPageFragment> cls, String url, String renderUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_RENDER_URL, renderUrl);
        return Fragment.instantiate(context, cls.getName(), args);
    }

    /** Makes the fragment and adds it to the activity in the given container. */
    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> cls,
                                              String url, String renderUrl, int containerId) {
        Fragment fragment = newInstance(activity, cls, url, renderUrl);
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment, cls.getName()).commitAllowingStateLoss();
        return fragment;
    }

    public void setRenderListener(WXRenderListenerAdapter listener) {
        mRenderListener = listener;
    }

    public void setProgressBarView(WeexPageContract.IProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public void setErrorView(WeexPageContract.IErrorView errorView) {
        mErrorView = errorView;
    }

    public String getRenderUrl() {
        return getArguments() == null ? null : getArguments().getString(ARG_RENDER_URL);
    }

    public String getOriginalUrl() {
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    public WXSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = new FrameLayout(inflater.getContext());
        if (mProgressBar != null) {
            View bar = mProgressBar.createProgressBar(inflater.getContext());
            if (bar != null) {
                mRoot.addView(bar);
            }
        }
        render();
        return mRoot;
    }

    private void render() {
        if (mProgressBar != null) {
            mProgressBar.showProgressBar(true);
        }
        mInstance = new WXSDKInstance(getActivity());
        mInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                View page = mRenderListener == null ? view : mRenderListener.onCreateView(instance, view);
                if (page != null && page.getParent() == null && mRoot != null) {
                    mRoot.addView(page, 0);
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                if (mProgressBar != null) {
                    mProgressBar.showProgressBar(false);
                }
                if (mRenderListener != null) {
                    mRenderListener.onRenderSuccess(instance, width, height);
                }
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                if (mRenderListener != null) {
                    mRenderListener.onRefreshSuccess(instance, width, height);
                }
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                if (mProgressBar != null) {
                    mProgressBar.showProgressBar(false);
                }
                if (mErrorView != null && mRoot != null) {
                    mErrorView.createErrorView(mRoot.getContext(), mRoot);
                    mErrorView.showErrorView(true, msg);
                }
                if (mRenderListener != null) {
                    mRenderListener.onException(instance, false, errCode, msg);
                }
            }
        });
        mInstance.renderByUrl(getOriginalUrl(), getRenderUrl(), null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public void reload() {
        if (mInstance != null) {
            mInstance.destroy();
        }
        if (mRoot != null) {
            render();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        if (mProgressBar != null) {
            mProgressBar.destroy();
        }
        if (mErrorView != null) {
            mErrorView.destroy();
        }
        mRoot = null;
    }

    /** The page's render events, with a hook to wrap the page's view. */
    public abstract static class WXRenderListenerAdapter {
        public View onCreateView(WXSDKInstance instance, View containerView) {
            return containerView;
        }

        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onException(WXSDKInstance instance, boolean shouldDegrade, String errCode, String msg) {
        }

        public boolean needWrapper() {
            return false;
        }
    }
}
