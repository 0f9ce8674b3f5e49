/*
 * Progress indicator backed by a CunProgressView. createProgressBar builds a new view and keeps
 * it, and showProgressBar switches its visibility and its car and package animations.
 */
package com.taobao.cun.bundle.foundation.cunweex.delegate;

import android.content.Context;
import android.view.View;

import com.alibaba.aliweex.bundle.WeexPageContract;
import com.taobao.cun.ui.progress.CunProgressView;

public class WeexProgressView implements WeexPageContract.IProgressBar{
    CunProgressView cunProgressView;

    @Override
    public View createProgressBar(Context context) {
        // Each call replaces the held view, so later show and hide calls act only on the newest
        // one.
        cunProgressView = new CunProgressView(context);
        return cunProgressView;
    }

    @Override
    public void showProgressBar(boolean showProgress) {
        // The field is only set in createProgressBar, so that must be called first.
        if(showProgress) {
            cunProgressView.setVisibility(View.VISIBLE);
            cunProgressView.startCarAnimation();
            cunProgressView.startPackageAnimation();
        }else{
            // The animations are stopped before the view is hidden.
            cunProgressView.stopCarAnimation();
            cunProgressView.stopPackageAnimation();
            cunProgressView.setVisibility(View.GONE);

        }
    }

    @Override
    public void destroy() {

    }
}
