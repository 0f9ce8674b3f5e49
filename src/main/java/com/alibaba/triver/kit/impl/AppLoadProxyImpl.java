/*
 * Shows and removes the app-level loading bar and error overlay inside a container ViewGroup,
 * finding both again by the ids R.id.app_loading_view and R.id.app_error_view, so the view tree is
 * the only state kept between calls. showAppLoading clears any error overlay and shows or builds
 * the loading bar, and updateAppInfo refreshes it. onRenderSuccess schedules hideAppLoading after
 * 3000 ms and stores that Runnable as a tag under R.id.logo, so an earlier hideAppLoading can
 * cancel it. onAppLoadError swaps the loading bar for an error overlay, which isShowError and
 * removeAppLoadError later find by id.
 */
package com.alibaba.triver.kit.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.widget.PriLoadingTitleBar;
import com.alibaba.triver.kit.widget.PubLoadingTitleBar;
import com.alibaba.triver.kit.widget.ToolsLoadingTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.alibaba.triver.kit.widget.action.ToolsLoadingAction;

public class AppLoadProxyImpl implements IAppLoadProxy {

	private static final String TAG = "AppLoadProxyImpl";

	@Override
	public void showAppLoading(View containerView, EntryInfo entryInfo) {

        // containerView must be a ViewGroup; any other view fails this cast.
        ViewGroup parent = (ViewGroup) containerView;
        //show loading
        View errorView = parent.findViewById(R.id.app_error_view);
        // A leftover error overlay is removed first so that a retry shows only the loading bar.
        if (errorView != null){
            parent.removeView(errorView);
        }

        ITitleView loadingView = getLoadingView(containerView);
        // An existing bar is only made visible and relabelled; the container's own visibility is
        // left as it is in this branch.
        if (loadingView != null) {
            loadingView.getContentView().setVisibility(View.VISIBLE);
            loadingView.setTitle(entryInfo.appName);
            loadingView.setLogo(entryInfo.appLogo);
        } else {
            ITitleBar loadingBar;
            // Bar choice: a pub frame type wins first; otherwise a tool frame type in extraInfo or
            // app type "4" gives the tools bar, and everything else gets the pri bar.
            if (FrameType.isPub(entryInfo.frameType)) {
                loadingBar = new PubLoadingTitleBar(getActivity(containerView));
            } else if (isTools(entryInfo.extraInfo) || "4".equals(entryInfo.appType)){
                loadingBar = new ToolsLoadingTitleBar(getActivity(containerView));
            } else {
                loadingBar = new PriLoadingTitleBar(getActivity(containerView));
            }
            loadingBar.getContentView().setBackgroundResource(android.R.color.white);
            loadingBar.setTitle(entryInfo.appName, null, "", null);
            loadingBar.setLogo(entryInfo.appLogo);
            // The id lets getLoadingView find this bar later; without it each call would add
            // another bar instead of reusing this one.
            loadingBar.getContentView().setId(R.id.app_loading_view);

            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            parent.addView(loadingBar.getContentView(), layoutParams);

            containerView.setVisibility(View.VISIBLE);
        }
	}

