// Stand-in for the web container's loading and error views: both are laid over the web view,
// hidden; the loading view shows when a page starts loading (if enabled) and goes when it has
// loaded; the error view shows when a page fails.
package android.taobao.windvane.webview;

import android.view.View;
import android.view.ViewGroup;

public class WVUIModel {
    private final ViewGroup parent;
    private View loadingView;
    private View errorView;
    private boolean showLoading;

    public WVUIModel(ViewGroup parent) {
        this.parent = parent;
    }

    public WVUIModel(android.content.Context context, View view) {
        this((ViewGroup) view);
    }

    /** A page failed to load: the loading view goes, the error view shows. */
    public void loadErrorPage() {
        hideLoadingView();
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void enableShowLoading() {
        showLoading = true;
    }

    public void setLoadingView(View view) {
        loadingView = replace(loadingView, view);
    }

    public void setErrorView(View view) {
        errorView = replace(errorView, view);
    }

    /** A page starts loading: the error view goes, the loading view shows. */
    public void pageStarted() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (showLoading) {
            showLoadingView();
        }
    }

    private View replace(View old, View view) {
        if (old != null) {
            parent.removeView(old);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
