/*
 * Base activity that wires shared screen plumbing. Both overridden setContentView overloads bind
 * ButterKnife views and, if the layout has a view with id toolbar, install it as the action bar
 * with an up arrow that leads to onBackPressed. onCreate asks subclasses for a presenter through
 * initPresenter, and onDestroy destroys it, releases the view binding and dismisses any progress
 * dialog. A lazily created PosFragmentManager wraps the support fragment manager, and showProgress
 * and dismissProgress manage one reusable, non-cancelable progress dialog.
 */
package com.tmall.ighw.ui.framework.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tmall.ighw.ui.framework.R;

public class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;
    private PosFragmentManager mPosFragmentManager;
    private IPresenter presenter;
    private Dialog mProgress;

    public PosFragmentManager getPosFragmentManager() {
        if (mPosFragmentManager == null) {
            mPosFragmentManager = new PosFragmentManager(getSupportFragmentManager());
        }
        return mPosFragmentManager;
    }

    protected void showProgress() {
        showProgress(null);
    }

    protected void showProgress(String text) {
        if (mProgress == null) {
            mProgress = new Dialog(this);
            mProgress.setContentView(R.layout.progress_dialog);
            mProgress.setCancelable(false);
        }
        // Null or empty text leaves the label as it was, either the layout's default or text set
        // by an earlier call on the same dialog.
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
        // Clearing the reference makes the next showProgress build a fresh dialog.
        mProgress = null;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Binding must follow super.setContentView so that the views to inject already exist.
        mUnbinder = ButterKnife.bind(this);
        setupToolbar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mUnbinder = ButterKnife.bind(this);
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        dismissProgress();
    }

    /**
     * Override to supply a presenter; with the default null, onDestroy has no presenter to
     * destroy.
     */
    protected IPresenter initPresenter() {
        return null;
    }
}