	@Override
    public void onAppLoadError(View container, final TinyApp app, final ErrorInfo errorInfo) {
        // Minimal Page for the error UI to attach to: it reports app as its app, claims to be the
        // home page with no back navigation, start params or path, gives fixed window info with a
        // #666666 title bar and light text, and ignores reload and transparent-title requests.
        Page page = new Page() {

            @Override
            public void reload() {
            }

            @Override
            public TinyApp getApp() {
                return app;
            }

            @Override
            public WindowInfoModel getWindowInfo() {
                WindowInfoModel windowInfoModel = new WindowInfoModel();
                windowInfoModel.titleBarColor = "#666666";
                windowInfoModel.navigationBarTextStyle = "light";
                windowInfoModel.translucent = false;
                windowInfoModel.showNavigationBar = true;
                return windowInfoModel;
            }

            @Override
            public void applyTransparentTitle(boolean transprant) {
            }

            @Override
            public boolean canGoback() {
                return false;
            }

            @Override
            public boolean isTabPage() {
                return false;
            }

            @Override
            public boolean isHomePage() {
                return true;
            }

            @Override
            public boolean isStartPage() {
                return false;
            }

            @Override
            public int getIndex() {
                return 0;
            }

            @Override
            public boolean isFirstTab() {
                return false;
            }

            @Override
            public Bundle getStartParams() {
                return null;
            }

            @Override
            public String getPagePath() {
                return null;
            }
        };

        // The loading bar is removed, not hidden, so it cannot cover the error overlay.
        ITitleView loadingView = getLoadingView(container);
        if (loadingView != null) {
            ((ViewGroup) container).removeView(loadingView.getContentView());
        }
        ViewGroup errorParent = (ViewGroup) ((ViewGroup)container).findViewById(R.id.app_error_view);
        if (errorParent != null) {
            // Reuse path: index 0 holds the error view, because it is added before any title bar,
            // so replacing it leaves an existing title bar in place.
            errorParent.removeViewAt(0);
            errorParent.addView(getErrorView(getActivity(container), page, errorInfo), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setVisibility(View.VISIBLE);
        } else {
            // New overlay: a full-size FrameLayout with the error view first and, for non-embedded
            // apps, a title bar after it.
            errorParent = new FrameLayout(getActivity(container));
            errorParent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            errorParent.addView(getErrorView(getActivity(container), page, errorInfo), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            errorParent.setId(R.id.app_error_view);

            if (!app.isEmbedApp()) {
                // The title bar comes from IPageLoadProxy and is attached to the page above; added
                // last, it is drawn over the error view.
                ITitleBar titleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(getActivity(container), app);
                titleBar.attachPage(page);
                errorParent.addView(titleBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) errorParent.getLayoutParams();
                lp.setMargins(0, titleBar.getBarHeight(), 0, 0);
            }

            ((ViewGroup)container).addView(errorParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Activity lookup order: the container's own context, then the context of the view found under
     * android.R.id.content in the container's subtree, then the top activity from
     * RVEnvironmentService.
     */
    protected Activity getActivity(View container) {
        if(container.getContext() instanceof Activity) {
            return (Activity) container.getContext();
        } else {
            final Activity activity;
            View embedParent = container.findViewById(android.R.id.content);
            if(embedParent != null && embedParent.getContext() instanceof Activity) {
                activity = (Activity)embedParent.getContext();
            } else {
                activity = (Activity)RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
            }
            return activity;
        }

    }

	@Override
	public void updateAppInfo(View containerView, EntryInfo entryInfo) {
		ITitleView loadingView = getLoadingView(containerView);
		// Nothing happens without a loading bar or when subBizType is "14". For app type "4", the
		// ILoadingAction is replaced by a ToolsLoadingAction only when it is not one already, so
		// repeated calls do not stack actions.
		if (loadingView != null && !"14".equals(entryInfo.subBizType)) {
			if ("4".equals(entryInfo.appType)){
				Action loadingAction = (Action) loadingView.getAction(ILoadingAction.class);
				if(!(loadingAction instanceof ToolsLoadingAction)) {
					loadingView.removeAction(loadingAction);
					loadingView.addBottomAction(new ToolsLoadingAction());
				}
			}

			loadingView.setLogo(entryInfo.appLogo);
			loadingView.setTitle(entryInfo.appName);
		}
	}

	/**
	 * Returns null both when no view has the loading id and when that view is not an ITitleView;
	 * callers read null as meaning there is no loading bar.
	 */
	protected ITitleView getLoadingView(View containerView) {
		View loadingView = ((ViewGroup)containerView).findViewById(R.id.app_loading_view);
		if (loadingView instanceof ITitleView) {
		    return (ITitleView)loadingView;
        }
        return null;
	}

	@Override
	public void hideAppLoading(final View containerView) {
	    // The container is hidden only when its context is an Activity; in other contexts it stays
	    // visible and only the bar is hidden.
	    if(containerView.getContext() instanceof Activity) {
            containerView.setVisibility(View.GONE);
        }
        final ITitleView wmlNavBar = getLoadingView(containerView);
		if (wmlNavBar != null && wmlNavBar.getContentView().getVisibility() == View.VISIBLE) {
            // Cancels a hide still pending from onRenderSuccess, so it does not fire after this
            // call.
            Object tag = wmlNavBar.getContentView().getTag(R.id.logo);
            if(tag instanceof Runnable) {
                wmlNavBar.getContentView().removeCallbacks((Runnable) tag);
            }
		    // Visibility is changed on the main thread; calls from other threads post the change
		    // to the UI executor.
		    if(Looper.myLooper() == Looper.getMainLooper()) {
                wmlNavBar.getContentView().setVisibility(View.GONE);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        wmlNavBar.getContentView().setVisibility(View.GONE);
                    }
                });
            }
        }
	}

	@Override
    public void onRenderSuccess(final View containerView) {
	    final ITitleView wmlNavBar = getLoadingView(containerView);
        // A second call overwrites the tag, leaving only the newest Runnable cancellable; an older
        // one still fires, but its visibility check makes it do nothing once the bar is hidden.
        if (wmlNavBar != null && wmlNavBar.getContentView().getVisibility() == View.VISIBLE) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Rechecked because hideAppLoading may already have hidden the bar during the
                    // 3000 ms delay.
                    if(wmlNavBar.getContentView().getVisibility() == View.VISIBLE) {
                        AppLoadProxyImpl.this.hideAppLoading(containerView);
                    }
                }
            };
            wmlNavBar.getContentView().setTag(R.id.logo, runnable);
            wmlNavBar.getContentView().postDelayed(runnable, 3000);
        }
    }

    @Override
    public boolean isShowLoading(View containerView) {
        ITitleView loadingView = getLoadingView(containerView);
        // A hidden bar stays in the tree, so its visibility, not its presence, decides.
        return loadingView != null && loadingView.getContentView().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isShowError(View containerView) {
	    // Presence alone decides here, since error overlays are removed rather than hidden.
	    return ((ViewGroup) containerView).findViewById(R.id.app_error_view) != null;
    }

    @Override
    public void removeAppLoadError(View errorView, TinyApp app) {
        // Any failure, such as finding no overlay under errorView and so getting a null container,
        // is logged and swallowed; app is not used.
        try {
            ViewGroup container = (ViewGroup) errorView.findViewById(R.id.app_error_view);
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
        } catch (Exception e) {
            RVLogger.e(TAG, "removeAppLoadError: ", e);
        }
    }

    protected boolean isTools(JSONObject extraInfo) {
        if (extraInfo != null) {
            // A null extraInfo means not tools; otherwise the "_frame_type" string decides through
            // FrameType.isTool.
            String frameType = extraInfo.getString("_frame_type");
            return FrameType.isTool(frameType);
        }
        return false;
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        // The error action is attached to the page before its view is built, and showErrorInfo
        // then runs with true.
        PriErrorAction errorAction = new PriErrorAction();
        errorAction.attatchPage(page);
        View errorView = errorAction.getView(context);
        errorAction.showErrorInfo(errorInfo, true);
        return errorView;
    }
}
