/*
 * Error view for a WeexPageFragment. createErrorView builds one CunErrorView and attaches it to
 * the root. Its reload button hides the view and reloads the fragment. showErrorView switches
 * visibility and logs the request.
 */
package com.taobao.cun.bundle.foundation.cunweex.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.bundle.WeexPageContract;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.cun.ui.errorview.CunErrorView;
import com.taobao.cun.util.Logger;

public class WeexErrorView implements WeexPageContract.IErrorView{
    CunErrorView cunErrorView;
    private WeexPageFragment mWeexPageFragment;

    public WeexErrorView(WeexPageFragment weexPageFragment){
        mWeexPageFragment = weexPageFragment;
    }

    @Override
    public void createErrorView(Context context, View rootView) {
        // The view is built and attached once, and later calls reuse it. The reload listener is
        // set again on every call.
        if(cunErrorView == null) {
            cunErrorView = new CunErrorView(context);
            // If the root is not a ViewGroup, the view is created but never added, so showing it
            // has no visible effect.
            if (rootView instanceof ViewGroup) {
                ((ViewGroup)rootView).addView(cunErrorView);
            }
        }
        cunErrorView.setOnReloadClickListener(new CunErrorView.OnReloadClickListener() {
            @Override
            public void onReloadAction() {
                // With no fragment the button does nothing and the error view stays shown.
                if(mWeexPageFragment != null) {
                    cunErrorView.setVisibility(View.GONE);
                    mWeexPageFragment.reload();
                }
            }
        });
    }

    @Override
    public void showErrorView(boolean visible, String desc) {
        if(visible){
            // Before createErrorView has run, only the log line below has any effect.
            if(cunErrorView != null) {
                cunErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            if(cunErrorView != null) {
                cunErrorView.setVisibility(View.GONE);
            }
        }
        Logger.d("WeexErrorView", "showErrorView: " + visible + " desc: " + desc);

    }

    @Override
    public void destroy() {

    }
}
