/*
 * An abstract EmbedAppContext that places an App's fragments into a caller-given container view of
 * a FragmentActivity. It also supplies a view spec provider built around a TriverAppWrapper of the
 * same App.
 */
package com.alibaba.triver.app;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.triver.content.ViewSpecProviderImpl;

public abstract class TriverEmbedAppContext extends EmbedAppContext {
    private Activity mActivity;
    private App mApp;
    /**
     * The id of the view the fragment manager adds pages into, passed on to
     * DefaultFragmentManager.
     */
    private int mContainerId;

    public TriverEmbedAppContext(App app, FragmentActivity activity, @IdRes int containerId) {
        super(app, activity);
        mActivity = activity;
        mApp = app;
        mContainerId = containerId;
    }

    @Override
    public IFragmentManager createFragmentManager() {
        return new DefaultFragmentManager(getApp(), mContainerId, getActivity());
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        // A new provider and a new app wrapper are built on each call.
        return new ViewSpecProviderImpl(mActivity, new TriverAppWrapper(mApp));
    }
}
