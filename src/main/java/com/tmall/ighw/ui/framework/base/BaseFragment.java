/*
 * Base support fragment that ties a presenter, ButterKnife view binding, nested fragment
 * management and a progress dialog to the fragment lifecycle. Subclasses return a presenter from
 * initPresenter, which onCreate stores and onDestroy destroys. Views are bound in onViewCreated
 * and unbound in onDestroyView. All four lifecycle overrides are CallSuper, so subclasses must
 * chain to them. finish removes the fragment from whichever manager holds it: the parent
 * fragment's child manager or the host's manager.
 */
package com.tmall.ighw.ui.framework.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tmall.ighw.ui.framework.R;

public class BaseFragment extends Fragment {

    private IPresenter mPresenter;
    private Unbinder mUnbinder;
    private PosFragmentManager mPosFragmentManager;
    private Dialog mProgress;

    protected void showProgress() {
        showProgress(null);
    }

    protected void showProgress(String text) {
        if (mProgress == null) {
            // getContext() is null while detached, so progress can only be shown while the
            // fragment is attached.
            mProgress = new Dialog(getContext());
            mProgress.setContentView(R.layout.progress_dialog);
            mProgress.setCancelable(false);
        }
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) mProgress.findViewById(R.id.progress_text);
            textView.setText(text);
        }
        mProgress.show();
    }

    protected void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        // Nulling the field means the next showProgress builds a new dialog.
        mProgress = null;
    }

    protected IPresenter initPresenter() {
        return null;
    }

    /**
     * Exceptions from setArguments are swallowed, leaving the earlier arguments in place.
     */
    public void onNewInstance(@Nullable Bundle args) {
        try {
            setArguments(args);
        } catch (Exception e) {
        }
    }

    public PosFragmentManager getPosFragmentManager() {
        if (mPosFragmentManager == null) {
            mPosFragmentManager = new PosFragmentManager(getChildFragmentManager());
        }
        return mPosFragmentManager;
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after state has been saved, at the
     * cost of the removal possibly being lost on restore. With no parent and no fragment manager,
     * nothing happens.
     */
    public void finish() {
        if (getParentFragment() == null) {
            FragmentManager fm = getFragmentManager();
            if (fm != null)
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
        } else
            getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }


    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgress();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

}
