/*
 * Base for tab fragments that keeps its root view when the fragment's view is recreated.
 * onCreateView calls doCreateView only when no view is cached. Later calls detach the cached view
 * from its old parent, call withoutCreateView and return the same view, and onActivityCreated then
 * skips doActivityCreated. TabHost calls onTabResume when this fragment's tab is selected again.
 */
package com.taobao.cun.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部Tab对应的fragment，实现了初始化相关代码，视图已创建时复用原视图。
 */
public abstract class TabFragment extends Fragment {

    private View     fragmentView;
    private boolean isNeedInit = true;

    public TabFragment() {

    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        if (fragmentView == null) {
            isNeedInit = true;
            fragmentView = doCreateView(inflater, container, savedState);
        } else {
            // A view still attached to its old parent cannot be added to the new container, so it
            // is detached before being returned.
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
            // 视图已创建，复用时无需重新初始化UI
            isNeedInit = false;
            withoutCreateView();
        }

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // True only after a fresh doCreateView, so subclasses run their one-time setup once per
        // cached view.
        if (isNeedInit) {
            doActivityCreated(savedState);
        }
    }

    protected abstract void doActivityCreated(Bundle savedState);

    protected abstract View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState);

    /**
     * ★ onTabResume在再次选中当前tab时调用，参数为切换时Intent携带的extras，可能为null
     */
    public void onTabResume(Bundle savedState) {

    }

    protected void withoutCreateView() {
    }
}
