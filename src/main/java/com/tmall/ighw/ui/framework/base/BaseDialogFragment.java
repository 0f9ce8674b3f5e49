/*
 * Dialog-fragment counterpart of the base fragment plumbing. onCreate applies a no-title Holo
 * light dialog style and obtains a presenter from initPresenter, onViewCreated binds ButterKnife
 * to the inflated view, onDestroyView dismisses progress and unbinds, and onDestroy destroys the
 * presenter. Callers may attach their own cancel and dismiss listeners, which run after the
 * framework's own handling. show and dismiss swallow IllegalStateException, so a transaction the
 * fragment manager rejects does not propagate to the caller. A lazily created PosFragmentManager
 * wraps the child fragment manager for nested fragments.
 */
package com.tmall.ighw.ui.framework.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tmall.ighw.ui.framework.R;

public class BaseDialogFragment extends DialogFragment {

    private PosFragmentManager posFragmentManager;
    private Unbinder mUnbinder;
    private IPresenter presenter;
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private Dialog mProgress;

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the fragment's own dismissal handling finishes before the external
        // listener sees the event.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    protected void showProgress() {
        showProgress(null);
    }

    protected void showProgress(String text) {
        if (mProgress == null) {
            // getContext() is null while the fragment is detached, so showProgress belongs between
            // attach and detach.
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
        mProgress = null;
    }

    public PosFragmentManager getPosFragmentManager() {
        if (posFragmentManager == null) {
            posFragmentManager = new PosFragmentManager(getChildFragmentManager());
        }
        return posFragmentManager;
    }

    /**
     * Any exception from setArguments is swallowed, leaving the existing arguments unchanged.
     */
    public void onNewInstance(Bundle arguments) {
        try {
            setArguments(arguments);
        } catch (Exception e) {
        }
    }

    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built in onCreateDialog, or it has no
        // effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        presenter = initPresenter();
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can release the bound views when the view
        // goes away.
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The progress dialog is dismissed along with the view so that it does not outlive the UI
        // it covered.
        dismissProgress();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ignore) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException ignore) {
        }
    }

}
