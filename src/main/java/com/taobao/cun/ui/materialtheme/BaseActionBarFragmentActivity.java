/*
 * Base activity for pages that use the theme's own action bar. The final onCreate runs
 * onCreateImpl, onSetContentView, onFindViews and onBindContent in that order. Subclasses put
 * their setup in these hooks because onCreate itself cannot be overridden.
 */
package com.taobao.cun.ui.materialtheme;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

/**
 * CunUIKit的拥有ActionBar的FragmentActivity的基类
 */
public abstract class BaseActionBarFragmentActivity extends BaseFragmentActivity {

    protected ActionBar mActionBar;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreateImpl(savedInstanceState);

        onSetContentView();

        // With a theme that has no action bar this is null, and creation stops with
        // IllegalStateException before any view lookup. Once onFindViews is reached, mActionBar is
        // therefore non-null for the hooks and the setter helpers.
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            onFindViews();

            onBindContent();
        } else {
            throw new IllegalStateException("Plz use Theme.CunUIKit.ActionBar theme or its child theme");
        }
    }

    protected void onCreateImpl(@Nullable Bundle savedInstanceState) {}

    protected abstract void onSetContentView();

    protected abstract void onFindViews();

    protected abstract void onBindContent();

    protected final void setActionBarTitleColor(@ColorInt int textColor, @ColorInt int subTextColor) {
        // TODO: without support now
    }

    protected final void setActionBarBackgroundColor(@ColorInt int backgroundColor) {
        mActionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
    }

    protected void setActionBarIconColor(@ColorInt int iconColor) {
        // TODO: without support now
    }

    protected final void setActionBarAsUpEnable(boolean enable) {
        mActionBar.setDisplayHomeAsUpEnabled(enable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home. If onHomeKeyDown returns true the event is
        // consumed; otherwise the default handling runs.
        if (item.getItemId() == android.R.id.home) {
            if (onHomeKeyDown()) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean onHomeKeyDown() {
        return false;
    }
}
