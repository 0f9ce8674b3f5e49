/*
 * Base activity for pages whose own layout holds a Toolbar. onCreate runs onCreateImpl and
 * onSetContentView, installs the toolbar from onGetToolbar as the support action bar, and then
 * runs onFindViews and onBindContent. The setters change the toolbar's colours and its up-button
 * state.
 */
package com.taobao.cun.ui.materialtheme;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * CunUIKit的拥有Toolbar的FragmentActivity的基类
 */
public abstract class BaseToolbarFragmentActivity extends BaseFragmentActivity {

    public Toolbar mToolbar;
    protected ActionBar mActionBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreateImpl(savedInstanceState);

        onSetContentView();

        // onGetToolbar runs after onSetContentView, so it can look the toolbar up in the content
        // that was just set.
        mToolbar = onGetToolbar();
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // If no action bar results, creation stops before onFindViews. That guarantees mActionBar
        // is non-null for the later hooks and for setToolbarAsUpEnable.
        if (mActionBar != null) {
            onFindViews();

            onBindContent();
        } else {
            throw new IllegalStateException(
                    "Plz use Theme.CunUIKit.NoActionBar theme or its child theme and must be sure the layout has toolbar element!");
        }
    }

    protected void onCreateImpl(@Nullable Bundle savedInstanceState) {}

    protected abstract void onSetContentView();

    @NonNull
    protected abstract Toolbar onGetToolbar();

    protected abstract void onFindViews();

    protected abstract void onBindContent();

    protected final void setToolbarTitleColor(@ColorInt int textColor, @ColorInt int subTextColor) {
        mToolbar.setTitleTextColor(textColor);
        mToolbar.setSubtitleTextColor(subTextColor);
    }

    protected final void setToolbarBackgroundColor(@ColorInt int backgroundColor) {
        mToolbar.setBackgroundColor(backgroundColor);
    }

    protected void setToolbarIconColor(@ColorInt int iconColor, @ColorInt int menuIconColor) {
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // SRC_IN paints the icon's visible pixels in the given colour. Null icons are skipped,
            // and each tinted drawable is set back on the toolbar.
            navigationIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            mToolbar.setNavigationIcon(navigationIcon);
        }
        Drawable overflowDrawable = mToolbar.getOverflowIcon();
        if (overflowDrawable != null) {
            overflowDrawable.setColorFilter(menuIconColor, PorterDuff.Mode.SRC_IN);
            mToolbar.setOverflowIcon(overflowDrawable);
        }
    }

    protected final void setToolbarAsUpEnable(boolean enable) {
        mActionBar.setDisplayHomeAsUpEnabled(enable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The navigation icon reports android.R.id.home. If onHomeKeyDown returns true the event
        // is consumed; otherwise the default handling runs.
        if (item.getItemId() == android.R.id.home) { // back icon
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
