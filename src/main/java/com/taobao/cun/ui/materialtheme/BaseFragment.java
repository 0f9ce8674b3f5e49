/*
 * Base fragment that splits setup into template steps. onAttach caches the host Activity and
 * FragmentManager, and onCreate calls onInitParameter. onCreateView inflates the root, then finds
 * views in it, then binds content, in that order. Subclasses supply the three view steps, and
 * findView casts a lookup result to the caller's expected type.
 */
package com.taobao.cun.ui.materialtheme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * UIKit包里的Fragment基类：创建时读参数，建 View 时依次 onInflaterRootView、onFindViews、onBindContent
 */
public abstract class BaseFragment extends Fragment {

    /** 所在的页面，attach 之后才有 */
    protected Activity mBaseActivity;

    /** 所在页面的 FragmentManager，attach 之后才有 */
    protected FragmentManager mFragmentManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached at attach, so both are null in code that runs before it.
        mBaseActivity = getActivity();
        mFragmentManager = getFragmentManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitParameter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = onInflaterRootView(inflater, container, savedInstanceState);
        // Views are looked up before content is bound, so onBindContent can use what onFindViews
        // filled in.
        onFindViews(rootView);
        onBindContent();
        return rootView;
    }

    /** 读取参数，在 onCreate 里调用 */
    public void onInitParameter() {
    }

    @NonNull
    public abstract View onInflaterRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onFindViews(View rootView);

    public abstract void onBindContent();

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findView(View rootView, int viewId) {
        return (T) rootView.findViewById(viewId);
    }
}
